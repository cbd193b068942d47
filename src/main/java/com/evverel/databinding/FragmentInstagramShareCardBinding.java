/*
 * Binds the fragment_instagram_share_card layout to a LoadingView and an AppCompatImageView under
 * a FrameLayout root. Callers either inflate through one of the two inflate overloads or pass an
 * existing tree to bind. bind resolves both children in a fixed order and throws on the first one
 * not found, so a returned binding never holds a null child.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;

public final class FragmentInstagramShareCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingView shareLoadingView;

  @NonNull
  public final AppCompatImageView shareRootImage;

  /**
   * Only bind calls this, and only once both lookups have succeeded.
   */
  private FragmentInstagramShareCardBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingView shareLoadingView, @NonNull AppCompatImageView shareRootImage) {
    this.rootView = rootView;
    this.shareLoadingView = shareLoadingView;
    this.shareRootImage = shareRootImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstagramShareCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstagramShareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; adding it to the parent happens
    // afterwards, and only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_instagram_share_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstagramShareCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a failure leaves id on the view that was absent: with
    // shareLoadingView found and shareRootImage absent, the exception names shareRootImage.
    missingId: {
      id = R.id.shareLoadingView;
      LoadingView shareLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (shareLoadingView == null) {
        break missingId;
      }

      id = R.id.shareRootImage;
      AppCompatImageView shareRootImage = ViewBindings.findChildViewById(rootView, id);
      if (shareRootImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentInstagramShareCardBinding((FrameLayout) rootView, shareLoadingView,
          shareRootImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
