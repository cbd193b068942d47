/*
 * Binds the toolbar_rounded layout, whose only view is a Toolbar, returning it both through
 * getRoot and as applicationToolbar. The single-argument inflate passes a null parent and does not
 * attach, leaving the caller to add the root to a hierarchy.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class ToolbarRoundedBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar applicationToolbar;

  private ToolbarRoundedBinding(@NonNull Toolbar rootView, @NonNull Toolbar applicationToolbar) {
    this.rootView = rootView;
    this.applicationToolbar = applicationToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRoundedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRoundedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_rounded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRoundedBinding bind(@NonNull View rootView) {
    // Rejects a null root up front, before the cast, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException instead of producing a
    // binding.
    Toolbar applicationToolbar = (Toolbar) rootView;

    return new ToolbarRoundedBinding((Toolbar) rootView, applicationToolbar);
  }
}
