/*
 * Binds the dialog_simple layout, a LinearLayout holding a title and a message text. Either
 * inflate overload creates the tree and sends the root to bind. bind resolves both children by id
 * and throws, with the missing view's resource name, when one is absent. Instances come only from
 * bind, through the private constructor.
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

public final class DialogSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor and never reassigned; it points into the same tree that getRoot
   * returns.
   */
  @NonNull
  public final AppCompatTextView simpleDialogMessage;

  @NonNull
  public final AppCompatTextView simpleDialogTitle;

  private DialogSimpleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView simpleDialogMessage, @NonNull AppCompatTextView simpleDialogTitle) {
    this.rootView = rootView;
    this.simpleDialogMessage = simpleDialogMessage;
    this.simpleDialogTitle = simpleDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built; the separate addView does the
    // attaching, so bind gets the layout's own root.
    View root = inflater.inflate(R.layout.dialog_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The message is checked first; with both views missing, the reported id is
      // simpleDialogMessage.
      id = R.id.simpleDialogMessage;
      AppCompatTextView simpleDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (simpleDialogMessage == null) {
        break missingId;
      }

      id = R.id.simpleDialogTitle;
      AppCompatTextView simpleDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleDialogTitle == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast throws ClassCastException if the layout root is not a
      // LinearLayout.
      return new DialogSimpleBinding((LinearLayout) rootView, simpleDialogMessage, simpleDialogTitle);
    }
    // Builds the readable package:type/entry name of the id left by the failing step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
