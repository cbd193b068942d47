/*
 * Holds typed references to the views of the video_overlay layout: a root RelativeLayout with two
 * ImageViews, two AppCompatTextViews, a SeekBar and a ScalableTextureView. Callers get an instance
 * from either inflate overload, which both end in bind, or by calling bind on a view already
 * inflated from this layout. The constructor is private, so in this class bind is the only place
 * the fields are filled. Every field is final and set once, so a binding stays tied to the views
 * it was bound to.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.ScalableTextureView;

public final class VideoOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final AppCompatTextView elapsed;

  @NonNull
  public final AppCompatTextView length;

  @NonNull
  public final ImageView playToggle;

  @NonNull
  public final SeekBar seeker;

  @NonNull
  public final ScalableTextureView videoTextureView;

  private VideoOverlayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dismiss,
      @NonNull AppCompatTextView elapsed, @NonNull AppCompatTextView length,
      @NonNull ImageView playToggle, @NonNull SeekBar seeker,
      @NonNull ScalableTextureView videoTextureView) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.elapsed = elapsed;
    this.length = length;
    this.playToggle = playToggle;
    this.seeker = seeker;
    this.videoTextureView = videoTextureView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate would otherwise return the parent, while
    // bind needs the layout's own root; the parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.video_overlay, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id first, so when a view is null the break leaves id holding that view's
    // resource id. The order of lookups decides which id is reported when several are missing.
    missingId: {
      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.elapsed;
      AppCompatTextView elapsed = ViewBindings.findChildViewById(rootView, id);
      if (elapsed == null) {
        break missingId;
      }

      id = R.id.length;
      AppCompatTextView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = R.id.playToggle;
      ImageView playToggle = ViewBindings.findChildViewById(rootView, id);
      if (playToggle == null) {
        break missingId;
      }

      id = R.id.seeker;
      SeekBar seeker = ViewBindings.findChildViewById(rootView, id);
      if (seeker == null) {
        break missingId;
      }

      id = R.id.videoTextureView;
      ScalableTextureView videoTextureView = ViewBindings.findChildViewById(rootView, id);
      if (videoTextureView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a RelativeLayout.
      return new VideoOverlayBinding((RelativeLayout) rootView, dismiss, elapsed, length, playToggle,
          seeker, videoTextureView);
    }
    // getResourceName turns the int id into its full resource name, so the message names the
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
