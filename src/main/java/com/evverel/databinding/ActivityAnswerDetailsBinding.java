/*
 * Binds the activity_answer_details layout, whose root must be a CoordinatorLayout, to typed
 * references for its recycler, banner, bottom sheet overlay, share panel and swipe-refresh
 * container. Both inflate overloads end in bind, which looks up each required view in turn and
 * throws on the first one missing, so a built binding holds all five views.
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

public final class ActivityAnswerDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final VideoRecyclerView answerDetailsRecycler;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final UniversalSharePanel shareBottomSheet;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private so instances come only from bind, after every view has been found.
   */
  private ActivityAnswerDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull VideoRecyclerView answerDetailsRecycler, @NonNull BannerView bannerView,
      @NonNull View bottomSheetOverlay, @NonNull UniversalSharePanel shareBottomSheet,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.answerDetailsRecycler = answerDetailsRecycler;
    this.bannerView = bannerView;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.shareBottomSheet = shareBottomSheet;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnswerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while attaching stays with
    // the check below; parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_answer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the last looked-up id, so after a break it names the missing view for the message
    // below.
    missingId: {
      id = R.id.answerDetailsRecycler;
      // findChildViewById is generic and its type comes from this assignment, so a view of another
      // class under this id fails here with ClassCastException.
      VideoRecyclerView answerDetailsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (answerDetailsRecycler == null) {
        break missingId;
      }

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

      id = R.id.shareBottomSheet;
      UniversalSharePanel shareBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomSheet == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a CoordinatorLayout.
      return new ActivityAnswerDetailsBinding((CoordinatorLayout) rootView, answerDetailsRecycler,
          bannerView, bottomSheetOverlay, shareBottomSheet, swipeContainer);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
