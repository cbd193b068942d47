/*
 * Holds typed references to the four named children of the social search layout, whose root is a
 * RelativeLayout, so callers avoid repeated id lookups. An instance is made only through bind.
 * Callers either call bind on a view tree that already exists or call one of the inflate
 * overloads, which build the tree from the layout resource and then pass its root to bind. bind
 * resolves every child before constructing, so a returned binding never holds a null field.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentSocialSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView emptyFriendsTextView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentSocialSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView emptyFriendsTextView, @NonNull LinearLayout emptyView,
      @NonNull RecyclerView searchRecyclerView, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.emptyFriendsTextView = emptyFriendsTextView;
    this.emptyView = emptyView;
    this.searchRecyclerView = searchRecyclerView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the inflated root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned View is always the layout's own root. A
    // given parent only supplies layout params here, and attaching is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_social_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was not
    // found. For example, if emptyFriendsTextView resolves but empty_view does not, the exception
    // names the empty_view resource. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.emptyFriendsTextView;
      AppCompatTextView emptyFriendsTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyFriendsTextView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentSocialSearchBinding((RelativeLayout) rootView, emptyFriendsTextView,
          emptyView, searchRecyclerView, swipeContainer);
    }
    // This line is reached only through a break, and getResourceName turns the int id into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
