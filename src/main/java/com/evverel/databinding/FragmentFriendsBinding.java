/*
 * Binds the tree from R.layout.fragment_friends, a CoordinatorLayout root holding an empty-state
 * view, a recycler, a section header and a swipe-refresh container, to non-null fields. Both
 * inflate overloads inflate without attaching, optionally add the root to a parent by hand, and
 * call bind. bind resolves the four ids in order and constructs the binding only if all four
 * exist; otherwise it throws with the missing id's resource name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.RVEmptyView;

public final class FragmentFriendsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RVEmptyView friendsEmptyView;

  @NonNull
  public final RecyclerView friendsRecyclerView;

  @NonNull
  public final AppCompatTextView sectionHeader;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private and unchecked: every argument is already known to be non-null because only bind calls
   * it.
   */
  private FragmentFriendsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RVEmptyView friendsEmptyView, @NonNull RecyclerView friendsRecyclerView,
      @NonNull AppCompatTextView sectionHeader, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.friendsEmptyView = friendsEmptyView;
    this.friendsRecyclerView = friendsRecyclerView;
    this.sectionHeader = sectionHeader;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater, so the returned root is always
    // the layout's own CoordinatorLayout; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendsBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // A missing friendsEmptyView is reported even if later ids are also absent, because the first
    // null breaks out before the rest are tried.
    missingId: {
      id = R.id.friendsEmptyView;
      RVEmptyView friendsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (friendsEmptyView == null) {
        break missingId;
      }

      id = R.id.friendsRecyclerView;
      RecyclerView friendsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (friendsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sectionHeader;
      AppCompatTextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Needs rootView to be a CoordinatorLayout; otherwise the cast throws ClassCastException.
      return new FragmentFriendsBinding((CoordinatorLayout) rootView, friendsEmptyView,
          friendsRecyclerView, sectionHeader, swipeContainer);
    }
    // id still holds the value from the lookup that failed, which getResourceName turns into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
