/*
 * Binds fragment_change_password: two TextInputLayouts, two TextInputEditTexts and a LoadingView
 * under a FrameLayout root. Whether the tree comes from inflate or from an existing view, bind
 * resolves the five IDs in declaration order. It then either returns a binding holding all of them
 * or throws a NullPointerException with the first missing ID's resource name. getRoot exposes that
 * root for adding to a container.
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

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputLayout changePasswordCurrentPasswordInput;

  @NonNull
  public final TextInputLayout changePasswordNewPasswordInput;

  /**
   * Shares its ID, R.id.currentPasswordEditText, with the field of the same name in
   * FragmentChangeEmailBinding.
   */
  @NonNull
  public final TextInputEditText currentPasswordEditText;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextInputEditText newPasswordEditText;

  private FragmentChangePasswordBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout changePasswordCurrentPasswordInput,
      @NonNull TextInputLayout changePasswordNewPasswordInput,
      @NonNull TextInputEditText currentPasswordEditText, @NonNull LoadingView loadingView,
      @NonNull TextInputEditText newPasswordEditText) {
    this.rootView = rootView;
    this.changePasswordCurrentPasswordInput = changePasswordCurrentPasswordInput;
    this.changePasswordNewPasswordInput = changePasswordNewPasswordInput;
    this.currentPasswordEditText = currentPasswordEditText;
    this.loadingView = loadingView;
    this.newPasswordEditText = newPasswordEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false keeps the returned view as the layout root, which
    // the cast in bind relies on.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      // If attachToParent is true, the caller must pass a non-null parent, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so that a missing view can be named in the exception.
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the throw
    // below; the block cannot end normally because its last statement returns.
    missingId: {
      TextInputLayout changePasswordCurrentPasswordInput = ViewBindings.findChildViewById(rootView, id = R.id.changePasswordCurrentPasswordInput);
      if (changePasswordCurrentPasswordInput == null) {
        break missingId;
      }

      TextInputLayout changePasswordNewPasswordInput = ViewBindings.findChildViewById(rootView, id = R.id.changePasswordNewPasswordInput);
      if (changePasswordNewPasswordInput == null) {
        break missingId;
      }

      TextInputEditText currentPasswordEditText = ViewBindings.findChildViewById(rootView, id = R.id.currentPasswordEditText);
      if (currentPasswordEditText == null) {
        break missingId;
      }

      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id = R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      TextInputEditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id = R.id.newPasswordEditText);
      if (newPasswordEditText == null) {
        break missingId;
      }

      // All five lookups succeeded here, but a root that is not a FrameLayout still fails this
      // cast.
      return new FragmentChangePasswordBinding((FrameLayout) rootView,
          changePasswordCurrentPasswordInput, changePasswordNewPasswordInput, currentPasswordEditText,
          loadingView, newPasswordEditText);
    }
    // id names the failing lookup: if only newPasswordEditText is absent, the four earlier
    // assignments are overwritten and R.id.newPasswordEditText is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
