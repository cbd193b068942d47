/*
 * Binds the tree from R.layout.fragment_inbox_list, a FrameLayout root with a notifications
 * recycler and a swipe-refresh container, to non-null fields. inflate builds the tree, attaches it
 * by hand only when asked, and passes it to bind. bind resolves both ids in order and throws for
 * the first one missing.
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

public final class FragmentInboxListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView notificationsRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentInboxListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView notificationsRecycler, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.notificationsRecycler = notificationsRecycler;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the FrameLayout root is returned; a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_inbox_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxListBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // If both ids are missing, only notificationsRecycler is named, because its lookup runs first
    // and breaks out.
    missingId: {
      id = R.id.notificationsRecycler;
      RecyclerView notificationsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRecycler == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentInboxListBinding((FrameLayout) rootView, notificationsRecycler,
          swipeContainer);
    }
    // id holds the value from the lookup that failed when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
