/*
 * Binds the view_disable_overlay layout, whose root is its only bound view, so getRoot and
 * disabledOverlay return the same object. inflate calls bind, which only rejects a null view and
 * wraps it.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class ViewDisableOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View disabledOverlay;

  private ViewDisableOverlayBinding(@NonNull View rootView, @NonNull View disabledOverlay) {
    this.rootView = rootView;
    this.disabledOverlay = disabledOverlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDisableOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDisableOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root rather than the parent, which is the view bind
    // must wrap.
    View root = inflater.inflate(R.layout.view_disable_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDisableOverlayBinding bind(@NonNull View rootView) {
    // Without this check a null view would be stored silently, since bind performs no lookups that
    // would dereference it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields get the same view because the root is the overlay itself.
    return new ViewDisableOverlayBinding(rootView, rootView);
  }
}
