/*
 * Wraps the root LinearLayout of R.layout.sidemenu_settings_item without binding any child view,
 * so the row is reached only through getRoot.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class SidemenuSettingsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SidemenuSettingsItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent only when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static SidemenuSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidemenu_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuSettingsItemBinding bind(@NonNull View rootView) {
    // No child lookup dereferences rootView here, and casting null succeeds, so this check is what
    // rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new SidemenuSettingsItemBinding((LinearLayout) rootView);
  }
}
