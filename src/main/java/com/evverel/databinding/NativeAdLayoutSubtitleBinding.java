/*
 * Binds native_ad_layout_subtitle, a LinearLayout root with an icon ImageView and an
 * EllipsizingTextView, each found by id. The inflate overloads inflate the tree unattached, add it
 * to the parent on request and then call bind. bind checks the two ids in a fixed order and builds
 * the binding only when both are present.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.advertisements.natives.EllipsizingTextView;

public final class NativeAdLayoutSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nativeAdIconImage;

  @NonNull
  public final EllipsizingTextView nativeAdText;

  private NativeAdLayoutSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView nativeAdIconImage, @NonNull EllipsizingTextView nativeAdText) {
    this.rootView = rootView;
    this.nativeAdIconImage = nativeAdIconImage;
    this.nativeAdText = nativeAdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding later means a null parent is accepted only
    // while attachToParent is false.
    View root = inflater.inflate(R.layout.native_ad_layout_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutSubtitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run icon first, then text; each assigns id before searching, so the failing id is
    // known after a break.
    missingId: {
      id = R.id.native_ad_icon_image;
      ImageView nativeAdIconImage = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdIconImage == null) {
        break missingId;
      }

      id = R.id.native_ad_text;
      EllipsizingTextView nativeAdText = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdText == null) {
        break missingId;
      }

      return new NativeAdLayoutSubtitleBinding((LinearLayout) rootView, nativeAdIconImage,
          nativeAdText);
    }
    // If both views are absent, the icon lookup fails first and the message names
    // native_ad_icon_image, never native_ad_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
