/*
 * Wraps the single-line notification layout, whose root view is also its only bound view. inflate
 * builds R.layout.notification_single_line, and bind exposes that root both through getRoot and as
 * titleNotification.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class NotificationSingleLineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleNotification;

  private NotificationSingleLineBinding(@NonNull TextView rootView,
      @NonNull TextView titleNotification) {
    this.rootView = rootView;
    this.titleNotification = titleNotification;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching, if requested, is done by addView so the
    // returned root is the inflated TextView.
    View root = inflater.inflate(R.layout.notification_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSingleLineBinding bind(@NonNull View rootView) {
    // This check is needed because the casts below are the only use of rootView, and casting null
    // in Java does not fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the title, so both fields refer to the same
    // TextView. A root that is not a TextView throws ClassCastException.
    TextView titleNotification = (TextView) rootView;

    return new NotificationSingleLineBinding((TextView) rootView, titleNotification);
  }
}
