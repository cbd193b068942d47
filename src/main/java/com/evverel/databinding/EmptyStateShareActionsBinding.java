/*
 * Gives typed access to the empty_state_share_actions layout: four share ImageButtons, including a
 * more button, and three CardViews, all inside a LinearLayout root. inflate and bind both lead to
 * the private constructor. bind checks seven child IDs in order and throws with the name of the
 * first missing one. shareActionBlock is not a looked-up child but the root itself, so that field
 * and getRoot return the same object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class EmptyStateShareActionsBinding implements ViewBinding {
  /**
   * This is the same instance as shareActionBlock.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonFacebook;

  @NonNull
  public final ImageButton buttonMore;

  @NonNull
  public final ImageButton buttonTwitter;

  @NonNull
  public final ImageButton buttonVK;

  @NonNull
  public final CardView cardViewFacebook;

  @NonNull
  public final CardView cardViewTwitter;

  @NonNull
  public final CardView cardViewVK;

  /**
   * bind fills this from the root cast, not from an ID lookup, so it can never be the cause of a
   * missing-view exception.
   */
  @NonNull
  public final LinearLayout shareActionBlock;

  /**
   * The constructor is private, so bind is the only caller and every argument has already been
   * checked for null.
   */
  private EmptyStateShareActionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonFacebook, @NonNull ImageButton buttonMore,
      @NonNull ImageButton buttonTwitter, @NonNull ImageButton buttonVK,
      @NonNull CardView cardViewFacebook, @NonNull CardView cardViewTwitter,
      @NonNull CardView cardViewVK, @NonNull LinearLayout shareActionBlock) {
    this.rootView = rootView;
    this.buttonFacebook = buttonFacebook;
    this.buttonMore = buttonMore;
    this.buttonTwitter = buttonTwitter;
    this.buttonVK = buttonVK;
    this.cardViewFacebook = cardViewFacebook;
    this.cardViewTwitter = cardViewTwitter;
    this.cardViewVK = cardViewVK;
    this.shareActionBlock = shareActionBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateShareActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateShareActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the parent only supplies layout params and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.empty_state_share_actions, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateShareActionsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    // All four buttons are looked up first, then the three cards. If cardViewTwitter is missing,
    // the exception names it even though buttonTwitter was found, and cardViewVK is never
    // searched.
    missingId: {
      id = R.id.buttonFacebook;
      ImageButton buttonFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonFacebook == null) {
        break missingId;
      }

      id = R.id.buttonMore;
      ImageButton buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.buttonTwitter;
      ImageButton buttonTwitter = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwitter == null) {
        break missingId;
      }

      id = R.id.buttonVK;
      ImageButton buttonVK = ViewBindings.findChildViewById(rootView, id);
      if (buttonVK == null) {
        break missingId;
      }

      id = R.id.cardViewFacebook;
      CardView cardViewFacebook = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFacebook == null) {
        break missingId;
      }

      id = R.id.cardViewTwitter;
      CardView cardViewTwitter = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTwitter == null) {
        break missingId;
      }

      id = R.id.cardViewVK;
      CardView cardViewVK = ViewBindings.findChildViewById(rootView, id);
      if (cardViewVK == null) {
        break missingId;
      }

      // There is no ID lookup here. The cast throws ClassCastException for a non-LinearLayout
      // root, but only after all seven lookups have succeeded.
      LinearLayout shareActionBlock = (LinearLayout) rootView;

      // The first and last arguments are the same root view.
      return new EmptyStateShareActionsBinding((LinearLayout) rootView, buttonFacebook, buttonMore,
          buttonTwitter, buttonVK, cardViewFacebook, cardViewTwitter, cardViewVK, shareActionBlock);
    }
    // This is reached only through a break. id still holds the ID that was not found, and it is
    // turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
