/*
 * Binds the toolbar_open_funnel layout, whose root view is itself the Toolbar, so no children are
 * looked up. inflate builds the tree and passes it to bind, which returns a binding whose two
 * fields refer to the same Toolbar.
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

public final class ToolbarOpenFunnelBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar applicationToolbar;

  private ToolbarOpenFunnelBinding(@NonNull Toolbar rootView, @NonNull Toolbar applicationToolbar) {
    this.rootView = rootView;
    this.applicationToolbar = applicationToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarOpenFunnelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarOpenFunnelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_open_funnel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarOpenFunnelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is done here: the root is cast, so a root that is not a Toolbar throws
    // ClassCastException, and the missing-id error raised in other bindings cannot occur.
    Toolbar applicationToolbar = (Toolbar) rootView;

    return new ToolbarOpenFunnelBinding((Toolbar) rootView, applicationToolbar);
  }
}
