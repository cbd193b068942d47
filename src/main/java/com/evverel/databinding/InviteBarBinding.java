/*
 * Binds the invite_bar layout, a LinearLayout root with an action Button and two AppCompatTextView
 * children for the title and message. Both inflate overloads end in bind, which checks the button,
 * then the message, then the title, and throws naming the first one missing. Only a fully resolved
 * set of views produces an instance.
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

public final class InviteBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button inviteBarActionButton;

  @NonNull
  public final AppCompatTextView inviteBarMessage;

  @NonNull
  public final AppCompatTextView inviteBarTitle;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private InviteBarBinding(@NonNull LinearLayout rootView, @NonNull Button inviteBarActionButton,
      @NonNull AppCompatTextView inviteBarMessage, @NonNull AppCompatTextView inviteBarTitle) {
    this.rootView = rootView;
    this.inviteBarActionButton = inviteBarActionButton;
    this.inviteBarMessage = inviteBarMessage;
    this.inviteBarTitle = inviteBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only contributes layout params; attaching is done below
    // and requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.invite_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides the error: with the button and the title both missing, the message
      // names inviteBarActionButton.
      Button inviteBarActionButton = ViewBindings.findChildViewById(rootView, R.id.inviteBarActionButton);
      if (inviteBarActionButton == null) {
        id = R.id.inviteBarActionButton;
        break missingId;
      }
      AppCompatTextView inviteBarMessage = ViewBindings.findChildViewById(rootView, R.id.inviteBarMessage);
      if (inviteBarMessage == null) {
        id = R.id.inviteBarMessage;
        break missingId;
      }
      // AppCompatTextView is required by this assignment, so a plain TextView with this id throws
      // ClassCastException instead of reporting a missing view.
      AppCompatTextView inviteBarTitle = ViewBindings.findChildViewById(rootView, R.id.inviteBarTitle);
      if (inviteBarTitle == null) {
        id = R.id.inviteBarTitle;
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException here after all three children
      // were found.
      return new InviteBarBinding((LinearLayout) rootView, inviteBarActionButton, inviteBarMessage,
          inviteBarTitle);
    }
    // Reached only through a break above; the stored id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
