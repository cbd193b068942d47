/*
 * Binds fragment_complete_profile: two TextInputLayouts, two TextInputEditTexts and a LoadingView
 * in a FrameLayout root. It reuses the emailChangeEmailInput, emailChangePasswordInput,
 * loadingView and newEmailEditText IDs of FragmentChangeEmailBinding and adds newPasswordEditText.
 * Each binding searches only the tree it was given, so the shared IDs do not collide. Lookups in
 * bind run in order, and the first null result aborts construction with a NullPointerException
 * naming that ID.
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

public final class FragmentCompleteProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputLayout emailChangeEmailInput;

  @NonNull
  public final TextInputLayout emailChangePasswordInput;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextInputEditText newEmailEditText;

  @NonNull
  public final TextInputEditText newPasswordEditText;

  /**
   * Private, so a binding can come only from bind, which ensures every argument is non-null.
   */
  private FragmentCompleteProfileBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout emailChangeEmailInput,
      @NonNull TextInputLayout emailChangePasswordInput, @NonNull LoadingView loadingView,
      @NonNull TextInputEditText newEmailEditText, @NonNull TextInputEditText newPasswordEditText) {
    this.rootView = rootView;
    this.emailChangeEmailInput = emailChangeEmailInput;
    this.emailChangePasswordInput = emailChangePasswordInput;
    this.loadingView = loadingView;
    this.newEmailEditText = newEmailEditText;
    this.newPasswordEditText = newPasswordEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Typed as FrameLayout rather than View because bind cast the root when constructing the
    // binding.
    return rootView;
  }

  @NonNull
  public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_complete_profile, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation with attachToRoot false, so root is the layout's
      // own top view whether or not it is added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteProfileBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      // A view with this ID outside rootView's subtree is not found, because the search starts at
      // rootView's children.
      TextInputLayout emailChangeEmailInput = ViewBindings.findChildViewById(rootView, id = R.id.emailChangeEmailInput);
      if (emailChangeEmailInput == null) {
        break missingId;
      }

      TextInputLayout emailChangePasswordInput = ViewBindings.findChildViewById(rootView, id = R.id.emailChangePasswordInput);
      if (emailChangePasswordInput == null) {
        break missingId;
      }

      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id = R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      TextInputEditText newEmailEditText = ViewBindings.findChildViewById(rootView, id = R.id.newEmailEditText);
      if (newEmailEditText == null) {
        break missingId;
      }

      TextInputEditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id = R.id.newPasswordEditText);
      if (newPasswordEditText == null) {
        break missingId;
      }

      return new FragmentCompleteProfileBinding((FrameLayout) rootView, emailChangeEmailInput,
          emailChangePasswordInput, loadingView, newEmailEditText, newPasswordEditText);
    }
    // If, say, only loadingView is missing, id equals R.id.loadingView here, and getResourceName
    // turns it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
