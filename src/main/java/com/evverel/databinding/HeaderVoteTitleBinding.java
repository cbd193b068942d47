/*
 * Wraps the header_vote_title layout, whose only view is an AppCompatTextView root; the binding
 * exposes nothing beyond getRoot. The inflate methods create the text view and bind wraps it.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class HeaderVoteTitleBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Takes only the root because the layout binds no child views.
   */
  private HeaderVoteTitleBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderVoteTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderVoteTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by addView below.
    View root = inflater.inflate(R.layout.header_vote_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderVoteTitleBinding bind(@NonNull View rootView) {
    // A null root is the only case rejected with the message "rootView"; a non-null root of
    // another type fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HeaderVoteTitleBinding((AppCompatTextView) rootView);
  }
}
