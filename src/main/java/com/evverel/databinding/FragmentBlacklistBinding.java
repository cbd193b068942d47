/*
 * Binds the fragment_blacklist layout: a LinearLayout named empty, a RecyclerView and a
 * SwipeRefreshLayout inside a FrameLayout root. bind checks three IDs in a fixed order and throws
 * on the first absent one, so the public fields of a returned binding are never null. getRoot
 * hands back the same root view the lookups ran against.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentBlacklistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final RecyclerView listViewBlacklist;

  /**
   * Despite the camelCase field name, this view is found under R.id.swipe_container, not
   * swipeContainer.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentBlacklistBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout empty,
      @NonNull RecyclerView listViewBlacklist, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.empty = empty;
    this.listViewBlacklist = listViewBlacklist;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params while the returned
    // view stays the layout root.
    View root = inflater.inflate(R.layout.fragment_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlacklistBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: if empty and listViewBlacklist are both
      // missing, only empty is named.
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id = R.id.empty);
      if (empty == null) {
        break missingId;
      }

      RecyclerView listViewBlacklist = ViewBindings.findChildViewById(rootView, id = R.id.listViewBlacklist);
      if (listViewBlacklist == null) {
        break missingId;
      }

      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id = R.id.swipe_container);
      if (swipeContainer == null) {
        break missingId;
      }

      return new FragmentBlacklistBinding((FrameLayout) rootView, empty, listViewBlacklist,
          swipeContainer);
    }
    // Throws with the resource name of whichever ID made the block exit early.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
