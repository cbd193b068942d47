/*
 * Binds the view tree of R.layout.activity_photopoll_details and exposes its required children as
 * final fields, so callers skip their own id lookups. Both inflate overloads build the tree and
 * pass its root to bind. bind finds each child in a fixed order and calls the private constructor
 * only once all six are present. The first absent child ends the search with a
 * NullPointerException naming its id. The app bar is kept as a nested binding rather than a bare
 * view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;

public final class ActivityPhotopollDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final View bottomSheetOverlay;

  /**
   * Holds the nested binding made from the app bar view, so the app bar's own children are reached
   * through this object.
   */
  @NonNull
  public final AppBarWithActionButtonsBinding photopollDetailsAppBar;

  @NonNull
  public final VideoRecyclerView photopollDetailsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout photopollDetailsRefreshLayout;

  @NonNull
  public final UniversalSharePanel shareBottomSheet;

  private ActivityPhotopollDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BannerView bannerView, @NonNull View bottomSheetOverlay,
      @NonNull AppBarWithActionButtonsBinding photopollDetailsAppBar,
      @NonNull VideoRecyclerView photopollDetailsRecyclerView,
      @NonNull SwipeRefreshLayout photopollDetailsRefreshLayout,
      @NonNull UniversalSharePanel shareBottomSheet) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.photopollDetailsAppBar = photopollDetailsAppBar;
    this.photopollDetailsRecyclerView = photopollDetailsRecyclerView;
    this.photopollDetailsRefreshLayout = photopollDetailsRefreshLayout;
    this.shareBottomSheet = shareBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotopollDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotopollDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent yet still return the new root; passing true would return parent, and bind would
    // search the wrong view. When attachToParent is true, parent must not be null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_photopoll_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotopollDetailsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id left at the missing view, so control
    // reaches the throw below; only the return inside the block skips it. If both
    // bottomSheetOverlay and shareBottomSheet are absent, bottomSheetOverlay is checked first and
    // is the one named.
    missingId: {
      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bottomSheetOverlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.photopollDetailsAppBar;
      View photopollDetailsAppBar = ViewBindings.findChildViewById(rootView, id);
      if (photopollDetailsAppBar == null) {
        break missingId;
      }
      // This bind runs as soon as the app bar is found, so any failure inside it arises before the
      // remaining three views are looked up.
      AppBarWithActionButtonsBinding binding_photopollDetailsAppBar = AppBarWithActionButtonsBinding.bind(photopollDetailsAppBar);

      id = R.id.photopollDetailsRecyclerView;
      VideoRecyclerView photopollDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photopollDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.photopollDetailsRefreshLayout;
      SwipeRefreshLayout photopollDetailsRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (photopollDetailsRefreshLayout == null) {
        break missingId;
      }

      id = R.id.shareBottomSheet;
      UniversalSharePanel shareBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomSheet == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root of another type that holds all six children
      // fails here with a ClassCastException instead of the missing-view message.
      return new ActivityPhotopollDetailsBinding((CoordinatorLayout) rootView, bannerView,
          bottomSheetOverlay, binding_photopollDetailsAppBar, photopollDetailsRecyclerView,
          photopollDetailsRefreshLayout, shareBottomSheet);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/bannerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
