/*
 * Maps the fragment_root_inbox layout onto a binding whose root is a CoordinatorLayout holding a
 * NonSwipeViewPager and a TabLayout. inflate always inflates detached, optionally adds the root to
 * the parent, then calls bind, which collects both views by id. A missing view ends in a
 * NullPointerException naming it. A root that is not a CoordinatorLayout ends in a
 * ClassCastException.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.maincontainer.NonSwipeViewPager;
import com.google.android.material.tabs.TabLayout;

public final class FragmentRootInboxBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NonSwipeViewPager rootInboxFragmentViewPager;

  @NonNull
  public final TabLayout rootInboxTabs;

  private FragmentRootInboxBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NonSwipeViewPager rootInboxFragmentViewPager, @NonNull TabLayout rootInboxTabs) {
    this.rootView = rootView;
    this.rootInboxFragmentViewPager = rootInboxFragmentViewPager;
    this.rootInboxTabs = rootInboxTabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRootInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRootInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below rather than by the inflater, so bind always
    // receives the layout's own root view.
    View root = inflater.inflate(R.layout.fragment_root_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRootInboxBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.rootInboxFragmentViewPager;
      // The generic lookup is cast at this assignment. A view found under this id but of another
      // class throws ClassCastException here rather than returning null.
      NonSwipeViewPager rootInboxFragmentViewPager = ViewBindings.findChildViewById(rootView, id);
      if (rootInboxFragmentViewPager == null) {
        break missingId;
      }

      id = R.id.rootInboxTabs;
      TabLayout rootInboxTabs = ViewBindings.findChildViewById(rootView, id);
      if (rootInboxTabs == null) {
        break missingId;
      }

      return new FragmentRootInboxBinding((CoordinatorLayout) rootView, rootInboxFragmentViewPager,
          rootInboxTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
