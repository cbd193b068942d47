/*
 * Binds menu_item_wall_vip, a layout whose only view is a VipBadgeImageView root, so getRoot is
 * the sole access to it. The inflate overloads inflate the layout, attach it only if asked, and
 * delegate to bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;
import com.evverel.core.view.VipBadgeImageView;

public final class MenuItemWallVipBinding implements ViewBinding {
  @NonNull
  private final VipBadgeImageView rootView;

  private MenuItemWallVipBinding(@NonNull VipBadgeImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VipBadgeImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemWallVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemWallVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lends layout params; with attachToParent true the root is added
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.menu_item_wall_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemWallVipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup happens, so the null check above and this cast are the only checks on the
    // layout's shape.
    return new MenuItemWallVipBinding((VipBadgeImageView) rootView);
  }
}
