/*
 * Gathers the views of the base open-funnel screen into one holder. inflate loads the layout,
 * optionally adds it to a parent, and passes the root to bind. bind looks up each required child
 * by ID and throws if any is absent. Callers then read views through the final fields instead of
 * repeating lookups, and bind can also be used alone on a view inflated elsewhere.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;

public final class ActivityBaseOpenFunnelBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind also stores this same view as openFunnelRootContainer, so both
   * give one FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout openFunnelContentContainer;

  @NonNull
  public final LoadingView openFunnelLoadingView;

  @NonNull
  public final FrameLayout openFunnelRootContainer;

  @NonNull
  public final EmojiAppCompatTextView openFunnelTitleView;

  @NonNull
  public final Toolbar openFunnelToolbar;

  private ActivityBaseOpenFunnelBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout openFunnelContentContainer,
      @NonNull LoadingView openFunnelLoadingView,
      @NonNull FrameLayout openFunnelRootContainer,
      @NonNull EmojiAppCompatTextView openFunnelTitleView, @NonNull Toolbar openFunnelToolbar) {
    this.rootView = rootView;
    this.openFunnelContentContainer = openFunnelContentContainer;
    this.openFunnelLoadingView = openFunnelLoadingView;
    this.openFunnelRootContainer = openFunnelRootContainer;
    this.openFunnelTitleView = openFunnelTitleView;
    this.openFunnelToolbar = openFunnelToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseOpenFunnelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseOpenFunnelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root; attaching is done by
    // hand below, and a null parent with attachToParent true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_base_open_funnel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseOpenFunnelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.openFunnelContentContainer;
      LinearLayout openFunnelContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (openFunnelContentContainer == null) {
        break missingId;
      }

      id = R.id.openFunnelLoadingView;
      LoadingView openFunnelLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (openFunnelLoadingView == null) {
        break missingId;
      }

      // The root container is the root view itself, so it is cast rather than searched for; a root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout openFunnelRootContainer = (FrameLayout) rootView;

      id = R.id.openFunnelTitleView;
      EmojiAppCompatTextView openFunnelTitleView = ViewBindings.findChildViewById(rootView, id);
      if (openFunnelTitleView == null) {
        break missingId;
      }

      id = R.id.openFunnelToolbar;
      Toolbar openFunnelToolbar = ViewBindings.findChildViewById(rootView, id);
      if (openFunnelToolbar == null) {
        break missingId;
      }

      return new ActivityBaseOpenFunnelBinding((FrameLayout) rootView, openFunnelContentContainer,
          openFunnelLoadingView, openFunnelRootContainer, openFunnelTitleView, openFunnelToolbar);
    }
    // Reached only through a break, so id still holds the first required ID that was not found,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
