/*
 * Wraps the inflated incomplete_indicator_preference layout, a LinearLayout root with one
 * ImageView child, so callers reach the image without their own id lookups. Both inflate overloads
 * end in bind, which can also be handed an existing root directly. bind throws if the image is
 * absent, so every instance holds a non-null view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class IncompleteIndicatorPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView incompleteIndicator;

  private IncompleteIndicatorPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView incompleteIndicator) {
    this.rootView = rootView;
    this.incompleteIndicator = incompleteIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncompleteIndicatorPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncompleteIndicatorPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets parent supply layout params. Attaching by hand afterwards
    // means a true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.incomplete_indicator_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncompleteIndicatorPreferenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup's result type comes from this assignment, so a view with this id but a class
      // other than ImageView fails with ClassCastException here rather than reaching the null
      // check.
      ImageView incompleteIndicator = ViewBindings.findChildViewById(rootView, R.id.incompleteIndicator);
      if (incompleteIndicator == null) {
        id = R.id.incompleteIndicator;
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException at this cast, even when the
      // image was found.
      return new IncompleteIndicatorPreferenceBinding((LinearLayout) rootView, incompleteIndicator
          );
    }
    // Reached only when the block above was left by break; the id becomes its package:id/entry
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
