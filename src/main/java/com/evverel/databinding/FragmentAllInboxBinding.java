/*
 * Binds the fragment_all_inbox layout, exposing its RecyclerView and SwipeRefreshLayout under a
 * FrameLayout root. Callers can use either inflate overload, or pass an existing view to bind.
 * Every path runs the same ID lookups and either returns a fully populated binding or throws.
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

public final class FragmentAllInboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView inboxAllRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentAllInboxBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView inboxAllRecycler, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.inboxAllRecycler = inboxAllRecycler;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container, and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllInboxBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      // findChildViewById searches below the given root, so the root view itself cannot match
      // these IDs.
      RecyclerView inboxAllRecycler = ViewBindings.findChildViewById(rootView, id = R.id.inboxAllRecycler);
      if (inboxAllRecycler == null) {
        break missingId;
      }

      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id = R.id.swipeContainer);
      if (swipeContainer == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views, so the @NonNull fields hold.
      return new FragmentAllInboxBinding((FrameLayout) rootView, inboxAllRecycler, swipeContainer);
    }
    // getResourceName yields the full package:type/entry name; for a missing swipeContainer, id
    // was last set to R.id.swipeContainer, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
