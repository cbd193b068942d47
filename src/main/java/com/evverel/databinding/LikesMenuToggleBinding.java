/*
 * Wraps a layout whose root is a MenuSwitch and gives typed access to it through getRoot. It has
 * no child lookups, so bind only checks for null and casts.
 * LikesToggleWidgetViewHolderLayoutBinding also uses it to wrap its included switch.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;
import com.evverel.core.view.MenuSwitch;

public final class LikesMenuToggleBinding implements ViewBinding {
  @NonNull
  private final MenuSwitch rootView;

  private LikesMenuToggleBinding(@NonNull MenuSwitch rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MenuSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static LikesMenuToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikesMenuToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.likes_menu_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikesMenuToggleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view passed in is not a MenuSwitch, including when
    // another binding hands it a child view of the wrong type.
    return new LikesMenuToggleBinding((MenuSwitch) rootView);
  }
}
