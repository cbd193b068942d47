/*
 * Wraps a layout whose whole content is a single AppCompatTextView, so the binding has no child
 * fields and getRoot returns that text view directly. Both inflate overloads lead into bind, which
 * needs no id lookups.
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

public final class KarmaDialogMessageTextViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private KarmaDialogMessageTextViewBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KarmaDialogMessageTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KarmaDialogMessageTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.karma_dialog_message_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KarmaDialogMessageTextViewBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail first, this check is what reports a null root, as a
    // NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException.
    return new KarmaDialogMessageTextViewBinding((AppCompatTextView) rootView);
  }
}
