/*
 * Holds typed references to the views of the common_empty_state layout, whose root is an
 * OverScrollNestedScrollView. Both inflate methods end in bind, and bind can also be called
 * directly on a root that is already inflated. bind looks up each required child by id in a fixed
 * order and stops at the first one it cannot find, reporting that id by name. The object it
 * returns exposes the views as final fields that are set once in the private constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.OverScrollNestedScrollView;

/**
 * Instances come only from bind, so every field below is non-null once a binding exists.
 */
public final class CommonEmptyStateBinding implements ViewBinding {
  @NonNull
  private final OverScrollNestedScrollView rootView;

  @NonNull
  public final ImageView bottomEmptyPic;

  @NonNull
  public final AppCompatTextView emptyAction;

  /**
   * This is the same object as the root view: bind assigns it from a cast of the root, not from a
   * child lookup.
   */
  @NonNull
  public final OverScrollNestedScrollView emptyViewScroller;

  @NonNull
  public final RelativeLayout emptyViewWrapper;

  @NonNull
  public final AppCompatTextView stubTextView;

  @NonNull
  public final AppCompatTextView stubTitleTextView;

  private CommonEmptyStateBinding(@NonNull OverScrollNestedScrollView rootView,
      @NonNull ImageView bottomEmptyPic, @NonNull AppCompatTextView emptyAction,
      @NonNull OverScrollNestedScrollView emptyViewScroller, @NonNull RelativeLayout emptyViewWrapper,
      @NonNull AppCompatTextView stubTextView, @NonNull AppCompatTextView stubTitleTextView) {
    this.rootView = rootView;
    this.bottomEmptyPic = bottomEmptyPic;
    this.emptyAction = emptyAction;
    this.emptyViewScroller = emptyViewScroller;
    this.emptyViewWrapper = emptyViewWrapper;
    this.stubTextView = stubTextView;
    this.stubTitleTextView = stubTitleTextView;
  }

  @Override
  @NonNull
  public OverScrollNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but never attached by the inflater, so the parent can
    // still supply layout params while this method decides whether to add the view. attachToParent
    // may only be true when parent is non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.common_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child still throws even after the view has been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static CommonEmptyStateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.bottomEmptyPic;
      ImageView bottomEmptyPic = ViewBindings.findChildViewById(rootView, id);
      if (bottomEmptyPic == null) {
        break missingId;
      }

      id = R.id.emptyAction;
      AppCompatTextView emptyAction = ViewBindings.findChildViewById(rootView, id);
      if (emptyAction == null) {
        break missingId;
      }

      // The scroller is the root itself, so no lookup or null check is needed. A root of another
      // type throws ClassCastException here, before the remaining children are checked.
      OverScrollNestedScrollView emptyViewScroller = (OverScrollNestedScrollView) rootView;

      id = R.id.emptyViewWrapper;
      RelativeLayout emptyViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewWrapper == null) {
        break missingId;
      }

      id = R.id.stubTextView;
      AppCompatTextView stubTextView = ViewBindings.findChildViewById(rootView, id);
      if (stubTextView == null) {
        break missingId;
      }

      id = R.id.stubTitleTextView;
      AppCompatTextView stubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (stubTitleTextView == null) {
        break missingId;
      }

      // This is reached only when all four child lookups returned views.
      return new CommonEmptyStateBinding((OverScrollNestedScrollView) rootView, bottomEmptyPic,
          emptyAction, emptyViewScroller, emptyViewWrapper, stubTextView, stubTitleTextView);
    }
    // This is reached only through a break, and id still holds the id whose lookup returned null.
    // For example, if emptyViewWrapper is missing, the name of R.id.emptyViewWrapper is reported
    // and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
