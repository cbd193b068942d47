/*
 * Wraps the shoutout_menu_toggle layout, whose whole tree is a single MenuSwitch returned by
 * getRoot() with that type. bind has no children to look up; it rejects null and casts.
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

public final class ShoutoutMenuToggleBinding implements ViewBinding {
  @NonNull
  private final MenuSwitch rootView;

  private ShoutoutMenuToggleBinding(@NonNull MenuSwitch rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MenuSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoutoutMenuToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoutoutMenuToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; attaching follows when requested and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shoutout_menu_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoutoutMenuToggleBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check keeps a null argument from yielding a binding with
    // a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a MenuSwitch, for example a parent view
    // rather than the inflated root.
    return new ShoutoutMenuToggleBinding((MenuSwitch) rootView);
  }
}
