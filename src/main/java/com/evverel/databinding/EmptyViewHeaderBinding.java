/*
 * Gives typed access to the empty_view_header layout: a LinearLayout root holding an image, a
 * title and a description. inflate creates the tree and bind finds the three children by ID in a
 * fixed order. bind throws with the resource name of the first child it cannot find, so a returned
 * binding never holds a null view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class EmptyViewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView emptyViewDescription;

  @NonNull
  public final ImageView emptyViewImage;

  @NonNull
  public final AppCompatTextView emptyViewTitle;

  /**
   * The constructor is private, so bind is the only caller and all three views have already been
   * checked for null.
   */
  private EmptyViewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView emptyViewDescription, @NonNull ImageView emptyViewImage,
      @NonNull AppCompatTextView emptyViewTitle) {
    this.rootView = rootView;
    this.emptyViewDescription = emptyViewDescription;
    this.emptyViewImage = emptyViewImage;
    this.emptyViewTitle = emptyViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the parent only supplies layout params and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.empty_view_header, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    // The search order is description, image, then title. If the description is missing, the other
    // two are never searched and the exception names emptyViewDescription.
    missingId: {
      id = R.id.emptyViewDescription;
      AppCompatTextView emptyViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewDescription == null) {
        break missingId;
      }

      id = R.id.emptyViewImage;
      ImageView emptyViewImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewImage == null) {
        break missingId;
      }

      id = R.id.emptyViewTitle;
      AppCompatTextView emptyViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new EmptyViewHeaderBinding((LinearLayout) rootView, emptyViewDescription,
          emptyViewImage, emptyViewTitle);
    }
    // This is reached only through a break. The numeric ID is turned into its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
