/*
 * Binds the privacy update card: the root frame, which also serves as the card field, plus a
 * title, a description and an OK button. bind takes the root by cast and finds the other three
 * children by id in description, button, title order. It returns the binding only when all three
 * are present and otherwise throws with the first missing id's resource name. The inflate
 * overloads only create the view and defer to bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class PrivacyUpdateCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout privacyUpdateCard;

  @NonNull
  public final AppCompatTextView privacyUpdateCardDescriptionTextView;

  @NonNull
  public final Button privacyUpdateCardOkButton;

  @NonNull
  public final AppCompatTextView privacyUpdateCardTitleTextView;

  private PrivacyUpdateCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout privacyUpdateCard,
      @NonNull AppCompatTextView privacyUpdateCardDescriptionTextView,
      @NonNull Button privacyUpdateCardOkButton,
      @NonNull AppCompatTextView privacyUpdateCardTitleTextView) {
    this.rootView = rootView;
    this.privacyUpdateCard = privacyUpdateCard;
    this.privacyUpdateCardDescriptionTextView = privacyUpdateCardDescriptionTextView;
    this.privacyUpdateCardOkButton = privacyUpdateCardOkButton;
    this.privacyUpdateCardTitleTextView = privacyUpdateCardTitleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyUpdateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyUpdateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params while the explicit addView does the attaching,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.privacy_update_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyUpdateCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root itself, so it is cast rather than searched for, because
      // findChildViewById looks only below the root. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout privacyUpdateCard = (FrameLayout) rootView;

      // Lookups run in field order; if both the button and the title are missing, the error names
      // the button because it is checked first.
      AppCompatTextView privacyUpdateCardDescriptionTextView = ViewBindings.findChildViewById(rootView, R.id.privacyUpdateCardDescriptionTextView);
      if (privacyUpdateCardDescriptionTextView == null) {
        id = R.id.privacyUpdateCardDescriptionTextView;
        break missingId;
      }
      Button privacyUpdateCardOkButton = ViewBindings.findChildViewById(rootView, R.id.privacyUpdateCardOkButton);
      if (privacyUpdateCardOkButton == null) {
        id = R.id.privacyUpdateCardOkButton;
        break missingId;
      }
      AppCompatTextView privacyUpdateCardTitleTextView = ViewBindings.findChildViewById(rootView, R.id.privacyUpdateCardTitleTextView);
      if (privacyUpdateCardTitleTextView == null) {
        id = R.id.privacyUpdateCardTitleTextView;
        break missingId;
      }
      return new PrivacyUpdateCardBinding((FrameLayout) rootView, privacyUpdateCard,
          privacyUpdateCardDescriptionTextView, privacyUpdateCardOkButton,
          privacyUpdateCardTitleTextView);
    }
    // Runs only on the failure path, turning the stored id into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
