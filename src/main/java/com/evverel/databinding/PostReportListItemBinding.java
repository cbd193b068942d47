/*
 * Wraps the report-row layout, whose root is itself the one text view, so getRoot and
 * postReportItem return the same object. Both inflate overloads build the view and pass it to
 * bind, which does the cast.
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

public final class PostReportListItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView postReportItem;

  private PostReportListItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView postReportItem) {
    this.rootView = rootView;
    this.postReportItem = postReportItem;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PostReportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is detached and the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostReportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here, because attach is false. The addView
    // below does any attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.post_report_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostReportListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here.
    AppCompatTextView postReportItem = (AppCompatTextView) rootView;

    return new PostReportListItemBinding((AppCompatTextView) rootView, postReportItem);
  }
}
