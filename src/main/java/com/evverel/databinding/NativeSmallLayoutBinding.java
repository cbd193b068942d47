/*
 * Binds native_small_layout, a RelativeLayout root that holds a complete small native ad: content
 * host, call-to-action button, icon, options frame, text and title, each found by id. Callers use
 * an inflate overload, which inflates unattached, attaches on request and calls bind, or call bind
 * on an existing root. bind resolves six ids in a fixed order and stops at the first one missing,
 * so either every field is set or no binding is returned.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.advertisements.natives.EllipsizingTextView;

public final class NativeSmallLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout nativeAdContentHost;

  @NonNull
  public final Button nativeAdCta;

  @NonNull
  public final ImageView nativeAdIconImage;

  @NonNull
  public final FrameLayout nativeAdOptions;

  @NonNull
  public final EllipsizingTextView nativeAdText;

  @NonNull
  public final AppCompatTextView nativeAdTitle;

  private NativeSmallLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout nativeAdContentHost, @NonNull Button nativeAdCta,
      @NonNull ImageView nativeAdIconImage, @NonNull FrameLayout nativeAdOptions,
      @NonNull EllipsizingTextView nativeAdText, @NonNull AppCompatTextView nativeAdTitle) {
    this.rootView = rootView;
    this.nativeAdContentHost = nativeAdContentHost;
    this.nativeAdCta = nativeAdCta;
    this.nativeAdIconImage = nativeAdIconImage;
    this.nativeAdOptions = nativeAdOptions;
    this.nativeAdText = nativeAdText;
    this.nativeAdTitle = nativeAdTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeSmallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeSmallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, shapes the root's layout params; when attachToParent is true it must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.native_small_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeSmallLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id in id before searching, so any break leaves id holding exactly the
    // view that was not found.
    missingId: {
      id = R.id.native_ad_content_host;
      FrameLayout nativeAdContentHost = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContentHost == null) {
        break missingId;
      }

      id = R.id.native_ad_cta;
      // findChildViewById returns a generic type, so if the view with this id is not a Button the
      // assignment throws ClassCastException rather than breaking out.
      Button nativeAdCta = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdCta == null) {
        break missingId;
      }

      id = R.id.native_ad_icon_image;
      ImageView nativeAdIconImage = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdIconImage == null) {
        break missingId;
      }

      id = R.id.native_ad_options;
      FrameLayout nativeAdOptions = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdOptions == null) {
        break missingId;
      }

      id = R.id.native_ad_text;
      EllipsizingTextView nativeAdText = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdText == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      AppCompatTextView nativeAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdTitle == null) {
        break missingId;
      }

      return new NativeSmallLayoutBinding((RelativeLayout) rootView, nativeAdContentHost, nativeAdCta,
          nativeAdIconImage, nativeAdOptions, nativeAdText, nativeAdTitle);
    }
    // Example: if native_ad_cta and native_ad_title are both absent, the content host is found,
    // the cta lookup breaks out, and the message names native_ad_cta in package:id/name form; the
    // title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
