/*
 * Binds the small timer layout that the discount dialog includes, exposing its root LinearLayout
 * and two text views. bind uses the root itself as timerLayout, then looks up timer_text and then
 * timer_time. If either is absent, it throws a NullPointerException naming the first missing id.
 * The discount binding calls bind on its timer_include view, and the inflate overloads cover use
 * on its own.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogCustomTemaplatesTimerIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final EmojiAppCompatTextView timerText;

  @NonNull
  public final EmojiAppCompatTextView timerTime;

  private DialogCustomTemaplatesTimerIncludeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout timerLayout, @NonNull EmojiAppCompatTextView timerText,
      @NonNull EmojiAppCompatTextView timerTime) {
    this.rootView = rootView;
    this.timerLayout = timerLayout;
    this.timerText = timerText;
    this.timerTime = timerTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomTemaplatesTimerIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomTemaplatesTimerIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so a non-null parent only lends its layout params. Attaching with a
    // null parent would throw at addView.
    View root = inflater.inflate(R.layout.dialog_custom_temaplates_timer_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomTemaplatesTimerIncludeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The layout's root is its timerLayout, so no lookup is done: this field and getRoot()
      // return the same object. A root that is not a LinearLayout throws ClassCastException here,
      // before any child check.
      LinearLayout timerLayout = (LinearLayout) rootView;

      id = R.id.timer_text;
      EmojiAppCompatTextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.timer_time;
      EmojiAppCompatTextView timerTime = ViewBindings.findChildViewById(rootView, id);
      if (timerTime == null) {
        break missingId;
      }

      return new DialogCustomTemaplatesTimerIncludeBinding((LinearLayout) rootView, timerLayout,
          timerText, timerTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
