/*
 * Binds the views of R.layout.activity_main to typed fields: a drawer layout, a NavigationView, a
 * RecyclerView, a NonSwipeViewPager, a CoordinatorLayout, a banner container, a share panel with a
 * plain overlay view, a popup LinearLayout, a button and a TrendingUsersCard. Both inflate
 * overloads funnel into bind, which checks every required child in field order and throws with the
 * first missing one's resource name. A returned binding always has all eleven views set, and the
 * FrameLayout root is reached only through getRoot.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerContainerLayout;
import com.evverel.core.maincontainer.NonSwipeViewPager;
import com.evverel.core.view.MeasureSpecDrawerLayout;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.features.wall.trending.TrendingUsersCard;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BannerContainerLayout bannerContainer;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final Button completeProfileBtn;

  @NonNull
  public final CoordinatorLayout mainCoordinator;

  @NonNull
  public final NonSwipeViewPager mainViewPager;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final MeasureSpecDrawerLayout navigationDrawerLayout;

  @NonNull
  public final LinearLayout popupContainer;

  @NonNull
  public final UniversalSharePanel shareBottomSheet;

  @NonNull
  public final NavigationView sideMenuNavigationView;

  @NonNull
  public final TrendingUsersCard trendingUsersCard;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull BannerContainerLayout bannerContainer, @NonNull View bottomSheetOverlay,
      @NonNull Button completeProfileBtn, @NonNull CoordinatorLayout mainCoordinator,
      @NonNull NonSwipeViewPager mainViewPager, @NonNull RecyclerView menuRecyclerView,
      @NonNull MeasureSpecDrawerLayout navigationDrawerLayout,
      @NonNull LinearLayout popupContainer, @NonNull UniversalSharePanel shareBottomSheet,
      @NonNull NavigationView sideMenuNavigationView,
      @NonNull TrendingUsersCard trendingUsersCard) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.completeProfileBtn = completeProfileBtn;
    this.mainCoordinator = mainCoordinator;
    this.mainViewPager = mainViewPager;
    this.menuRecyclerView = menuRecyclerView;
    this.navigationDrawerLayout = navigationDrawerLayout;
    this.popupContainer = popupContainer;
    this.shareBottomSheet = shareBottomSheet;
    this.sideMenuNavigationView = sideMenuNavigationView;
    this.trendingUsersCard = trendingUsersCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply LayoutParams while keeping the layout root as
    // the return value, which bind needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Requires a non-null parent; a null one throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id that was looked up last.
    int id;
    missingId: {
      // Each lookup searches below rootView. A child with the right id but a different class
      // throws ClassCastException on assignment instead of reaching the missing-id path.
      id = R.id.bannerContainer;
      BannerContainerLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bottomSheetOverlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.completeProfileBtn;
      Button completeProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeProfileBtn == null) {
        break missingId;
      }

      id = R.id.mainCoordinator;
      CoordinatorLayout mainCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (mainCoordinator == null) {
        break missingId;
      }

      id = R.id.mainViewPager;
      NonSwipeViewPager mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.navigationDrawerLayout;
      // The drawer is checked after the view pager and the RecyclerView, so if all three are
      // absent the message names mainViewPager.
      MeasureSpecDrawerLayout navigationDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawerLayout == null) {
        break missingId;
      }

      id = R.id.popupContainer;
      LinearLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = R.id.shareBottomSheet;
      UniversalSharePanel shareBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomSheet == null) {
        break missingId;
      }

      id = R.id.sideMenuNavigationView;
      NavigationView sideMenuNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuNavigationView == null) {
        break missingId;
      }

      id = R.id.trendingUsersCard;
      TrendingUsersCard trendingUsersCard = ViewBindings.findChildViewById(rootView, id);
      if (trendingUsersCard == null) {
        break missingId;
      }

      // The root cast runs only once all eleven lookups pass; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new ActivityMainBinding((FrameLayout) rootView, bannerContainer, bottomSheetOverlay,
          completeProfileBtn, mainCoordinator, mainViewPager, menuRecyclerView,
          navigationDrawerLayout, popupContainer, shareBottomSheet, sideMenuNavigationView,
          trendingUsersCard);
    }
    // Example: with only trendingUsersCard absent, ten lookups succeed and id ends as
    // R.id.trendingUsersCard. getResourceName turns it into the package-qualified name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
