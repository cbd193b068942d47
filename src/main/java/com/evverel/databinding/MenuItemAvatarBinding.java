/*
 * Wraps the inflated menu_item_avatar layout, whose root is a RelativeLayout, and exposes its
 * avatar view and indicator text view as final fields. Callers either use an inflate overload,
 * which always ends in bind, or pass an already inflated root straight to bind. bind looks up each
 * child by id once, so later access needs no further searches. It fails fast with a
 * NullPointerException naming the first absent id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class MenuItemAvatarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarInitialsView profileIcon;

  @NonNull
  public final AppCompatTextView profileIconIndicator;

  /**
   * Holds the root view itself, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout profileImageContainer;

  private MenuItemAvatarBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarInitialsView profileIcon, @NonNull AppCompatTextView profileIconIndicator,
      @NonNull RelativeLayout profileImageContainer) {
    this.rootView = rootView;
    this.profileIcon = profileIcon;
    this.profileIconIndicator = profileIconIndicator;
    this.profileImageContainer = profileImageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false, so parent only supplies layout params; the
    // addView below does the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_item_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemAvatarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.profileIcon;
      AvatarInitialsView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profileIconIndicator;
      AppCompatTextView profileIconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (profileIconIndicator == null) {
        break missingId;
      }

      RelativeLayout profileImageContainer = (RelativeLayout) rootView;

      return new MenuItemAvatarBinding((RelativeLayout) rootView, profileIcon, profileIconIndicator,
          profileImageContainer);
    }
    // id still holds the last id assigned before the break, so the message names the first missing
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
