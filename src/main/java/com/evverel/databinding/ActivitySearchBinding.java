/*
 * Binds the view tree of R.layout.activity_search, a LinearLayout holding a banner and a content
 * frame, and exposes both as final fields. bind finds the two children by id and throws a
 * NullPointerException naming the first one missing.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final FrameLayout searchContentFrame;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull BannerView bannerView,
      @NonNull FrameLayout searchContentFrame) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.searchContentFrame = searchContentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because attachToRoot is false. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // bannerView is tried first, so a tree missing both children reports bannerView and never
    // looks for searchContentFrame.
    missingId: {
      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.searchContentFrame;
      FrameLayout searchContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchContentFrame == null) {
        break missingId;
      }

      // The LinearLayout cast follows both lookups, so a root of another type fails here with a
      // ClassCastException.
      return new ActivitySearchBinding((LinearLayout) rootView, bannerView, searchContentFrame);
    }
    // getResourceName gives the full package:type/entry name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
