/*
 * Binds the view_dimmed_answer_background layout, whose root is its only bound view, so rootView
 * and dimmedView refer to the same object. bind makes no child lookups; it only rejects null and
 * wraps the view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class ViewDimmedAnswerBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View dimmedView;

  private ViewDimmedAnswerBackgroundBinding(@NonNull View rootView, @NonNull View dimmedView) {
    this.rootView = rootView;
    this.dimmedView = dimmedView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDimmedAnswerBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDimmedAnswerBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root, not the parent, so the binding wraps the right
    // view.
    View root = inflater.inflate(R.layout.view_dimmed_answer_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDimmedAnswerBackgroundBinding bind(@NonNull View rootView) {
    // The explicit check gives a null argument a NullPointerException named rootView, because
    // nothing else in bind would dereference it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view fills both fields because the layout root is the dimmed view itself.
    return new ViewDimmedAnswerBackgroundBinding(rootView, rootView);
  }
}
