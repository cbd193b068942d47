/*
 * Binds the views of R.layout.activity_full_screen_preview to typed fields: an ImageView, a
 * PhotoView (a zoomable ImageView), a ProgressBar and an AskVideoView. Both inflate overloads
 * build the view tree and pass it to bind, which looks up each required child once and builds the
 * object. bind also works on a tree inflated elsewhere. The fields are final and set only by the
 * private constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.AskVideoView;
import com.github.chrisbanes.photoview.PhotoView;

public final class ActivityFullScreenPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView fullScreenPreviewGif;

  @NonNull
  public final PhotoView fullScreenPreviewImageView;

  @NonNull
  public final ProgressBar fullScreenPreviewProgress;

  @NonNull
  public final AskVideoView fullScreenPreviewVideoView;

  private ActivityFullScreenPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView fullScreenPreviewGif, @NonNull PhotoView fullScreenPreviewImageView,
      @NonNull ProgressBar fullScreenPreviewProgress,
      @NonNull AskVideoView fullScreenPreviewVideoView) {
    this.rootView = rootView;
    this.fullScreenPreviewGif = fullScreenPreviewGif;
    this.fullScreenPreviewImageView = fullScreenPreviewImageView;
    this.fullScreenPreviewProgress = fullScreenPreviewProgress;
    this.fullScreenPreviewVideoView = fullScreenPreviewVideoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams apply to the root; attaching is done by hand
    // below, so the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_full_screen_preview, parent, false);
    // Attaching with a null parent throws NullPointerException at addView, so a parent is required
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullScreenPreviewBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id that was looked up last.
    int id;
    missingId: {
      id = R.id.fullScreenPreviewGif;
      // findChildViewById searches below rootView, not rootView itself. Its generic result means a
      // child with this id but another class fails with ClassCastException here.
      ImageView fullScreenPreviewGif = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenPreviewGif == null) {
        break missingId;
      }

      id = R.id.fullScreenPreviewImageView;
      PhotoView fullScreenPreviewImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenPreviewImageView == null) {
        break missingId;
      }

      id = R.id.fullScreenPreviewProgress;
      ProgressBar fullScreenPreviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenPreviewProgress == null) {
        break missingId;
      }

      id = R.id.fullScreenPreviewVideoView;
      AskVideoView fullScreenPreviewVideoView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenPreviewVideoView == null) {
        break missingId;
      }

      return new ActivityFullScreenPreviewBinding((FrameLayout) rootView, fullScreenPreviewGif,
          fullScreenPreviewImageView, fullScreenPreviewProgress, fullScreenPreviewVideoView);
    }
    // Example: if the progress bar is absent, id still holds R.id.fullScreenPreviewProgress, so
    // the message names that resource and the video view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
