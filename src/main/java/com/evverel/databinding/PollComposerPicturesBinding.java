/*
 * Wraps the picture area of the poll composer. inflate builds R.layout.poll_composer_pictures, and
 * bind collects four views from under the FrameLayout root: the versus label, the left and right
 * container frames and a progress bar. All four are required, and bind throws naming the first one
 * missing in lookup order. The containers are exposed as FrameLayouts, which accept children
 * through addView.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class PollComposerPicturesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView photoPollVersus;

  /**
   * Nothing in this class adds content to either container, so whatever they show is placed by the
   * code holding the binding.
   */
  @NonNull
  public final FrameLayout pollComposerLeftContainer;

  @NonNull
  public final FrameLayout pollComposerRightContainer;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private. bind calls it only once all four views are non-null.
   */
  private PollComposerPicturesBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView photoPollVersus,
      @NonNull FrameLayout pollComposerLeftContainer,
      @NonNull FrameLayout pollComposerRightContainer, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.photoPollVersus = photoPollVersus;
    this.pollComposerLeftContainer = pollComposerLeftContainer;
    this.pollComposerRightContainer = pollComposerRightContainer;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollComposerPicturesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollComposerPicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is left to addView so the method
    // returns the inflated FrameLayout.
    View root = inflater.inflate(R.layout.poll_composer_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollComposerPicturesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. For example, if pollComposerRightContainer is missing, the first
    // two lookups succeed, id is left on the right container, and progress is never searched.
    missingId: {
      id = R.id.photoPollVersus;
      AppCompatTextView photoPollVersus = ViewBindings.findChildViewById(rootView, id);
      if (photoPollVersus == null) {
        break missingId;
      }

      id = R.id.pollComposerLeftContainer;
      FrameLayout pollComposerLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (pollComposerLeftContainer == null) {
        break missingId;
      }

      id = R.id.pollComposerRightContainer;
      FrameLayout pollComposerRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (pollComposerRightContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a different root type in the layout makes this cast throw.
      return new PollComposerPicturesBinding((FrameLayout) rootView, photoPollVersus,
          pollComposerLeftContainer, pollComposerRightContainer, progress);
    }
    // Converts the id of the failed lookup to its resource name so the exception says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
