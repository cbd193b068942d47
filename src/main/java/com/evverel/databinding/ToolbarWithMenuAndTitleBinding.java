/*
 * Binds the toolbar_with_menu_and_title layout: an AppBarLayout root holding a Toolbar, a
 * hamburger button with a counter text, and a title container with a title and a title counter.
 * inflate creates the views, optionally adds them to the given parent, and calls bind. bind uses
 * the root itself as applicationAppBarLayout and looks up the six other views by id. Every
 * looked-up view is required, and the first one not found stops binding with a
 * NullPointerException naming its resource.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarWithMenuAndTitleBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout applicationAppBarLayout;

  @NonNull
  public final Toolbar applicationToolbar;

  @NonNull
  public final FrameLayout hamburgerButton;

  @NonNull
  public final AppCompatTextView hamburgerCounter;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final LinearLayout toolbarTitleContainer;

  @NonNull
  public final AppCompatTextView toolbarTitleCounter;

  private ToolbarWithMenuAndTitleBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout applicationAppBarLayout, @NonNull Toolbar applicationToolbar,
      @NonNull FrameLayout hamburgerButton, @NonNull AppCompatTextView hamburgerCounter,
      @NonNull AppCompatTextView toolbarTitle, @NonNull LinearLayout toolbarTitleContainer,
      @NonNull AppCompatTextView toolbarTitleCounter) {
    this.rootView = rootView;
    this.applicationAppBarLayout = applicationAppBarLayout;
    this.applicationToolbar = applicationToolbar;
    this.hamburgerButton = hamburgerButton;
    this.hamburgerCounter = hamburgerCounter;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleContainer = toolbarTitleContainer;
    this.toolbarTitleCounter = toolbarTitleCounter;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWithMenuAndTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithMenuAndTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so its layout params come from
    // parent; the explicit addView below attaches it when asked.
    View root = inflater.inflate(R.layout.toolbar_with_menu_and_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithMenuAndTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one ends the block and is reported by its id.
    int id;
    missingId: {
      // A root that is not an AppBarLayout throws ClassCastException here, before any child is
      // searched.
      AppBarLayout applicationAppBarLayout = (AppBarLayout) rootView;

      id = R.id.applicationToolbar;
      Toolbar applicationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (applicationToolbar == null) {
        break missingId;
      }

      id = R.id.hamburgerButton;
      FrameLayout hamburgerButton = ViewBindings.findChildViewById(rootView, id);
      if (hamburgerButton == null) {
        break missingId;
      }

      // Order matters for error reporting. If both hamburgerCounter and toolbarTitle are missing,
      // the break after this lookup leaves id at R.id.hamburgerCounter, so only that view is named
      // and toolbarTitle is never searched.
      id = R.id.hamburgerCounter;
      AppCompatTextView hamburgerCounter = ViewBindings.findChildViewById(rootView, id);
      if (hamburgerCounter == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarTitleContainer;
      LinearLayout toolbarTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleContainer == null) {
        break missingId;
      }

      id = R.id.toolbarTitleCounter;
      AppCompatTextView toolbarTitleCounter = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleCounter == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root is cast again for the rootView
      // field, the same object already held as applicationAppBarLayout.
      return new ToolbarWithMenuAndTitleBinding((AppBarLayout) rootView, applicationAppBarLayout,
          applicationToolbar, hamburgerButton, hamburgerCounter, toolbarTitle, toolbarTitleContainer,
          toolbarTitleCounter);
    }
    // id here is the one assigned just before the failing lookup, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
