/*
 * Gives typed access to the dialog_vip_progress_confirm layout: a FrameLayout root holding a
 * progress widget area, an earn-coins prompt, a title, a description and a success icon, each as a
 * non-null field. Both inflate overloads end in bind. bind looks up ten children by ID in a fixed
 * order and stops at the first absent one, throwing an exception that names it. The root view is
 * exposed twice, through getRoot and as vipProgressConfirmRootContainer.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.features.vipprogress.view.VipProgressWidget;

public final class DialogVipProgressConfirmBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same instance as vipProgressConfirmRootContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout earnCoinsBackground;

  @NonNull
  public final EmojiAppCompatTextView earnCoinsPromptButton;

  @NonNull
  public final LinearLayout earnCoinsPromptContainer;

  @NonNull
  public final AppCompatTextView earnCoinsPromptMessage;

  @NonNull
  public final FrameLayout regularContainer;

  @NonNull
  public final ImageView successIcon;

  @NonNull
  public final AppCompatTextView vipProgressConfirmDescription;

  /**
   * bind does not look this up by ID. It is the root view cast to FrameLayout, so this field and
   * getRoot refer to one object.
   */
  @NonNull
  public final FrameLayout vipProgressConfirmRootContainer;

  @NonNull
  public final AppCompatTextView vipProgressConfirmTitle;

  /**
   * If the element with this ID is not a VipProgressWidget, bind fails with ClassCastException
   * rather than the missing-view exception.
   */
  @NonNull
  public final VipProgressWidget vipProgressConfirmWidget;

  @NonNull
  public final LinearLayout vipProgressWidgetContainer;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private DialogVipProgressConfirmBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout earnCoinsBackground,
      @NonNull EmojiAppCompatTextView earnCoinsPromptButton,
      @NonNull LinearLayout earnCoinsPromptContainer,
      @NonNull AppCompatTextView earnCoinsPromptMessage, @NonNull FrameLayout regularContainer,
      @NonNull ImageView successIcon, @NonNull AppCompatTextView vipProgressConfirmDescription,
      @NonNull FrameLayout vipProgressConfirmRootContainer,
      @NonNull AppCompatTextView vipProgressConfirmTitle,
      @NonNull VipProgressWidget vipProgressConfirmWidget,
      @NonNull LinearLayout vipProgressWidgetContainer) {
    this.rootView = rootView;
    this.earnCoinsBackground = earnCoinsBackground;
    this.earnCoinsPromptButton = earnCoinsPromptButton;
    this.earnCoinsPromptContainer = earnCoinsPromptContainer;
    this.earnCoinsPromptMessage = earnCoinsPromptMessage;
    this.regularContainer = regularContainer;
    this.successIcon = successIcon;
    this.vipProgressConfirmDescription = vipProgressConfirmDescription;
    this.vipProgressConfirmRootContainer = vipProgressConfirmRootContainer;
    this.vipProgressConfirmTitle = vipProgressConfirmTitle;
    this.vipProgressConfirmWidget = vipProgressConfirmWidget;
    this.vipProgressWidgetContainer = vipProgressWidgetContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipProgressConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a detached tree whose root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipProgressConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. The parent only supplies layout params, and attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.dialog_vip_progress_confirm, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipProgressConfirmBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    // id holds the ID last tried, which makes the error precise. If the first four children are
    // found but regularContainer is not, the exception names regularContainer and no later IDs are
    // searched.
    missingId: {
      id = R.id.earnCoinsBackground;
      LinearLayout earnCoinsBackground = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsBackground == null) {
        break missingId;
      }

      id = R.id.earnCoinsPromptButton;
      EmojiAppCompatTextView earnCoinsPromptButton = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsPromptButton == null) {
        break missingId;
      }

      id = R.id.earnCoinsPromptContainer;
      LinearLayout earnCoinsPromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsPromptContainer == null) {
        break missingId;
      }

      id = R.id.earnCoinsPromptMessage;
      AppCompatTextView earnCoinsPromptMessage = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsPromptMessage == null) {
        break missingId;
      }

      id = R.id.regularContainer;
      FrameLayout regularContainer = ViewBindings.findChildViewById(rootView, id);
      if (regularContainer == null) {
        break missingId;
      }

      id = R.id.successIcon;
      ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      id = R.id.vipProgressConfirmDescription;
      AppCompatTextView vipProgressConfirmDescription = ViewBindings.findChildViewById(rootView, id);
      if (vipProgressConfirmDescription == null) {
        break missingId;
      }

      // There is no lookup here and id is not updated; the root is reused directly. The cast
      // throws ClassCastException for a non-FrameLayout root before the title, widget and
      // container checks run.
      FrameLayout vipProgressConfirmRootContainer = (FrameLayout) rootView;

      id = R.id.vipProgressConfirmTitle;
      AppCompatTextView vipProgressConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipProgressConfirmTitle == null) {
        break missingId;
      }

      id = R.id.vipProgressConfirmWidget;
      VipProgressWidget vipProgressConfirmWidget = ViewBindings.findChildViewById(rootView, id);
      if (vipProgressConfirmWidget == null) {
        break missingId;
      }

      id = R.id.vipProgressWidgetContainer;
      LinearLayout vipProgressWidgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipProgressWidgetContainer == null) {
        break missingId;
      }

      // The same root is passed twice, as rootView and as vipProgressConfirmRootContainer.
      return new DialogVipProgressConfirmBinding((FrameLayout) rootView, earnCoinsBackground,
          earnCoinsPromptButton, earnCoinsPromptContainer, earnCoinsPromptMessage, regularContainer,
          successIcon, vipProgressConfirmDescription, vipProgressConfirmRootContainer,
          vipProgressConfirmTitle, vipProgressConfirmWidget, vipProgressWidgetContainer);
    }
    // This is reached only through a break. The numeric ID is turned into its resource name so the
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
