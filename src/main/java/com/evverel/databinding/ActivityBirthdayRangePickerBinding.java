/*
 * Binds the age-range picker screen: two choice buttons and a loading view under a FrameLayout
 * root. inflate loads the layout, adds it to a parent only on request, and hands the root to bind.
 * bind resolves the three children by ID in order and throws NullPointerException naming the first
 * one missing.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;

public final class ActivityBirthdayRangePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both buttons are required. bind fails rather than leaving either one null, so callers can use
   * them without null checks.
   */
  @NonNull
  public final Button btnOverEighteen;

  @NonNull
  public final Button btnUnderEighteen;

  @NonNull
  public final LoadingView loadingView;

  private ActivityBirthdayRangePickerBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnOverEighteen, @NonNull Button btnUnderEighteen,
      @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.btnOverEighteen = btnOverEighteen;
    this.btnUnderEighteen = btnUnderEighteen;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBirthdayRangePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBirthdayRangePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params. A null parent with
    // attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_birthday_range_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBirthdayRangePickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnOverEighteen;
      Button btnOverEighteen = ViewBindings.findChildViewById(rootView, id);
      if (btnOverEighteen == null) {
        break missingId;
      }

      id = R.id.btnUnderEighteen;
      Button btnUnderEighteen = ViewBindings.findChildViewById(rootView, id);
      if (btnUnderEighteen == null) {
        break missingId;
      }

      // Looked up last, so its ID is reported only when both buttons were found.
      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all three
      // lookups have passed.
      return new ActivityBirthdayRangePickerBinding((FrameLayout) rootView, btnOverEighteen,
          btnUnderEighteen, loadingView);
    }
    // Only a break reaches this line, so id is the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
