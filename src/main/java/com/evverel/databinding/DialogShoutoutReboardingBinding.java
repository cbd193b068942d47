/*
 * Binds the dialog_shoutout_reboarding layout: four emoji-capable category buttons, a close image,
 * a network-loaded profile picture and two text lines. inflate creates the tree from the layout
 * resource, optionally adds it to a parent, and hands the root to bind. bind resolves all eight
 * children in declaration order and stops at the first missing id, reporting its resource name.
 * Only the private constructor, called from bind, creates instances, so every field is set exactly
 * once.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class DialogShoutoutReboardingBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout; bind casts the root to that class, so the layout
   * root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiAppCompatButton category1;

  @NonNull
  public final EmojiAppCompatButton category2;

  @NonNull
  public final EmojiAppCompatButton category3;

  @NonNull
  public final EmojiAppCompatButton category4;

  @NonNull
  public final AppCompatImageView closeBtn;

  /**
   * Resolved as the project's NetworkImageView; a view of another class with this id throws
   * ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final NetworkImageView profilePicture;

  @NonNull
  public final AppCompatTextView textLine1;

  @NonNull
  public final AppCompatTextView textLine2;

  private DialogShoutoutReboardingBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatButton category1, @NonNull EmojiAppCompatButton category2,
      @NonNull EmojiAppCompatButton category3, @NonNull EmojiAppCompatButton category4,
      @NonNull AppCompatImageView closeBtn, @NonNull NetworkImageView profilePicture,
      @NonNull AppCompatTextView textLine1, @NonNull AppCompatTextView textLine2) {
    this.rootView = rootView;
    this.category1 = category1;
    this.category2 = category2;
    this.category3 = category3;
    this.category4 = category4;
    this.closeBtn = closeBtn;
    this.profilePicture = profilePicture;
    this.textLine1 = textLine1;
    this.textLine2 = textLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShoutoutReboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the returned root has no layout params
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShoutoutReboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here; attaching is left to the explicit addView, so
    // bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.dialog_shoutout_reboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShoutoutReboardingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run category1 to category4, then closeBtn, profilePicture, textLine1 and textLine2;
    // id is assigned before each one so that a break carries the failing id out of the block.
    missingId: {
      id = R.id.category1;
      EmojiAppCompatButton category1 = ViewBindings.findChildViewById(rootView, id);
      if (category1 == null) {
        break missingId;
      }

      id = R.id.category2;
      EmojiAppCompatButton category2 = ViewBindings.findChildViewById(rootView, id);
      if (category2 == null) {
        break missingId;
      }

      id = R.id.category3;
      EmojiAppCompatButton category3 = ViewBindings.findChildViewById(rootView, id);
      if (category3 == null) {
        break missingId;
      }

      id = R.id.category4;
      EmojiAppCompatButton category4 = ViewBindings.findChildViewById(rootView, id);
      if (category4 == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.profilePicture;
      NetworkImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.textLine1;
      AppCompatTextView textLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textLine1 == null) {
        break missingId;
      }

      id = R.id.textLine2;
      AppCompatTextView textLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textLine2 == null) {
        break missingId;
      }

      // Every lookup passed, so all eight views are non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new DialogShoutoutReboardingBinding((LinearLayout) rootView, category1, category2,
          category3, category4, closeBtn, profilePicture, textLine1, textLine2);
    }
    // Only reached through a break; getResourceName converts the id, for example ending in
    // id/closeBtn when the close button is missing, into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
