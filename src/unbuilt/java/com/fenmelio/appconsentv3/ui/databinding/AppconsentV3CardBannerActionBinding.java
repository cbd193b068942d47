/*
 * Gives typed access to the appconsent_v3_card_banner_action layout: a LinearLayoutCompat root
 * holding one NoticeBannerView. The inflate overloads build the tree and hand the root to bind.
 * bind looks up the banner by ID and returns a binding only if the banner is found; otherwise it
 * throws a NullPointerException naming the missing ID.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmelio.appconsentv3.ui.R;
import com.fenmelio.appconsentv3.ui.view.NoticeBannerView;

public final class AppconsentV3CardBannerActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final NoticeBannerView layoutConsentActionBanner;

  private AppconsentV3CardBannerActionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull NoticeBannerView layoutConsentActionBanner) {
    this.rootView = rootView;
    this.layoutConsentActionBanner = layoutConsentActionBanner;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3CardBannerActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so getRoot() must be placed in a hierarchy by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3CardBannerActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned detached, and parent receives it only when attachToParent is
    // true. With a true flag, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.appconsent_v3_card_banner_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3CardBannerActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the missing view.
    int id;
    missingId: {
      // Unlike the single-view bindings, this one has no explicit null check. The banner is a
      // child looked up by ID rather than the root itself, so a layout without it reaches the
      // throw below.
      id = R.id.layout_consent_action_banner;
      NoticeBannerView layoutConsentActionBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutConsentActionBanner == null) {
        break missingId;
      }

      // The root is cast only after the banner is found, so a root of the wrong type shows up as
      // ClassCastException here, not as a missing-view error.
      return new AppconsentV3CardBannerActionBinding((LinearLayoutCompat) rootView,
          layoutConsentActionBanner);
    }
    // Turns the int ID into its resource name for the message; this runs only when the banner
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
