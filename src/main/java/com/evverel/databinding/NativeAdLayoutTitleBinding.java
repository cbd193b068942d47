/*
 * Binds native_ad_layout_title, which is just one AppCompatTextView, exposing it as both the root
 * and the nativeAdTitle field. With no children to find, bind only rejects null and casts the
 * root, and both inflate overloads hand their inflated view to it.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class NativeAdLayoutTitleBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Aliases rootView, so setting the title text through this field edits the root view itself.
   */
  @NonNull
  public final AppCompatTextView nativeAdTitle;

  private NativeAdLayoutTitleBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView nativeAdTitle) {
    this.rootView = rootView;
    this.nativeAdTitle = nativeAdTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ad_layout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutTitleBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and produce a binding holding
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here.
    AppCompatTextView nativeAdTitle = (AppCompatTextView) rootView;

    return new NativeAdLayoutTitleBinding((AppCompatTextView) rootView, nativeAdTitle);
  }
}
