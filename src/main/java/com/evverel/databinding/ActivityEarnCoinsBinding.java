/*
 * Binds R.layout.activity_earn_coins, whose root is a FrameLayout, to two required views: a
 * RecyclerView and a project LoadingView. inflate creates the tree detached and passes it to bind,
 * which looks both up and throws a NullPointerException naming the first id it cannot find.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;

public final class ActivityEarnCoinsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView earnCoinsRecycler;

  @NonNull
  public final LoadingView loadingView;

  private ActivityEarnCoinsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView earnCoinsRecycler, @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.earnCoinsRecycler = earnCoinsRecycler;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEarnCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEarnCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout's root, which bind needs;
    // attaching happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_earn_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEarnCoinsBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.earnCoinsRecycler;
      RecyclerView earnCoinsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsRecycler == null) {
        break missingId;
      }

      // Reached only when earnCoinsRecycler was found, so if both views are absent the error names
      // earnCoinsRecycler.
      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; otherwise a ClassCastException is
      // thrown here.
      return new ActivityEarnCoinsBinding((FrameLayout) rootView, earnCoinsRecycler, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
