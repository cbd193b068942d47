/*
 * Wraps the gift_item_layout resource, whose whole content is a single NetworkImageView that
 * serves as both the root and the imageViewGiftItem field. The inflate methods create that view
 * and bind wraps it without any child lookup.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class GiftItemLayoutBinding implements ViewBinding {
  @NonNull
  private final NetworkImageView rootView;

  @NonNull
  public final NetworkImageView imageViewGiftItem;

  private GiftItemLayoutBinding(@NonNull NetworkImageView rootView,
      @NonNull NetworkImageView imageViewGiftItem) {
    this.rootView = rootView;
    this.imageViewGiftItem = imageViewGiftItem;
  }

  @Override
  @NonNull
  public NetworkImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens through addView below
    // when requested.
    View root = inflater.inflate(R.layout.gift_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftItemLayoutBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, the only check is against a null root, reported with
    // the parameter name as message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the gift image, so both fields end up holding the same object; a root of
    // another type fails this cast.
    NetworkImageView imageViewGiftItem = (NetworkImageView) rootView;

    return new GiftItemLayoutBinding((NetworkImageView) rootView, imageViewGiftItem);
  }
}
