/*
 * Wraps a FrameLayout holding a ProgressBar and a close image button, and exposes both as typed
 * fields. inflate creates the tree from its layout, and bind resolves the progress bar and then
 * the button, throwing with the resource name of the first missing id if either is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class CloseBtnWithTimerWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar closeBtnProgressBar;

  @NonNull
  public final AppCompatImageView dialogMrecCloseBtn;

  private CloseBtnWithTimerWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar closeBtnProgressBar, @NonNull AppCompatImageView dialogMrecCloseBtn) {
    this.rootView = rootView;
    this.closeBtnProgressBar = closeBtnProgressBar;
    this.dialogMrecCloseBtn = dialogMrecCloseBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseBtnWithTimerWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and layout params declared on the root
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseBtnWithTimerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to generate layout params; when attachToParent is true it must be
    // non-null for the add that follows.
    View root = inflater.inflate(R.layout.close_btn_with_timer_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseBtnWithTimerWidgetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The progress bar is checked first, so if both views are absent the message names
      // closeBtnProgressBar.
      id = R.id.closeBtnProgressBar;
      ProgressBar closeBtnProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (closeBtnProgressBar == null) {
        break missingId;
      }

      id = R.id.dialogMrecCloseBtn;
      AppCompatImageView dialogMrecCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogMrecCloseBtn == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed, and it throws
      // ClassCastException for any other root type.
      return new CloseBtnWithTimerWidgetBinding((FrameLayout) rootView, closeBtnProgressBar,
          dialogMrecCloseBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
