/*
 * Gives typed access to the empty_view_find_friends layout, a FrameLayout root with one required
 * child, findFriendsLayout. inflate builds the tree and bind finds that child by ID. If it is
 * absent, bind throws an exception carrying the child's resource name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class EmptyViewFindFriendsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout findFriendsLayout;

  /**
   * The constructor is private, so bind is the only caller and findFriendsLayout is known to be
   * non-null.
   */
  private EmptyViewFindFriendsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout findFriendsLayout) {
    this.rootView = rootView;
    this.findFriendsLayout = findFriendsLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewFindFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewFindFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the parent only supplies layout params.
    View root = inflater.inflate(R.layout.empty_view_find_friends, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewFindFriendsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the required view if it is missing.
    int id;
    // There is only one lookup and id never changes, so any exception from this method names
    // findFriendsLayout.
    missingId: {
      id = R.id.findFriendsLayout;
      LinearLayout findFriendsLayout = ViewBindings.findChildViewById(rootView, id);
      if (findFriendsLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new EmptyViewFindFriendsBinding((FrameLayout) rootView, findFriendsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
