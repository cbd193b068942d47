/*
 * Binds the friend-selector tree from R.layout.fragment_friends_selector, rooted in a FrameLayout,
 * to three non-null fields: a recycler, a delayed search view and a swipe-refresh layout. The
 * inflate overloads inflate without attaching, optionally add the result to a parent, and delegate
 * to bind. bind checks the ids in declaration order and either returns a full binding or throws,
 * naming the first id not found.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.search.DelayedSearchView;

public final class FragmentFriendsSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView friendsSelectorRecyclerView;

  @NonNull
  public final DelayedSearchView friendsSelectorSearchView;

  @NonNull
  public final SwipeRefreshLayout friendsSelectorSwipeLayout;

  /**
   * Only bind calls this, after all three lookups succeed, so the constructor does no checks of
   * its own.
   */
  private FragmentFriendsSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView friendsSelectorRecyclerView,
      @NonNull DelayedSearchView friendsSelectorSearchView,
      @NonNull SwipeRefreshLayout friendsSelectorSwipeLayout) {
    this.rootView = rootView;
    this.friendsSelectorRecyclerView = friendsSelectorRecyclerView;
    this.friendsSelectorSearchView = friendsSelectorSearchView;
    this.friendsSelectorSwipeLayout = friendsSelectorSwipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendsSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendsSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the FrameLayout root itself is returned; when attachToParent is true, the
    // manual addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_friends_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendsSelectorBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // Order is recycler, search view, swipe layout. With the search view and swipe layout both
    // absent, the message names friendsSelectorSearchView.
    missingId: {
      id = R.id.friendsSelectorRecyclerView;
      RecyclerView friendsSelectorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (friendsSelectorRecyclerView == null) {
        break missingId;
      }

      id = R.id.friendsSelectorSearchView;
      DelayedSearchView friendsSelectorSearchView = ViewBindings.findChildViewById(rootView, id);
      if (friendsSelectorSearchView == null) {
        break missingId;
      }

      id = R.id.friendsSelectorSwipeLayout;
      SwipeRefreshLayout friendsSelectorSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendsSelectorSwipeLayout == null) {
        break missingId;
      }

      // Casting assumes the layout root is a FrameLayout and throws ClassCastException otherwise.
      return new FragmentFriendsSelectorBinding((FrameLayout) rootView, friendsSelectorRecyclerView,
          friendsSelectorSearchView, friendsSelectorSwipeLayout);
    }
    // Builds the message from the id of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
