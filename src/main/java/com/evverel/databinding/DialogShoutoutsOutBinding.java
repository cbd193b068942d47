/*
 * Binds the dialog_shoutouts_out layout, a LinearLayout with a title and a message text. inflate
 * builds the tree and passes its root to bind, which requires both views and otherwise throws,
 * naming the missing id. The constructor is private, so every binding comes from bind.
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

public final class DialogShoutoutsOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both text fields must exist in the layout; bind never produces an instance with either one
   * absent.
   */
  @NonNull
  public final AppCompatTextView textViewMessage;

  @NonNull
  public final AppCompatTextView textViewTitle;

  private DialogShoutoutsOutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView textViewMessage, @NonNull AppCompatTextView textViewTitle) {
    this.rootView = rootView;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShoutoutsOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShoutoutsOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; the optional addView
    // attaches it afterwards.
    View root = inflater.inflate(R.layout.dialog_shoutouts_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShoutoutsOutBinding bind(@NonNull View rootView) {
    int id;
    // The message is looked up before the title, so if both are absent the exception names
    // textViewMessage.
    missingId: {
      id = R.id.textViewMessage;
      AppCompatTextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      AppCompatTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogShoutoutsOutBinding((LinearLayout) rootView, textViewMessage, textViewTitle);
    }
    // Converts the failing id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
