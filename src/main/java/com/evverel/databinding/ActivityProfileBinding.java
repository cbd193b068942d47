/*
 * Binds the view tree of R.layout.activity_profile, a CoordinatorLayout with a banner, a
 * bottom-sheet overlay, a fragment container and a share panel, and exposes each as a final field.
 * Either inflate overload builds the tree and hands its root to bind. bind finds the four children
 * in order and constructs the binding only if all of them exist.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final FrameLayout currentFragmentContainer;

  @NonNull
  public final UniversalSharePanel shareBottomSheet;

  private ActivityProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BannerView bannerView, @NonNull View bottomSheetOverlay,
      @NonNull FrameLayout currentFragmentContainer,
      @NonNull UniversalSharePanel shareBottomSheet) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.currentFragmentContainer = currentFragmentContainer;
    this.shareBottomSheet = shareBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root instead of parent. parent is
    // still used for layout params, and addView below needs it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Leaving this block by break skips the return, so the code after it throws with id set to the
    // first missing view. Without currentFragmentContainer, the banner and overlay pass and the
    // error names currentFragmentContainer.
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

      id = R.id.currentFragmentContainer;
      FrameLayout currentFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentFragmentContainer == null) {
        break missingId;
      }

      id = R.id.shareBottomSheet;
      UniversalSharePanel shareBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomSheet == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes last, so a root of another type fails here only after its
      // four children have been found.
      return new ActivityProfileBinding((CoordinatorLayout) rootView, bannerView,
          bottomSheetOverlay, currentFragmentContainer, shareBottomSheet);
    }
    // Converts the numeric id to its full resource name, giving a message such as "Missing
    // required view with ID: <package>:id/bannerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
