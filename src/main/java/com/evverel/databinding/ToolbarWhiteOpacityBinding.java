/*
 * Binds the toolbar_white_opacity layout, an AppBarLayout root containing a Toolbar. inflate
 * creates the tree and calls bind, which takes the root itself as applicationAppBarLayout and
 * searches the root's descendants for the Toolbar by id. If the Toolbar is absent, bind throws
 * instead of returning a partial binding.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarWhiteOpacityBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout applicationAppBarLayout;

  @NonNull
  public final Toolbar applicationToolbar;

  private ToolbarWhiteOpacityBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout applicationAppBarLayout, @NonNull Toolbar applicationToolbar) {
    this.rootView = rootView;
    this.applicationAppBarLayout = applicationAppBarLayout;
    this.applicationToolbar = applicationToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWhiteOpacityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWhiteOpacityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_white_opacity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWhiteOpacityBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one ends the block and is reported by its id.
    int id;
    missingId: {
      // The root is cast, not searched for, so rootView and applicationAppBarLayout are the same
      // object. A root of another type throws ClassCastException before any lookup.
      AppBarLayout applicationAppBarLayout = (AppBarLayout) rootView;

      id = R.id.applicationToolbar;
      Toolbar applicationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (applicationToolbar == null) {
        break missingId;
      }

      return new ToolbarWhiteOpacityBinding((AppBarLayout) rootView, applicationAppBarLayout,
          applicationToolbar);
    }
    // Reached only through the break, with id still holding the toolbar id, so the message names
    // that resource in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
