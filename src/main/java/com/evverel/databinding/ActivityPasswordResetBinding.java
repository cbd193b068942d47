/*
 * Holds the password reset form's views under a LinearLayout root: an action button, two text
 * inputs with their wrapping layouts, and a loading view. inflate creates the tree and hands it to
 * bind, or bind is applied to an existing tree. bind requires all six views, checks them in
 * declaration order, and throws NullPointerException naming the first one it does not find.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPasswordResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonPasswordResetAction;

  /**
   * The confirm field and the new-password field share the same type and are told apart only by
   * id. If the ids were swapped in the layout, the two fields would swap as well, and bind would
   * report no error.
   */
  @NonNull
  public final TextInputEditText editTextConfirmPassword;

  @NonNull
  public final TextInputEditText editTextNewPassword;

  @NonNull
  public final LoadingView loadingView;

  /**
   * The wrapping layouts are held separately from the edit texts they contain. bind finds them by
   * their own ids and does not derive them from the inner fields.
   */
  @NonNull
  public final TextInputLayout passwordResetConfirmationInput;

  @NonNull
  public final TextInputLayout passwordResetPasswordInput;

  private ActivityPasswordResetBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonPasswordResetAction,
      @NonNull TextInputEditText editTextConfirmPassword,
      @NonNull TextInputEditText editTextNewPassword, @NonNull LoadingView loadingView,
      @NonNull TextInputLayout passwordResetConfirmationInput,
      @NonNull TextInputLayout passwordResetPasswordInput) {
    this.rootView = rootView;
    this.buttonPasswordResetAction = buttonPasswordResetAction;
    this.editTextConfirmPassword = editTextConfirmPassword;
    this.editTextNewPassword = editTextNewPassword;
    this.loadingView = loadingView;
    this.passwordResetConfirmationInput = passwordResetConfirmationInput;
    this.passwordResetPasswordInput = passwordResetPasswordInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned tree is detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the conditional addView alone performs the attach. parent
    // must therefore be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_password_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordResetBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break reports the earliest gap. If the button and
    // both edit texts exist but loadingView does not, the message names loadingView, and the two
    // input layouts are not checked.
    missingId: {
      id = R.id.buttonPasswordResetAction;
      Button buttonPasswordResetAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonPasswordResetAction == null) {
        break missingId;
      }

      id = R.id.editTextConfirmPassword;
      TextInputEditText editTextConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.editTextNewPassword;
      TextInputEditText editTextNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewPassword == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.passwordResetConfirmationInput;
      TextInputLayout passwordResetConfirmationInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetConfirmationInput == null) {
        break missingId;
      }

      id = R.id.passwordResetPasswordInput;
      TextInputLayout passwordResetPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetPasswordInput == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed. A root of another
      // type throws ClassCastException, not the missing-view exception.
      return new ActivityPasswordResetBinding((LinearLayout) rootView, buttonPasswordResetAction,
          editTextConfirmPassword, editTextNewPassword, loadingView,
          passwordResetConfirmationInput, passwordResetPasswordInput);
    }
    // getResourceName gives the readable name for the id left in id, which is joined to a fixed
    // prefix in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
