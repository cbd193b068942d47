/*
 * Binds the inbox tree from R.layout.fragment_inbox, a CoordinatorLayout root containing a pager,
 * a tab row and a spacer view, to non-null fields. inflate inflates without attaching, adds the
 * root to a parent only on request, and calls bind. bind resolves the three ids in order and
 * throws for the first one absent, so a returned binding always has all three.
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

public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NonSwipeViewPager inboxFragmentViewPager;

  @NonNull
  public final TabLayout inboxTabs;

  /**
   * Typed as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View inboxTabsExtraSpace;

  private FragmentInboxBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NonSwipeViewPager inboxFragmentViewPager, @NonNull TabLayout inboxTabs,
      @NonNull View inboxTabsExtraSpace) {
    this.rootView = rootView;
    this.inboxFragmentViewPager = inboxFragmentViewPager;
    this.inboxTabs = inboxTabs;
    this.inboxTabsExtraSpace = inboxTabsExtraSpace;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching is done manually below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // The pager is checked first, so if both inboxTabs and inboxTabsExtraSpace are missing,
    // inboxTabs is the one reported.
    missingId: {
      id = R.id.inboxFragmentViewPager;
      NonSwipeViewPager inboxFragmentViewPager = ViewBindings.findChildViewById(rootView, id);
      if (inboxFragmentViewPager == null) {
        break missingId;
      }

      id = R.id.inboxTabs;
      TabLayout inboxTabs = ViewBindings.findChildViewById(rootView, id);
      if (inboxTabs == null) {
        break missingId;
      }

      id = R.id.inboxTabsExtraSpace;
      View inboxTabsExtraSpace = ViewBindings.findChildViewById(rootView, id);
      if (inboxTabsExtraSpace == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentInboxBinding((CoordinatorLayout) rootView, inboxFragmentViewPager,
          inboxTabs, inboxTabsExtraSpace);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
