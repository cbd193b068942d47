/*
 * Binds the animated_toggle_handle layout: a FrameLayout root holding two AvatarInitialsView
 * children, a left one and a right one. bind exposes the root twice, as the private rootView and
 * as the public animatedToggleHandle field. It looks up only the two avatar views and throws with
 * the resource name of the first one missing.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class AnimatedToggleHandleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Always the same object as rootView, set from the same cast in bind.
   */
  @NonNull
  public final FrameLayout animatedToggleHandle;

  @NonNull
  public final AvatarInitialsView leftImageToggle;

  @NonNull
  public final AvatarInitialsView rightImageToggle;

  private AnimatedToggleHandleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout animatedToggleHandle, @NonNull AvatarInitialsView leftImageToggle,
      @NonNull AvatarInitialsView rightImageToggle) {
    this.rootView = rootView;
    this.animatedToggleHandle = animatedToggleHandle;
    this.leftImageToggle = leftImageToggle;
    this.rightImageToggle = rightImageToggle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedToggleHandleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedToggleHandleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.animated_toggle_handle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedToggleHandleBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root is cast rather than searched, so a root that is not a FrameLayout throws
      // ClassCastException here, before any child lookup.
      FrameLayout animatedToggleHandle = (FrameLayout) rootView;

      // Left is checked before right, so if both are missing the error names leftImageToggle.
      id = R.id.leftImageToggle;
      AvatarInitialsView leftImageToggle = ViewBindings.findChildViewById(rootView, id);
      if (leftImageToggle == null) {
        break missingId;
      }

      id = R.id.rightImageToggle;
      AvatarInitialsView rightImageToggle = ViewBindings.findChildViewById(rootView, id);
      if (rightImageToggle == null) {
        break missingId;
      }

      // Reached only when both avatar views were found; rootView is passed twice, once for each of
      // the two root fields.
      return new AnimatedToggleHandleBinding((FrameLayout) rootView, animatedToggleHandle,
          leftImageToggle, rightImageToggle);
    }
    // Names the failing id, for example com.evverel:id/rightImageToggle, in the unchecked
    // exception below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
