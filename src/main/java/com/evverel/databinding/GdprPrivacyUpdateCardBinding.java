/*
 * Binds the views of the gdpr_privacy_update_card layout, whose root LinearLayout is itself the
 * card, along with a description text and an OK button. The inflate methods create the layout and
 * pass its root to bind; bind checks both children in order and either returns the filled binding
 * or throws naming the first missing ID.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class GdprPrivacyUpdateCardBinding implements ViewBinding {
  /**
   * Same object as gdprPrivacyUpdateCard; this private copy is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gdprPrivacyUpdateCard;

  @NonNull
  public final AppCompatTextView gdprPrivacyUpdateDescription;

  @NonNull
  public final Button gdprPrivacyUpdateOkButton;

  private GdprPrivacyUpdateCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gdprPrivacyUpdateCard,
      @NonNull AppCompatTextView gdprPrivacyUpdateDescription,
      @NonNull Button gdprPrivacyUpdateOkButton) {
    this.rootView = rootView;
    this.gdprPrivacyUpdateCard = gdprPrivacyUpdateCard;
    this.gdprPrivacyUpdateDescription = gdprPrivacyUpdateDescription;
    this.gdprPrivacyUpdateOkButton = gdprPrivacyUpdateOkButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprPrivacyUpdateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprPrivacyUpdateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.gdpr_privacy_update_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprPrivacyUpdateCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root itself, so it needs no lookup and can never be reported missing; the
      // cast fails if the root is not a LinearLayout.
      LinearLayout gdprPrivacyUpdateCard = (LinearLayout) rootView;

      // Assigned before each search so that after a break id names the child that was not found,
      // for example R.id.gdprPrivacyUpdateOkButton when only the description exists.
      id = R.id.gdprPrivacyUpdateDescription;
      AppCompatTextView gdprPrivacyUpdateDescription = ViewBindings.findChildViewById(rootView, id);
      if (gdprPrivacyUpdateDescription == null) {
        break missingId;
      }

      id = R.id.gdprPrivacyUpdateOkButton;
      Button gdprPrivacyUpdateOkButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprPrivacyUpdateOkButton == null) {
        break missingId;
      }

      return new GdprPrivacyUpdateCardBinding((LinearLayout) rootView, gdprPrivacyUpdateCard,
          gdprPrivacyUpdateDescription, gdprPrivacyUpdateOkButton);
    }
    // Turns the numeric ID into its package-qualified resource name so the message shows which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
