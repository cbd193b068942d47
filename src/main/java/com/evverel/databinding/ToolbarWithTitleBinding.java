/*
 * Binds the toolbar_with_title layout, an AppBarLayout root holding a Toolbar and a title text
 * view. inflate builds the tree and hands it to bind, which uses the root as
 * applicationAppBarLayout and searches its descendants for the Toolbar and then the title. Both
 * children are required, so bind either returns a complete binding or throws.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarWithTitleBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout applicationAppBarLayout;

  @NonNull
  public final Toolbar applicationToolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  private ToolbarWithTitleBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout applicationAppBarLayout, @NonNull Toolbar applicationToolbar,
      @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.applicationAppBarLayout = applicationAppBarLayout;
    this.applicationToolbar = applicationToolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null, because
    // addView is called on it next.
    View root = inflater.inflate(R.layout.toolbar_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one ends the block and is reported by its id.
    int id;
    missingId: {
      AppBarLayout applicationAppBarLayout = (AppBarLayout) rootView;

      // The Toolbar is searched first, so when both children are absent the error names
      // applicationToolbar and the title lookup is skipped.
      id = R.id.applicationToolbar;
      Toolbar applicationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (applicationToolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView and applicationAppBarLayout end up as the same AppBarLayout instance.
      return new ToolbarWithTitleBinding((AppBarLayout) rootView, applicationAppBarLayout,
          applicationToolbar, toolbarTitle);
    }
    // A root that holds the Toolbar but lacks the title arrives here with id equal to
    // R.id.toolbarTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
