/*
 * Binds the who_to_ask_count layout, a FrameLayout holding a background image and a count text, to
 * typed fields. inflate produces the view tree and hands it to bind, which looks up the background
 * and then the text view. If either is absent, bind throws a NullPointerException naming that id;
 * otherwise it wraps them with the root.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class WhoToAskCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ImageView, so the layout's view under this id must be an ImageView or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final ImageView whoToAskCountBackground;

  @NonNull
  public final AppCompatTextView whoToAskCountTextView;

  private WhoToAskCountBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView whoToAskCountBackground,
      @NonNull AppCompatTextView whoToAskCountTextView) {
    this.rootView = rootView;
    this.whoToAskCountBackground = whoToAskCountBackground;
    this.whoToAskCountTextView = whoToAskCountTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhoToAskCountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the returned root has no layout params from a container and must
    // be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhoToAskCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below so that bind always receives the layout's own
    // root, not the parent.
    View root = inflater.inflate(R.layout.who_to_ask_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhoToAskCountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If whoToAskCountBackground is found but whoToAskCountTextView is not, id holds
    // R.id.whoToAskCountTextView when the block exits.
    missingId: {
      id = R.id.whoToAskCountBackground;
      ImageView whoToAskCountBackground = ViewBindings.findChildViewById(rootView, id);
      if (whoToAskCountBackground == null) {
        break missingId;
      }

      id = R.id.whoToAskCountTextView;
      AppCompatTextView whoToAskCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (whoToAskCountTextView == null) {
        break missingId;
      }

      // Runs only after both lookups succeed. The root is cast to FrameLayout and throws
      // ClassCastException if it is another type.
      return new WhoToAskCountBinding((FrameLayout) rootView, whoToAskCountBackground,
          whoToAskCountTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
