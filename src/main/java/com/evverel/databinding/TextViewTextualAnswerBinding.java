/*
 * Wraps a layout whose root is itself a ReadMoreTextView and has no child views to look up. bind
 * therefore only checks for null and casts, and inflate builds the layout and passes its root
 * straight to bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;
import com.evverel.core.view.readmore.ReadMoreTextView;

public final class TextViewTextualAnswerBinding implements ViewBinding {
  @NonNull
  private final ReadMoreTextView rootView;

  private TextViewTextualAnswerBinding(@NonNull ReadMoreTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ReadMoreTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewTextualAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextViewTextualAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_view_textual_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewTextualAnswerBinding bind(@NonNull View rootView) {
    // Despite the NonNull annotation, a null rootView is rejected explicitly. It throws a
    // NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check. A root of any other view class fails here with a
    // ClassCastException.
    return new TextViewTextualAnswerBinding((ReadMoreTextView) rootView);
  }
}
