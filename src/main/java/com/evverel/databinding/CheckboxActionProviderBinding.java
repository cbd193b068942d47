/*
 * Wraps a layout whose only view is a SwitchCompat at the root, so the binding holds no child
 * fields and getRoot is its only accessor.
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

public final class CheckboxActionProviderBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  private CheckboxActionProviderBinding(@NonNull SwitchCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxActionProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxActionProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens in the next step.
    View root = inflater.inflate(R.layout.checkbox_action_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxActionProviderBinding bind(@NonNull View rootView) {
    // An explicit null check, since bind performs no child lookups that would otherwise reject a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    return new CheckboxActionProviderBinding((SwitchCompat) rootView);
  }
}
