/*
 * Binds fragment_change_email, giving typed access to two TextInputLayouts, two TextInputEditTexts
 * and a LoadingView under a FrameLayout root. inflate builds the tree from the layout resource and
 * passes it to bind. bind finds the five views by ID one after another and constructs the binding
 * only after the last lookup succeeds. Any missing view stops the chain and produces a
 * NullPointerException carrying that view's resource name, so a returned binding never has a null
 * field.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentChangeEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Fields are public and final, set once by the private constructor from bind, so the binding
   * cannot be retargeted to another tree.
   */
  @NonNull
  public final TextInputEditText currentPasswordEditText;

  @NonNull
  public final TextInputLayout emailChangeEmailInput;

  @NonNull
  public final TextInputLayout emailChangePasswordInput;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextInputEditText newEmailEditText;

  private FragmentChangeEmailBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText currentPasswordEditText,
      @NonNull TextInputLayout emailChangeEmailInput,
      @NonNull TextInputLayout emailChangePasswordInput, @NonNull LoadingView loadingView,
      @NonNull TextInputEditText newEmailEditText) {
    this.rootView = rootView;
    this.currentPasswordEditText = currentPasswordEditText;
    this.emailChangeEmailInput = emailChangeEmailInput;
    this.emailChangePasswordInput = emailChangePasswordInput;
    this.loadingView = loadingView;
    this.newEmailEditText = newEmailEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind received, cast once at construction.
    return rootView;
  }

  @NonNull
  public static FragmentChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it shapes only the root's layout params; the inflater does not
    // attach the view because attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeEmailBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Each assignment to id happens inside the call's argument, so id is set before the result
      // is checked.
      TextInputEditText currentPasswordEditText = ViewBindings.findChildViewById(rootView, id = R.id.currentPasswordEditText);
      if (currentPasswordEditText == null) {
        break missingId;
      }

      TextInputLayout emailChangeEmailInput = ViewBindings.findChildViewById(rootView, id = R.id.emailChangeEmailInput);
      if (emailChangeEmailInput == null) {
        break missingId;
      }

      TextInputLayout emailChangePasswordInput = ViewBindings.findChildViewById(rootView, id = R.id.emailChangePasswordInput);
      if (emailChangePasswordInput == null) {
        break missingId;
      }

      // LoadingView is an app class; findChildViewById returns the declared type, so a view of
      // another class under this ID would fail here with ClassCastException.
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id = R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      TextInputEditText newEmailEditText = ViewBindings.findChildViewById(rootView, id = R.id.newEmailEditText);
      if (newEmailEditText == null) {
        break missingId;
      }

      return new FragmentChangeEmailBinding((FrameLayout) rootView, currentPasswordEditText,
          emailChangeEmailInput, emailChangePasswordInput, loadingView, newEmailEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
