/*
 * Binds the sent_inbox_empty_view layout: a FrameLayout root with four named children, an emoji
 * button, title and description text views and an emoji text view, each resolved by ID. Control
 * runs from inflate into bind, which looks the children up in a fixed order. bind either builds
 * the binding with all four views or throws naming the first missing ID.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatButton;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class SentInboxEmptyViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmojiAppCompatButton emptyViewButton;

  @NonNull
  public final AppCompatTextView emptyViewDescriptions;

  @NonNull
  public final AppCompatTextView emptyViewTitle;

  @NonNull
  public final EmojiAppCompatTextView emptyViewTopEmoji;

  private SentInboxEmptyViewBinding(@NonNull FrameLayout rootView,
      @NonNull EmojiAppCompatButton emptyViewButton,
      @NonNull AppCompatTextView emptyViewDescriptions, @NonNull AppCompatTextView emptyViewTitle,
      @NonNull EmojiAppCompatTextView emptyViewTopEmoji) {
    this.rootView = rootView;
    this.emptyViewButton = emptyViewButton;
    this.emptyViewDescriptions = emptyViewDescriptions;
    this.emptyViewTitle = emptyViewTitle;
    this.emptyViewTopEmoji = emptyViewTopEmoji;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentInboxEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent, so the root is returned unattached and
    // without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentInboxEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives layout params suited to it while
    // leaving attachment to the check below.
    View root = inflater.inflate(R.layout.sent_inbox_empty_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. The parent must be non-null here, or addView
      // fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentInboxEmptyViewBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first required child view that is missing.
    int id;
    // The lookups follow field order. If emptyViewButton and emptyViewTitle are both absent, only
    // the button is reported, so the second missing view shows up only after the first one exists.
    missingId: {
      // The layout must give this ID an EmojiAppCompatButton or a subclass; another view type
      // throws ClassCastException on assignment rather than being reported as missing.
      EmojiAppCompatButton emptyViewButton = ViewBindings.findChildViewById(rootView, R.id.emptyViewButton);
      if (emptyViewButton == null) {
        id = R.id.emptyViewButton;
        break missingId;
      }
      AppCompatTextView emptyViewDescriptions = ViewBindings.findChildViewById(rootView, R.id.emptyViewDescriptions);
      if (emptyViewDescriptions == null) {
        id = R.id.emptyViewDescriptions;
        break missingId;
      }
      AppCompatTextView emptyViewTitle = ViewBindings.findChildViewById(rootView, R.id.emptyViewTitle);
      if (emptyViewTitle == null) {
        id = R.id.emptyViewTitle;
        break missingId;
      }
      EmojiAppCompatTextView emptyViewTopEmoji = ViewBindings.findChildViewById(rootView, R.id.emptyViewTopEmoji);
      if (emptyViewTopEmoji == null) {
        id = R.id.emptyViewTopEmoji;
        break missingId;
      }
      // All four views are non-null here. The FrameLayout cast throws ClassCastException if bind
      // is given a view other than this layout's root.
      return new SentInboxEmptyViewBinding((FrameLayout) rootView, emptyViewButton,
          emptyViewDescriptions, emptyViewTitle, emptyViewTopEmoji);
    }
    // getResourceName yields the "package:id/name" form, so the message shows which layout ID is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
