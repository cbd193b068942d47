/*
 * Binds the shoutout_custom_dialog layout: a LinearLayout root with two AppCompatTextView
 * children, found under the IDs textView and textViewMessage. inflate feeds the inflated root to
 * bind. bind resolves both IDs in order and throws naming the first one missing, so a returned
 * binding never holds a null field.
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

public final class ShoutoutCustomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textViewMessage;

  private ShoutoutCustomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textViewMessage) {
    this.rootView = rootView;
    this.textView = textView;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoutoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoutoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens below, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.shoutout_custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoutoutCustomDialogBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The lookup uses the resource ID literally named textView. A layout that names its view
      // differently fails here with that ID in the message.
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
      if (textView == null) {
        id = R.id.textView;
        break missingId;
      }
      // Checked only after textView was found; if both are missing, the message names textView.
      AppCompatTextView textViewMessage = ViewBindings.findChildViewById(rootView, R.id.textViewMessage);
      if (textViewMessage == null) {
        id = R.id.textViewMessage;
        break missingId;
      }
      // The LinearLayout cast requires the layout's root; other root types throw
      // ClassCastException.
      return new ShoutoutCustomDialogBinding((LinearLayout) rootView, textView, textViewMessage);
    }
    // Converts the int ID into its "package:id/name" string for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
