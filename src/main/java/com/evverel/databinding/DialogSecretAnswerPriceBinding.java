/*
 * Wraps the dialog_secret_answer_price layout in typed, final view references: a close image, a
 * LockedToggle, a RecyclerView and a title text. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up every required child by id in a fixed order and throws,
 * naming the first one it cannot find. A binding therefore exists only when all four views were
 * found, and its fields point into that one inflated tree for as long as it lives.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.animatedToggle.LockedToggle;

public final class DialogSecretAnswerPriceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed FrameLayout because bind casts the
   * layout root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView secretAnswerPriceDialogClose;

  @NonNull
  public final LockedToggle secretAnswerPriceDialogLockedToggle;

  @NonNull
  public final RecyclerView secretAnswerPriceDialogRecyclerView;

  @NonNull
  public final AppCompatTextView secretAnswerPriceDialogTitle;

  private DialogSecretAnswerPriceBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView secretAnswerPriceDialogClose,
      @NonNull LockedToggle secretAnswerPriceDialogLockedToggle,
      @NonNull RecyclerView secretAnswerPriceDialogRecyclerView,
      @NonNull AppCompatTextView secretAnswerPriceDialogTitle) {
    this.rootView = rootView;
    this.secretAnswerPriceDialogClose = secretAnswerPriceDialogClose;
    this.secretAnswerPriceDialogLockedToggle = secretAnswerPriceDialogLockedToggle;
    this.secretAnswerPriceDialogRecyclerView = secretAnswerPriceDialogRecyclerView;
    this.secretAnswerPriceDialogTitle = secretAnswerPriceDialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSecretAnswerPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no parent-derived layout params and stays
    // detached, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSecretAnswerPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view, so the returned root is the layout's own root and the
    // addView below alone decides attachment.
    View root = inflater.inflate(R.layout.dialog_secret_answer_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSecretAnswerPriceBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first view that
    // was not found; checks run close, toggle, list, title, which fixes which missing view gets
    // reported.
    missingId: {
      id = R.id.secretAnswerPriceDialogClose;
      // The generic lookup is cast to the declared type on assignment, so a view with this id but
      // a different class throws ClassCastException rather than yielding null.
      ImageView secretAnswerPriceDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (secretAnswerPriceDialogClose == null) {
        break missingId;
      }

      id = R.id.secretAnswerPriceDialogLockedToggle;
      LockedToggle secretAnswerPriceDialogLockedToggle = ViewBindings.findChildViewById(rootView, id);
      if (secretAnswerPriceDialogLockedToggle == null) {
        break missingId;
      }

      id = R.id.secretAnswerPriceDialogRecyclerView;
      RecyclerView secretAnswerPriceDialogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secretAnswerPriceDialogRecyclerView == null) {
        break missingId;
      }

      id = R.id.secretAnswerPriceDialogTitle;
      AppCompatTextView secretAnswerPriceDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (secretAnswerPriceDialogTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new DialogSecretAnswerPriceBinding((FrameLayout) rootView,
          secretAnswerPriceDialogClose, secretAnswerPriceDialogLockedToggle,
          secretAnswerPriceDialogRecyclerView, secretAnswerPriceDialogTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // with, for example, id/secretAnswerPriceDialogTitle when the title is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
