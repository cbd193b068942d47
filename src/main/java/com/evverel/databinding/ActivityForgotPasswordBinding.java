/*
 * Binds R.layout.activity_forgot_password to its views: a button, an email field, a project error
 * view, the form container, a loading view, a label and a toolbar. inflate creates the tree
 * detached and passes its FrameLayout root to bind. bind looks up seven ids in order and stops at
 * the first missing one with a NullPointerException naming it. The toolbar is the only entry
 * stored as a nested binding instead of a view, built from the view found under its id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.core.view.progress.LoadingView;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonPasswordResetAction;

  @NonNull
  public final TextInputEditText editTextRecoveryEmail;

  @NonNull
  public final OpenFunnelErrorView evUserEmailRecovery;

  @NonNull
  public final LinearLayout forgetPasswordFormRoot;

  /**
   * Holds a ToolbarOpenFunnelBinding rather than a View, so callers reach the toolbar's own parts
   * through this object; it wraps the view that bind found under forgotPasswordToolbar.
   */
  @NonNull
  public final ToolbarOpenFunnelBinding forgotPasswordToolbar;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final AppCompatTextView tvResetPasswordLabel;

  private ActivityForgotPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonPasswordResetAction, @NonNull TextInputEditText editTextRecoveryEmail,
      @NonNull OpenFunnelErrorView evUserEmailRecovery,
      @NonNull LinearLayout forgetPasswordFormRoot,
      @NonNull ToolbarOpenFunnelBinding forgotPasswordToolbar, @NonNull LoadingView loadingView,
      @NonNull AppCompatTextView tvResetPasswordLabel) {
    this.rootView = rootView;
    this.buttonPasswordResetAction = buttonPasswordResetAction;
    this.editTextRecoveryEmail = editTextRecoveryEmail;
    this.evUserEmailRecovery = evUserEmailRecovery;
    this.forgetPasswordFormRoot = forgetPasswordFormRoot;
    this.forgotPasswordToolbar = forgotPasswordToolbar;
    this.loadingView = loadingView;
    this.tvResetPasswordLabel = tvResetPasswordLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root for bind. parent only supplies
    // LayoutParams here, and must be non-null when attachToParent is true because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.buttonPasswordResetAction;
      Button buttonPasswordResetAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonPasswordResetAction == null) {
        break missingId;
      }

      id = R.id.editTextRecoveryEmail;
      TextInputEditText editTextRecoveryEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextRecoveryEmail == null) {
        break missingId;
      }

      id = R.id.evUserEmailRecovery;
      OpenFunnelErrorView evUserEmailRecovery = ViewBindings.findChildViewById(rootView, id);
      if (evUserEmailRecovery == null) {
        break missingId;
      }

      id = R.id.forgetPasswordFormRoot;
      LinearLayout forgetPasswordFormRoot = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordFormRoot == null) {
        break missingId;
      }

      id = R.id.forgotPasswordToolbar;
      // Looked up as a plain View: only its presence is checked here, while wrapping it is left to
      // ToolbarOpenFunnelBinding.bind on the next step.
      View forgotPasswordToolbar = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordToolbar == null) {
        break missingId;
      }
      // The nested binding is created as soon as the toolbar view is found, ahead of the last two
      // lookups; if one of those then fails, this binding is discarded along with the exception.
      ToolbarOpenFunnelBinding binding_forgotPasswordToolbar = ToolbarOpenFunnelBinding.bind(forgotPasswordToolbar);

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvResetPasswordLabel;
      AppCompatTextView tvResetPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPasswordLabel == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw toolbar view, in the position the constructor
      // declares for forgotPasswordToolbar; the root must be a FrameLayout or the cast throws.
      return new ActivityForgotPasswordBinding((FrameLayout) rootView, buttonPasswordResetAction,
          editTextRecoveryEmail, evUserEmailRecovery, forgetPasswordFormRoot,
          binding_forgotPasswordToolbar, loadingView, tvResetPasswordLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
