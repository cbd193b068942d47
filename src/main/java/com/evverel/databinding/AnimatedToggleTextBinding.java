/*
 * Binds the animated_toggle_text layout, whose root is a lone AppCompatTextView. bind stores that
 * view in both rootView and animatedToggleText, so the two fields always refer to the same object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class AnimatedToggleTextBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * An alias of the root, set from the same cast view as rootView.
   */
  @NonNull
  public final AppCompatTextView animatedToggleText;

  private AnimatedToggleTextBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView animatedToggleText) {
    this.rootView = rootView;
    this.animatedToggleText = animatedToggleText;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedToggleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedToggleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.animated_toggle_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedToggleTextBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave both fields null, so a null root is rejected up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here, before any binding
    // is created.
    AppCompatTextView animatedToggleText = (AppCompatTextView) rootView;

    return new AnimatedToggleTextBinding((AppCompatTextView) rootView, animatedToggleText);
  }
}
