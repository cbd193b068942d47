/*
 * Collects the seven children of the video_container layout under a RelativeLayout root: three
 * ImageViews, an AppCompatTextView, a ProgressBar, a LinearLayout and a ScalableTextureView.
 * inflate builds the layout and passes its root to bind. bind checks each id in declaration order
 * and either constructs the binding or throws, naming the first missing resource. The binding only
 * holds references; it sets no listeners or state on the views.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.ScalableTextureView;

public final class VideoContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewEvveRelVideoIndicator;

  @NonNull
  public final ImageView imageViewMultimediaAnswer;

  @NonNull
  public final ImageView soundbar;

  @NonNull
  public final AppCompatTextView timeElapsed;

  /**
   * Bound as a ProgressBar; its visibility and progress stay as the layout defines them.
   */
  @NonNull
  public final ProgressBar videoBufferIndicator;

  @NonNull
  public final LinearLayout videoPlayingIndicator;

  /**
   * Typed as the project's ScalableTextureView, so the view with this id must be that class or a
   * subclass.
   */
  @NonNull
  public final ScalableTextureView videoSurface;

  private VideoContainerBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ImageView imageViewEvveRelVideoIndicator,
      @NonNull final ImageView imageViewMultimediaAnswer, @NonNull final ImageView soundbar,
      @NonNull final AppCompatTextView timeElapsed, @NonNull final ProgressBar videoBufferIndicator,
      @NonNull final LinearLayout videoPlayingIndicator,
      @NonNull final ScalableTextureView videoSurface) {
    this.rootView = rootView;
    this.imageViewEvveRelVideoIndicator = imageViewEvveRelVideoIndicator;
    this.imageViewMultimediaAnswer = imageViewMultimediaAnswer;
    this.soundbar = soundbar;
    this.timeElapsed = timeElapsed;
    this.videoBufferIndicator = videoBufferIndicator;
    this.videoPlayingIndicator = videoPlayingIndicator;
    this.videoSurface = videoSurface;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoContainerBinding inflate(@NonNull final LayoutInflater inflater) {
    // Gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoContainerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps attaching out of the inflater, so bind always receives the layout root.
    // A given parent still shapes the root's layout params.
    final View root = inflater.inflate(R.layout.video_container, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the seven lookups runs only if every earlier one found its view, so at most one id is
   * ever reported.
   */
  @NonNull
  public static VideoContainerBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imageViewEvveRelVideoIndicator;
      ImageView imageViewEvveRelVideoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEvveRelVideoIndicator == null) {
        break missingId;
      }

      id = R.id.imageViewMultimediaAnswer;
      ImageView imageViewMultimediaAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMultimediaAnswer == null) {
        break missingId;
      }

      id = R.id.soundbar;
      ImageView soundbar = ViewBindings.findChildViewById(rootView, id);
      if (soundbar == null) {
        break missingId;
      }

      id = R.id.timeElapsed;
      AppCompatTextView timeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (timeElapsed == null) {
        break missingId;
      }

      id = R.id.videoBufferIndicator;
      ProgressBar videoBufferIndicator = ViewBindings.findChildViewById(rootView, id);
      if (videoBufferIndicator == null) {
        break missingId;
      }

      id = R.id.videoPlayingIndicator;
      LinearLayout videoPlayingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayingIndicator == null) {
        break missingId;
      }

      id = R.id.videoSurface;
      ScalableTextureView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout, or a ClassCastException follows.
      return new VideoContainerBinding((RelativeLayout) rootView, imageViewEvveRelVideoIndicator,
          imageViewMultimediaAnswer, soundbar, timeElapsed, videoBufferIndicator,
          videoPlayingIndicator, videoSurface);
    }
    // For example, if soundbar is missing, timeElapsed and the later ids are never looked up, and
    // the message names soundbar.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
