/*
 * Holds the views of the screen shown after a password recovery request: a back-to-login button
 * and a label, under a LinearLayout root. inflate builds the layout and bind picks out both views,
 * throwing NullPointerException with the resource name of the first one missing.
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

public final class ActivityPasswordRecoverDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackToLogin;

  @NonNull
  public final AppCompatTextView tvRecoverPasswordDoneLabel;

  private ActivityPasswordRecoverDoneBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBackToLogin, @NonNull AppCompatTextView tvRecoverPasswordDoneLabel) {
    this.rootView = rootView;
    this.btnBackToLogin = btnBackToLogin;
    this.tvRecoverPasswordDoneLabel = tvRecoverPasswordDoneLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordRecoverDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached tree for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordRecoverDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then adding explicitly, requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_password_recover_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordRecoverDoneBinding bind(@NonNull View rootView) {
    int id;
    // The button is looked up first, then the label. id is left at whichever lookup failed, so a
    // layout lacking both reports btnBackToLogin.
    missingId: {
      id = R.id.btnBackToLogin;
      Button btnBackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToLogin == null) {
        break missingId;
      }

      id = R.id.tvRecoverPasswordDoneLabel;
      AppCompatTextView tvRecoverPasswordDoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRecoverPasswordDoneLabel == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups succeed. Any other root type throws
      // ClassCastException here.
      return new ActivityPasswordRecoverDoneBinding((LinearLayout) rootView, btnBackToLogin,
          tvRecoverPasswordDoneLabel);
    }
    // This line is reached only through a break, and id then holds the unfound id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
