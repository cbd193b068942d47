/*
 * Wraps one page of the photo gallery pager. inflate builds R.layout.pager_item_photo_gallery, and
 * bind finds the single PhotoView inside the FrameLayout root. If that view is absent, bind
 * throws.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class PagerItemPhotoGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photo;

  private PagerItemPhotoGalleryBinding(@NonNull FrameLayout rootView, @NonNull PhotoView photo) {
    this.rootView = rootView;
    this.photo = photo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the page is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the page itself. addView below does
    // the attaching when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pager_item_photo_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemPhotoGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is only one lookup, so a break here always means the photo view was not found. id
    // still holds its id for the message.
    missingId: {
      id = R.id.photo;
      PhotoView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout with another root type fails here.
      return new PagerItemPhotoGalleryBinding((FrameLayout) rootView, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
