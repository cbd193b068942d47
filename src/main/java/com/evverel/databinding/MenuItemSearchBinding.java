/*
 * Binds menu_item_search, a layout made of one ImageView with no children, so bind does no id
 * lookups and simply casts the given root; both inflate overloads end in bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class MenuItemSearchBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView actionSearch;

  private MenuItemSearchBinding(@NonNull ImageView rootView, @NonNull ImageView actionSearch) {
    this.rootView = rootView;
    this.actionSearch = actionSearch;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemSearchBinding bind(@NonNull View rootView) {
    // The check is explicit because no child lookup runs that would fail first; a null root gives
    // a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // actionSearch and rootView are the same object; a root that is not an ImageView fails here
    // with ClassCastException.
    ImageView actionSearch = (ImageView) rootView;

    return new MenuItemSearchBinding((ImageView) rootView, actionSearch);
  }
}
