/*
 * Binds the search_afm_block_invite layout: a LinearLayout root holding two text views and a close
 * image, each resolved by ID into a final field. inflate passes the inflated root to bind. bind
 * checks the three IDs in a fixed order and throws naming the first one missing, so a returned
 * binding always has all three views.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class SearchAfmBlockInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView adsFreeModeButton;

  @NonNull
  public final AppCompatTextView adsFreeModeMessage;

  @NonNull
  public final ImageView closeInviteBnr;

  private SearchAfmBlockInviteBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView adsFreeModeButton, @NonNull AppCompatTextView adsFreeModeMessage,
      @NonNull ImageView closeInviteBnr) {
    this.rootView = rootView;
    this.adsFreeModeButton = adsFreeModeButton;
    this.adsFreeModeMessage = adsFreeModeMessage;
    this.closeInviteBnr = closeInviteBnr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAfmBlockInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAfmBlockInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.search_afm_block_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAfmBlockInviteBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first required child view that is missing.
    int id;
    // Only the first missing ID is reported. If both text views are absent, the message names
    // adsFreeModeButton, and the message appears only after that one exists.
    missingId: {
      AppCompatTextView adsFreeModeButton = ViewBindings.findChildViewById(rootView, R.id.adsFreeModeButton);
      if (adsFreeModeButton == null) {
        id = R.id.adsFreeModeButton;
        break missingId;
      }
      AppCompatTextView adsFreeModeMessage = ViewBindings.findChildViewById(rootView, R.id.adsFreeModeMessage);
      if (adsFreeModeMessage == null) {
        id = R.id.adsFreeModeMessage;
        break missingId;
      }
      // The field is closeInviteBnr, but the layout must define the snake_case ID
      // close_invite_bnr. Renaming it in the layout breaks this lookup.
      ImageView closeInviteBnr = ViewBindings.findChildViewById(rootView, R.id.close_invite_bnr);
      if (closeInviteBnr == null) {
        id = R.id.close_invite_bnr;
        break missingId;
      }
      // All three views are non-null at this point. The cast requires a LinearLayout root and
      // throws ClassCastException for any other root type.
      return new SearchAfmBlockInviteBinding((LinearLayout) rootView, adsFreeModeButton,
          adsFreeModeMessage, closeInviteBnr);
    }
    // getResourceName turns the stored int into a readable "package:id/name" string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
