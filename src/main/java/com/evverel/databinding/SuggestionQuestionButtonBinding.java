/*
 * Binds a layout whose FrameLayout root holds one required ImageView, giving callers a direct
 * reference to it. inflate builds the layout and hands the root to bind. bind looks the image up
 * by id and creates the binding only when it exists; otherwise it throws a NullPointerException
 * naming the missing id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class SuggestionQuestionButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cubeImage;

  private SuggestionQuestionButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cubeImage) {
    this.rootView = rootView;
    this.cubeImage = cubeImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionQuestionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionQuestionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root rather than the parent. A
    // parent that is given only supplies layout params. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.suggestion_question_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionQuestionButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing child view.
    int id;
    missingId: {
      id = R.id.cubeImage;
      ImageView cubeImage = ViewBindings.findChildViewById(rootView, id);
      if (cubeImage == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup, so a missing image is reported before a wrong
      // root type.
      return new SuggestionQuestionButtonBinding((FrameLayout) rootView, cubeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
