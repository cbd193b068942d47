/*
 * Binds the wall layout, a LinearLayout root holding a SwipeRefreshLayout, a VideoRecyclerView
 * timeline and an RVEmptyView, to typed fields. Both inflate overloads inflate the wall layout and
 * pass its root to bind, and bind can also be called on an existing tree. bind looks up the swipe
 * container, then the timeline, then the empty view, and stops at the first missing one with an
 * exception naming it. A successfully built binding therefore holds all three views.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.RVEmptyView;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;

public final class FragmentWallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final VideoRecyclerView timelineRecycler;

  @NonNull
  public final RVEmptyView wallEmptyView;

  private FragmentWallBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull VideoRecyclerView timelineRecycler,
      @NonNull RVEmptyView wallEmptyView) {
    this.rootView = rootView;
    this.swipeContainer = swipeContainer;
    this.timelineRecycler = timelineRecycler;
    this.wallEmptyView = wallEmptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the wall's LinearLayout instead of the parent. A supplied parent
    // only provides layout params, and addView attaches when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so if swipeContainer and timelineRecycler resolve but
    // wallEmptyView does not, the exception names wallEmptyView.
    missingId: {
      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.timelineRecycler;
      // The generic lookup returns the custom VideoRecyclerView type, so a view with this id but
      // of a different class fails here with ClassCastException rather than returning null.
      VideoRecyclerView timelineRecycler = ViewBindings.findChildViewById(rootView, id);
      if (timelineRecycler == null) {
        break missingId;
      }

      id = R.id.wallEmptyView;
      RVEmptyView wallEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (wallEmptyView == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or this cast throws.
      return new FragmentWallBinding((LinearLayout) rootView, swipeContainer, timelineRecycler,
          wallEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
