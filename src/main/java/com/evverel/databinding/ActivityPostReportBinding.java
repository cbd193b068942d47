/*
 * Binds the view tree of R.layout.activity_post_report and exposes each of its children as a final
 * field. The root is a LinearLayout holding a frame container, a loading view, six report-item
 * text views and a terms text view. Both inflate overloads create the tree and pass its root to
 * bind, which looks up the nine children in declaration order. The constructor runs only when
 * every one is found, so no field is left null. A missing child stops the search at once and
 * raises a NullPointerException naming that id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;

public final class ActivityPostReportBinding implements ViewBinding {
  /**
   * Private so the root is reached through getRoot, whose return type narrows ViewBinding's View
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final AppCompatTextView reportItemBullingHarassment;

  @NonNull
  public final AppCompatTextView reportItemHateSpeech;

  @NonNull
  public final AppCompatTextView reportItemNotInterested;

  @NonNull
  public final AppCompatTextView reportItemSelfHarm;

  @NonNull
  public final AppCompatTextView reportItemSexuallyExplicitPost;

  @NonNull
  public final AppCompatTextView reportItemViolence;

  @NonNull
  public final AppCompatTextView termsTextView;

  private ActivityPostReportBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull LoadingView loadingView,
      @NonNull AppCompatTextView reportItemBullingHarassment,
      @NonNull AppCompatTextView reportItemHateSpeech,
      @NonNull AppCompatTextView reportItemNotInterested,
      @NonNull AppCompatTextView reportItemSelfHarm,
      @NonNull AppCompatTextView reportItemSexuallyExplicitPost,
      @NonNull AppCompatTextView reportItemViolence, @NonNull AppCompatTextView termsTextView) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.loadingView = loadingView;
    this.reportItemBullingHarassment = reportItemBullingHarassment;
    this.reportItemHateSpeech = reportItemHateSpeech;
    this.reportItemNotInterested = reportItemNotInterested;
    this.reportItemSelfHarm = reportItemSelfHarm;
    this.reportItemSexuallyExplicitPost = reportItemSexuallyExplicitPost;
    this.reportItemViolence = reportItemViolence;
    this.termsTextView = termsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only guides the layout params here, since attachToRoot is false and the
    // inflater returns the new root. Attaching is left to the addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_post_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostReportBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in the order the fields are declared, and each null breaks out with id naming
    // the view just tried. With the loading view and the terms text both missing, the loading view
    // is tried second and is the one reported, while the terms view is never checked.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.reportItemBullingHarassment;
      // findChildViewById is generic in its return type, so assigning its result to
      // AppCompatTextView adds a cast. A view with this id but of another class fails with a
      // ClassCastException here rather than giving null.
      AppCompatTextView reportItemBullingHarassment = ViewBindings.findChildViewById(rootView, id);
      if (reportItemBullingHarassment == null) {
        break missingId;
      }

      id = R.id.reportItemHateSpeech;
      AppCompatTextView reportItemHateSpeech = ViewBindings.findChildViewById(rootView, id);
      if (reportItemHateSpeech == null) {
        break missingId;
      }

      id = R.id.reportItemNotInterested;
      AppCompatTextView reportItemNotInterested = ViewBindings.findChildViewById(rootView, id);
      if (reportItemNotInterested == null) {
        break missingId;
      }

      id = R.id.reportItemSelfHarm;
      AppCompatTextView reportItemSelfHarm = ViewBindings.findChildViewById(rootView, id);
      if (reportItemSelfHarm == null) {
        break missingId;
      }

      id = R.id.reportItemSexuallyExplicitPost;
      AppCompatTextView reportItemSexuallyExplicitPost = ViewBindings.findChildViewById(rootView, id);
      if (reportItemSexuallyExplicitPost == null) {
        break missingId;
      }

      id = R.id.reportItemViolence;
      AppCompatTextView reportItemViolence = ViewBindings.findChildViewById(rootView, id);
      if (reportItemViolence == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      AppCompatTextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout happens only after all nine lookups succeed, so a root of
      // another type fails here instead of at the first lookup.
      return new ActivityPostReportBinding((LinearLayout) rootView, frameContainer, loadingView,
          reportItemBullingHarassment, reportItemHateSpeech, reportItemNotInterested,
          reportItemSelfHarm, reportItemSexuallyExplicitPost, reportItemViolence, termsTextView);
    }
    // Reached only from a break above; getResourceName turns the int id back into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
