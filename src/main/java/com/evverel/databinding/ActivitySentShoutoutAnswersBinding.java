/*
 * Binds the view tree of R.layout.activity_sent_shoutout_answers, a CoordinatorLayout with a
 * bottom-sheet overlay, a content container and a share panel, and exposes each as a final field.
 * The inflate overloads build the tree and pass its root to bind. bind looks up the three children
 * in order and constructs the binding only when all are found.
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
import com.evverel.core.view.slidingPanel.UniversalSharePanel;

public final class ActivitySentShoutoutAnswersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final FrameLayout sentShoutoutAnswersContainer;

  @NonNull
  public final UniversalSharePanel shareBottomSheet;

  private ActivitySentShoutoutAnswersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View bottomSheetOverlay, @NonNull FrameLayout sentShoutoutAnswersContainer,
      @NonNull UniversalSharePanel shareBottomSheet) {
    this.rootView = rootView;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.sentShoutoutAnswersContainer = sentShoutoutAnswersContainer;
    this.shareBottomSheet = shareBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySentShoutoutAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySentShoutoutAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the new root, which bind needs. parent only shapes
    // layout params, and addView requires it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sent_shoutout_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySentShoutoutAnswersBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Any null breaks out with id naming the view just tried. With only shareBottomSheet absent,
    // the first two lookups pass and the error names shareBottomSheet.
    missingId: {
      id = R.id.bottomSheetOverlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.sentShoutoutAnswersContainer;
      FrameLayout sentShoutoutAnswersContainer = ViewBindings.findChildViewById(rootView, id);
      if (sentShoutoutAnswersContainer == null) {
        break missingId;
      }

      id = R.id.shareBottomSheet;
      UniversalSharePanel shareBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomSheet == null) {
        break missingId;
      }

      // The cast happens after all three lookups succeed, so a root that is not a
      // CoordinatorLayout fails here with a ClassCastException.
      return new ActivitySentShoutoutAnswersBinding((CoordinatorLayout) rootView,
          bottomSheetOverlay, sentShoutoutAnswersContainer, shareBottomSheet);
    }
    // Converts the id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
