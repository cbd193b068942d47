/*
 * Binds the view_avatar_as_initials layout, rooted in a FrameLayout, to a container FrameLayout,
 * an AppCompatTextView and a NetworkImageView. initialsRootView is not a separate view but the
 * root itself, so it and getRoot return the same object. inflate calls bind, which looks the
 * children up by id and throws on the first one missing.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class ViewAvatarAsInitialsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout initialsContainer;

  /**
   * Same object as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final FrameLayout initialsRootView;

  @NonNull
  public final AppCompatTextView initialsTextView;

  @NonNull
  public final NetworkImageView networkImageView;

  private ViewAvatarAsInitialsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout initialsContainer, @NonNull FrameLayout initialsRootView,
      @NonNull AppCompatTextView initialsTextView, @NonNull NetworkImageView networkImageView) {
    this.rootView = rootView;
    this.initialsContainer = initialsContainer;
    this.initialsRootView = initialsRootView;
    this.initialsTextView = initialsTextView;
    this.networkImageView = networkImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAvatarAsInitialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAvatarAsInitialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.view_avatar_as_initials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAvatarAsInitialsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break carries the id of the view that was not found. For
    // example, with initialsContainer present but initialsTextView absent, the message names
    // initialsTextView.
    missingId: {
      id = R.id.initialsContainer;
      FrameLayout initialsContainer = ViewBindings.findChildViewById(rootView, id);
      if (initialsContainer == null) {
        break missingId;
      }

      // Sits between lookups but never breaks, since it casts the root instead of searching; a
      // non-FrameLayout root throws ClassCastException here, after initialsContainer was already
      // found.
      FrameLayout initialsRootView = (FrameLayout) rootView;

      id = R.id.initialsTextView;
      AppCompatTextView initialsTextView = ViewBindings.findChildViewById(rootView, id);
      if (initialsTextView == null) {
        break missingId;
      }

      id = R.id.networkImageView;
      NetworkImageView networkImageView = ViewBindings.findChildViewById(rootView, id);
      if (networkImageView == null) {
        break missingId;
      }

      return new ViewAvatarAsInitialsBinding((FrameLayout) rootView, initialsContainer,
          initialsRootView, initialsTextView, networkImageView);
    }
    // Only reachable through a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
