/*
 * Wraps the custom_switch_preference layout, whose root view is itself a SwitchCompat. bind
 * therefore only checks for null and casts, and switchWidget and getRoot() return the same object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class CustomSwitchPreferenceBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  /**
   * This refers to the root itself, so changes made through it and through getRoot() affect the
   * same view.
   */
  @NonNull
  public final SwitchCompat switchWidget;

  private CustomSwitchPreferenceBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat switchWidget) {
    this.rootView = rootView;
    this.switchWidget = switchWidget;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; this method adds it to parent only when asked, and
    // that case requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_switch_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSwitchPreferenceBinding bind(@NonNull View rootView) {
    // The @NonNull annotation has no run-time effect, so null is rejected here with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A layout whose root is not a SwitchCompat fails here with ClassCastException.
    SwitchCompat switchWidget = (SwitchCompat) rootView;

    return new CustomSwitchPreferenceBinding((SwitchCompat) rootView, switchWidget);
  }
}
