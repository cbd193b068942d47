/*
 * Binds native_ad_layout_cta, a layout that is a single CtaButton, and exposes that button both as
 * the root and as the nativeAdCta field. bind needs no id lookup; it checks for null and casts,
 * and both inflate overloads end there.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;
import com.evverel.advertisements.natives.CtaButton;

public final class NativeAdLayoutCtaBinding implements ViewBinding {
  @NonNull
  private final CtaButton rootView;

  /**
   * Same object as rootView, so changes through either reference affect the one button.
   */
  @NonNull
  public final CtaButton nativeAdCta;

  private NativeAdLayoutCtaBinding(@NonNull CtaButton rootView, @NonNull CtaButton nativeAdCta) {
    this.rootView = rootView;
    this.nativeAdCta = nativeAdCta;
  }

  @Override
  @NonNull
  public CtaButton getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ad_layout_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutCtaBinding bind(@NonNull View rootView) {
    // Guards the cast below, since casting null would succeed and yield a binding holding null;
    // instead a NullPointerException with message rootView is thrown.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CtaButton nativeAdCta = (CtaButton) rootView;

    return new NativeAdLayoutCtaBinding((CtaButton) rootView, nativeAdCta);
  }
}
