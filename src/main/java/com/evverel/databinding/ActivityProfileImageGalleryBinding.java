/*
 * Binds the view tree of R.layout.activity_profile_image_gallery, a RelativeLayout holding a page
 * indicator, a loading view and a photo pager, and exposes them as final fields. The inflate
 * overloads build the tree and call bind. bind looks up the three children and returns a binding
 * only when all are present; otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.PhotoViewPager;
import com.evverel.core.view.ViewPagerIndicator;
import com.evverel.core.view.progress.LoadingView;

public final class ActivityProfileImageGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPagerIndicator indicator;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PhotoViewPager pager;

  private ActivityProfileImageGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPagerIndicator indicator, @NonNull LoadingView loadingView,
      @NonNull PhotoViewPager pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.loadingView = loadingView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new root, not parent, is returned because attachToRoot is false. Attaching happens
    // separately via addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_profile_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileImageGalleryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Checked in the order indicator, loadingView, pager, and id keeps the last one tried. A tree
    // lacking only the pager reports pager after the first two lookups succeed.
    missingId: {
      id = R.id.indicator;
      ViewPagerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pager;
      PhotoViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The RelativeLayout cast follows all three lookups, so a root of another type fails here
      // with a ClassCastException.
      return new ActivityProfileImageGalleryBinding((RelativeLayout) rootView, indicator,
          loadingView, pager);
    }
    // Runs only after a break; getResourceName yields the package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
