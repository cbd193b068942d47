/*
 * Wraps a small LinearLayout holding two mood-change text buttons, a cancel button and a watch-ad
 * button, and exposes them as typed fields. inflate creates the views, and bind looks up both by
 * id, throwing with the missing id's name if either is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ButtonsMoodChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView moodChangeCancelBtn;

  @NonNull
  public final AppCompatTextView moodChangeWatchAdBtn;

  private ButtonsMoodChangeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView moodChangeCancelBtn,
      @NonNull AppCompatTextView moodChangeWatchAdBtn) {
    this.rootView = rootView;
    this.moodChangeCancelBtn = moodChangeCancelBtn;
    this.moodChangeWatchAdBtn = moodChangeWatchAdBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsMoodChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsMoodChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only to supply layout params; attaching, if requested, happens in the next
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.buttons_mood_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsMoodChangeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cancel button is checked first, so when both are missing the message names
      // mood_change_cancel_btn.
      id = R.id.mood_change_cancel_btn;
      AppCompatTextView moodChangeCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (moodChangeCancelBtn == null) {
        break missingId;
      }

      id = R.id.mood_change_watch_ad_btn;
      AppCompatTextView moodChangeWatchAdBtn = ViewBindings.findChildViewById(rootView, id);
      if (moodChangeWatchAdBtn == null) {
        break missingId;
      }

      // Both lookups succeeded; the root is cast to LinearLayout, which throws ClassCastException
      // for any other root type.
      return new ButtonsMoodChangeBinding((LinearLayout) rootView, moodChangeCancelBtn,
          moodChangeWatchAdBtn);
    }
    // The message carries the full resource name of the failing id, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
