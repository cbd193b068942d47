/*
 * Binds the image_container layout: a RelativeLayout holding three ImageViews, identified by the
 * GIF indicator, multimedia answer and YouTube indicator IDs. The inflate methods create the
 * layout and hand its root to bind, which looks up the three views in that order and builds the
 * binding only if all are found; otherwise it throws naming the first missing ID.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ImageContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewGifIndicator;

  @NonNull
  public final ImageView imageViewMultimediaAnswer;

  @NonNull
  public final ImageView imageViewYouTubeIndicator;

  private ImageContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewGifIndicator, @NonNull ImageView imageViewMultimediaAnswer,
      @NonNull ImageView imageViewYouTubeIndicator) {
    this.rootView = rootView;
    this.imageViewGifIndicator = imageViewGifIndicator;
    this.imageViewMultimediaAnswer = imageViewMultimediaAnswer;
    this.imageViewYouTubeIndicator = imageViewYouTubeIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; a true attachToParent needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.image_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageContainerBinding bind(@NonNull View rootView) {
    // Holds the ID being searched; because it is set just before each search, a break leaves it
    // naming the view that failed.
    int id;
    missingId: {
      id = R.id.imageViewGifIndicator;
      ImageView imageViewGifIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGifIndicator == null) {
        break missingId;
      }

      // Reached only if the GIF indicator was found; for example, when imageViewMultimediaAnswer
      // is absent the error names it and imageViewYouTubeIndicator is never searched.
      id = R.id.imageViewMultimediaAnswer;
      ImageView imageViewMultimediaAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMultimediaAnswer == null) {
        break missingId;
      }

      id = R.id.imageViewYouTubeIndicator;
      ImageView imageViewYouTubeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageViewYouTubeIndicator == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all three lookups have succeeded.
      return new ImageContainerBinding((RelativeLayout) rootView, imageViewGifIndicator,
          imageViewMultimediaAnswer, imageViewYouTubeIndicator);
    }
    // Resource name of the failing ID, used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
