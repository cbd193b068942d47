/*
 * Binds the views of the vendor legitimate-interest header layout to typed fields: a
 * ConstraintLayout root holding a RejectButtonView and a text view. Both inflate overloads end in
 * bind, which looks up each child by id and creates the binding only when every child is found.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmelio.appconsentv3.ui.R;
import com.fenmelio.appconsentv3.ui.view.RejectButtonView;

public final class AppconsentV3ItemConsentableDetailVendorLitHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RejectButtonView rejectButton;

  @NonNull
  public final AppCompatTextView textVendorLitHeader;

  /**
   * Private, so instances come only from bind after both children have been found.
   */
  private AppconsentV3ItemConsentableDetailVendorLitHeaderBinding(
      @NonNull ConstraintLayout rootView, @NonNull RejectButtonView rejectButton,
      @NonNull AppCompatTextView textVendorLitHeader) {
    this.rootView = rootView;
    this.rejectButton = rejectButton;
    this.textVendorLitHeader = textVendorLitHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3ItemConsentableDetailVendorLitHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout params of the root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3ItemConsentableDetailVendorLitHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. When attachToParent is true it is added by hand,
    // so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.appconsent_v3_item_consentable_detail_vendor_lit_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3ItemConsentableDetailVendorLitHeaderBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // A break leaves this block and skips the return, so control falls through to the exception
    // below.
    missingId: {
      id = R.id.reject_button;
      RejectButtonView rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.text_vendor_lit_header;
      AppCompatTextView textVendorLitHeader = ViewBindings.findChildViewById(rootView, id);
      if (textVendorLitHeader == null) {
        break missingId;
      }

      // Assumes the layout's root element is a ConstraintLayout, otherwise the cast throws
      // ClassCastException.
      return new AppconsentV3ItemConsentableDetailVendorLitHeaderBinding((ConstraintLayout) rootView,
          rejectButton, textVendorLitHeader);
    }
    // Turns the numeric id into its resource name so the error message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
