/*
 * Binds the dialog_custom_temaplates_basic layout. Its root is a FrameLayout holding three
 * emoji-capable texts (headline, body, caption), a button, a close image, a LinearLayout
 * container, a NetworkImageView and an included timer block. bind resolves each view by ID in a
 * fixed sequence. For the timer block it finds the included root as a plain View and builds a
 * DialogCustomTemaplatesTimerIncludeBinding from it, which is stored next to the direct views.
 * Either every reference is filled or construction ends in an exception, so no field is left null.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class DialogCustomTemaplatesBasicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmojiAppCompatTextView body;

  @NonNull
  public final Button button;

  @NonNull
  public final EmojiAppCompatTextView caption;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EmojiAppCompatTextView headline;

  @NonNull
  public final NetworkImageView image;

  /**
   * Holds a nested binding object rather than a view; it is created from the view found under
   * R.id.timer_include.
   */
  @NonNull
  public final DialogCustomTemaplatesTimerIncludeBinding timerInclude;

  private DialogCustomTemaplatesBasicBinding(@NonNull FrameLayout rootView,
      @NonNull EmojiAppCompatTextView body, @NonNull Button button,
      @NonNull EmojiAppCompatTextView caption, @NonNull AppCompatImageView closeBtn,
      @NonNull LinearLayout container, @NonNull EmojiAppCompatTextView headline,
      @NonNull NetworkImageView image, @NonNull DialogCustomTemaplatesTimerIncludeBinding timerInclude) {
    this.rootView = rootView;
    this.body = body;
    this.button = button;
    this.caption = caption;
    this.closeBtn = closeBtn;
    this.container = container;
    this.headline = headline;
    this.image = image;
    this.timerInclude = timerInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomTemaplatesBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating and binding are separate steps, so the same checks in bind run whether the tree was
   * just inflated here or was created elsewhere.
   */
  @NonNull
  public static DialogCustomTemaplatesBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_temaplates_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomTemaplatesBasicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.body;
      EmojiAppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.caption;
      EmojiAppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.headline;
      EmojiAppCompatTextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.image;
      NetworkImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.timer_include;
      // Looked up as a plain View because it is not stored directly; only the nested binding built
      // from it on the next line is kept.
      View timerInclude = ViewBindings.findChildViewById(rootView, id);
      if (timerInclude == null) {
        break missingId;
      }
      // Runs only after all eight IDs, including timer_include, were found; anything this nested
      // call throws propagates out of bind unchanged, bypassing the missingId message below.
      DialogCustomTemaplatesTimerIncludeBinding binding_timerInclude = DialogCustomTemaplatesTimerIncludeBinding.bind(timerInclude);

      // rootView is cast to FrameLayout to match getRoot's return type; a layout with a different
      // root class fails here with ClassCastException.
      return new DialogCustomTemaplatesBasicBinding((FrameLayout) rootView, body, button, caption,
          closeBtn, container, headline, image, binding_timerInclude);
    }
    // Reached only through break missingId; for example, if the caption is missing, id was last
    // set to R.id.caption and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
