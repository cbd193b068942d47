/*
 * Binds the compose-answer screen: a CoordinatorLayout root holding a RelativeLayout container, a
 * FrameLayout for the current fragment and a loading view. inflate loads the layout, optionally
 * adds it to a parent, and delegates to bind. bind finds the three children by ID in order and
 * builds the holder only when all are present, otherwise throwing with the first missing ID.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;

public final class ActivityComposeAnswerBinding implements ViewBinding {
  /**
   * Returned by getRoot(); unlike rootContainer, it is not searched for by ID but taken from the
   * view passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout currentFragmentContainer;

  @NonNull
  public final LoadingView loadingView;

  /**
   * A separate RelativeLayout found below the root, not the root itself, so it and getRoot() are
   * different views.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  private ActivityComposeAnswerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout currentFragmentContainer, @NonNull LoadingView loadingView,
      @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.currentFragmentContainer = currentFragmentContainer;
    this.loadingView = loadingView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComposeAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComposeAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_compose_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComposeAnswerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.currentFragmentContainer;
      FrameLayout currentFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentFragmentContainer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Looked up after the fragment container and loading view, so it is reported only when both
      // of those exist.
      id = R.id.rootContainer;
      RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout throws ClassCastException if the layout root is
      // another type.
      return new ActivityComposeAnswerBinding((CoordinatorLayout) rootView,
          currentFragmentContainer, loadingView, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
