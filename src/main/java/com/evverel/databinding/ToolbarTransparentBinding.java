/*
 * Binds the toolbar_transparent layout, a lone Toolbar that is both the root and the exposed
 * applicationToolbar. Inflation and binding are separate steps: inflate creates the views and
 * optionally adds them to the given parent, then relies on bind to cast the root.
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

public final class ToolbarTransparentBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar applicationToolbar;

  private ToolbarTransparentBinding(@NonNull Toolbar rootView,
      @NonNull Toolbar applicationToolbar) {
    this.rootView = rootView;
    this.applicationToolbar = applicationToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_transparent, parent, false);
    // The inflater did not attach the root, so it is added to parent exactly once here;
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTransparentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The Toolbar is cast rather than looked up, because it is the root itself.
    Toolbar applicationToolbar = (Toolbar) rootView;

    return new ToolbarTransparentBinding((Toolbar) rootView, applicationToolbar);
  }
}
