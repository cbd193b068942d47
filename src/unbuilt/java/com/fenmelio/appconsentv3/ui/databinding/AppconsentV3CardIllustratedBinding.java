/*
 * Binds the illustrated card layout, whose one required child is an image view, and holds the root
 * and that image as final fields. Callers either inflate through one of the two inflate overloads
 * or pass an existing view to bind. Every route ends in bind's lookup, which returns a holder or
 * throws.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3CardIllustratedBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Non-null once constructed, because bind only calls the constructor after the lookup succeeded.
   */
  @NonNull
  public final AppCompatImageView imageBannerBackground;

  private AppconsentV3CardIllustratedBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imageBannerBackground) {
    this.rootView = rootView;
    this.imageBannerBackground = imageBannerBackground;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3CardIllustratedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3CardIllustratedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off, so the parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.appconsent_v3_card_illustrated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3CardIllustratedBinding bind(@NonNull View rootView) {
    // Leaves the block and reports the missing view when a required child is absent.
    int id;
    missingId: {
      // Set before searching so the failure path below reports this exact ID.
      id = R.id.image_banner_background;
      AppCompatImageView imageBannerBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBannerBackground == null) {
        break missingId;
      }

      // Fails with ClassCastException when the layout's root is not a LinearLayoutCompat.
      return new AppconsentV3CardIllustratedBinding((LinearLayoutCompat) rootView,
          imageBannerBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
