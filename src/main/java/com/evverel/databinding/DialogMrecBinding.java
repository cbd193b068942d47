/*
 * Turns the dialog_mrec layout into a DialogMrecBinding whose final fields hold its LinearLayout
 * root and five required child views. Both inflate overloads end in bind. bind looks up each child
 * by id and builds the binding only when all five exist; otherwise it throws a
 * NullPointerException naming the first one it could not find.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.CloseBtnWithTimer;
import com.evverel.core.view.RoundedCornersFrameLayout;

public final class DialogMrecBinding implements ViewBinding {

  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CloseBtnWithTimer dialogMrecCloseBtn;

  @NonNull
  public final RoundedCornersFrameLayout dialogMrecContainer;

  @NonNull
  public final AppCompatTextView dialogMrecDescription;

  @NonNull
  public final ProgressBar dialogMrecProgress;

  @NonNull
  public final AppCompatTextView dialogMrecTitle;

  /**
   * Private, so each instance comes from bind after all five lookups succeeded; that is what lets
   * every field be marked NonNull.
   */
  private DialogMrecBinding(@NonNull LinearLayout rootView, @NonNull CloseBtnWithTimer dialogMrecCloseBtn,
      @NonNull RoundedCornersFrameLayout dialogMrecContainer,
      @NonNull AppCompatTextView dialogMrecDescription, @NonNull ProgressBar dialogMrecProgress,
      @NonNull AppCompatTextView dialogMrecTitle) {
    this.rootView = rootView;
    this.dialogMrecCloseBtn = dialogMrecCloseBtn;
    this.dialogMrecContainer = dialogMrecContainer;
    this.dialogMrecDescription = dialogMrecDescription;
    this.dialogMrecProgress = dialogMrecProgress;
    this.dialogMrecTitle = dialogMrecTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMrecBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root's own layout_ attributes, and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMrecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than
    // parent, which bind needs; parent is still passed so the root gets layout params from it. A
    // true attachToParent with a null parent fails on addView below.
    View root = inflater.inflate(R.layout.dialog_mrec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMrecBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that was not found.
    int id;
    // Lookups run in the order below and stop at the first miss: if both dialogMrecContainer and
    // dialogMrecTitle are absent, only dialogMrecContainer is reported.
    missingId: {
      id = R.id.dialogMrecCloseBtn;
      CloseBtnWithTimer dialogMrecCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogMrecCloseBtn == null) {
        break missingId;
      }

      id = R.id.dialogMrecContainer;
      RoundedCornersFrameLayout dialogMrecContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogMrecContainer == null) {
        break missingId;
      }

      id = R.id.dialogMrecDescription;
      AppCompatTextView dialogMrecDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogMrecDescription == null) {
        break missingId;
      }

      id = R.id.dialogMrecProgress;
      ProgressBar dialogMrecProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogMrecProgress == null) {
        break missingId;
      }

      id = R.id.dialogMrecTitle;
      AppCompatTextView dialogMrecTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogMrecTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogMrecBinding((LinearLayout) rootView, dialogMrecCloseBtn, dialogMrecContainer,
          dialogMrecDescription, dialogMrecProgress, dialogMrecTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
