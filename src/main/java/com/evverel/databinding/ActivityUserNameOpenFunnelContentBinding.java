/*
 * Binds the activity_user_name_open_funnel_content layout, exposing the button, input, image,
 * text, container and error views named by its fields. inflate creates the tree from the layout
 * and passes its root to bind, which looks up all seven child views and constructs the instance
 * only if each one is found. Because the fields are final and are checked for null before
 * construction, code using this class can read any of them without null checks. getRoot returns
 * the LinearLayout at the top of the layout.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;

public final class ActivityUserNameOpenFunnelContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnActionNext;

  @NonNull
  public final AppCompatEditText editTextUsernameInput;

  @NonNull
  public final ImageView ivUsernameGenerate;

  @NonNull
  public final AppCompatTextView loginLabel;

  @NonNull
  public final AppCompatTextView tvTermsPrivacyBlock;

  @NonNull
  public final FrameLayout tvUsernameInputContainer;

  @NonNull
  public final OpenFunnelErrorView usernameInputError;

  private ActivityUserNameOpenFunnelContentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnActionNext, @NonNull AppCompatEditText editTextUsernameInput,
      @NonNull ImageView ivUsernameGenerate, @NonNull AppCompatTextView loginLabel,
      @NonNull AppCompatTextView tvTermsPrivacyBlock,
      @NonNull FrameLayout tvUsernameInputContainer,
      @NonNull OpenFunnelErrorView usernameInputError) {
    this.rootView = rootView;
    this.btnActionNext = btnActionNext;
    this.editTextUsernameInput = editTextUsernameInput;
    this.ivUsernameGenerate = ivUsernameGenerate;
    this.loginLabel = loginLabel;
    this.tvTermsPrivacyBlock = tvTermsPrivacyBlock;
    this.tvUsernameInputContainer = tvUsernameInputContainer;
    this.usernameInputError = usernameInputError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserNameOpenFunnelContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive layout params from, and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserNameOpenFunnelContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_name_open_funnel_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserNameOpenFunnelContentBinding bind(@NonNull View rootView) {
    // Lookups run in field order, btnActionNext first and usernameInputError last. If, say,
    // ivUsernameGenerate is absent, the first two lookups succeed, id is left at
    // R.id.ivUsernameGenerate, and the break skips the remaining four, so the error names that
    // view.
    int id;
    missingId: {
      id = R.id.btnActionNext;
      Button btnActionNext = ViewBindings.findChildViewById(rootView, id);
      if (btnActionNext == null) {
        break missingId;
      }

      id = R.id.editTextUsernameInput;
      AppCompatEditText editTextUsernameInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsernameInput == null) {
        break missingId;
      }

      id = R.id.ivUsernameGenerate;
      ImageView ivUsernameGenerate = ViewBindings.findChildViewById(rootView, id);
      if (ivUsernameGenerate == null) {
        break missingId;
      }

      id = R.id.loginLabel;
      AppCompatTextView loginLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginLabel == null) {
        break missingId;
      }

      id = R.id.tvTermsPrivacyBlock;
      AppCompatTextView tvTermsPrivacyBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsPrivacyBlock == null) {
        break missingId;
      }

      id = R.id.tvUsernameInputContainer;
      FrameLayout tvUsernameInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameInputContainer == null) {
        break missingId;
      }

      id = R.id.usernameInputError;
      OpenFunnelErrorView usernameInputError = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputError == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null, which is what lets every field
      // carry NonNull.
      return new ActivityUserNameOpenFunnelContentBinding((LinearLayout) rootView, btnActionNext,
          editTextUsernameInput, ivUsernameGenerate, loginLabel, tvTermsPrivacyBlock,
          tvUsernameInputContainer, usernameInputError);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so the exception
    // message reads as a view name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
