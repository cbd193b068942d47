/*
 * Binds the views of R.layout.activity_login to typed fields: several image buttons and a button,
 * username and password inputs with their OpenFunnelErrorViews, recovery views, a LoadingView, two
 * Space spacers and a nested toolbar binding. Both inflate overloads pass the inflated tree to
 * bind. bind looks up every required child in a fixed order and stops at the first absent one,
 * reporting its resource name. The toolbar is stored as its own binding object rather than a raw
 * view, and the root is exposed twice, through getRoot and the root field.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.core.view.progress.LoadingView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as the public root field; getRoot returns this one typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonActionFacebook;

  @NonNull
  public final ImageButton buttonActionGoogle;

  @NonNull
  public final ImageButton buttonActionInstagram;

  @NonNull
  public final Button buttonActionLogin;

  @NonNull
  public final ImageButton buttonActionTwitter;

  @NonNull
  public final ImageButton buttonActionVK;

  @NonNull
  public final AppCompatTextView forgetPassword;

  @NonNull
  public final Space googleBtnSpace;

  @NonNull
  public final Space instagramBtnSpace;

  @NonNull
  public final LoadingView loadingView;

  /**
   * Holds the ToolbarOpenFunnelBinding built in bind over the child with id loginToolbar, not the
   * raw child view.
   */
  @NonNull
  public final ToolbarOpenFunnelBinding loginToolbar;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final OpenFunnelErrorView passwordInputError;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final AppCompatTextView recoveryPasswordButton;

  @NonNull
  public final ImageView recoveryPasswordClose;

  @NonNull
  public final FrameLayout recoveryPasswordLayout;

  /**
   * Not looked up: bind fills it by casting the root view, so it always equals rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatEditText usernameInput;

  @NonNull
  public final OpenFunnelErrorView usernameInputError;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonActionFacebook, @NonNull ImageButton buttonActionGoogle,
      @NonNull ImageButton buttonActionInstagram, @NonNull Button buttonActionLogin,
      @NonNull ImageButton buttonActionTwitter, @NonNull ImageButton buttonActionVK,
      @NonNull AppCompatTextView forgetPassword, @NonNull Space googleBtnSpace,
      @NonNull Space instagramBtnSpace, @NonNull LoadingView loadingView,
      @NonNull ToolbarOpenFunnelBinding loginToolbar, @NonNull TextInputEditText passwordInput,
      @NonNull OpenFunnelErrorView passwordInputError, @NonNull TextInputLayout passwordInputLayout,
      @NonNull AppCompatTextView recoveryPasswordButton, @NonNull ImageView recoveryPasswordClose,
      @NonNull FrameLayout recoveryPasswordLayout, @NonNull RelativeLayout root,
      @NonNull AppCompatEditText usernameInput,
      @NonNull OpenFunnelErrorView usernameInputError) {
    this.rootView = rootView;
    this.buttonActionFacebook = buttonActionFacebook;
    this.buttonActionGoogle = buttonActionGoogle;
    this.buttonActionInstagram = buttonActionInstagram;
    this.buttonActionLogin = buttonActionLogin;
    this.buttonActionTwitter = buttonActionTwitter;
    this.buttonActionVK = buttonActionVK;
    this.forgetPassword = forgetPassword;
    this.googleBtnSpace = googleBtnSpace;
    this.instagramBtnSpace = instagramBtnSpace;
    this.loadingView = loadingView;
    this.loginToolbar = loginToolbar;
    this.passwordInput = passwordInput;
    this.passwordInputError = passwordInputError;
    this.passwordInputLayout = passwordInputLayout;
    this.recoveryPasswordButton = recoveryPasswordButton;
    this.recoveryPasswordClose = recoveryPasswordClose;
    this.recoveryPasswordLayout = recoveryPasswordLayout;
    this.root = root;
    this.usernameInput = usernameInput;
    this.usernameInputError = usernameInputError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; the false flag keeps the inflated root
    // as the result, so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id that was looked up last.
    int id;
    missingId: {
      // Lookups run in field order; if both passwordInput and usernameInput are missing, the error
      // names passwordInput because it is checked first.
      id = R.id.buttonActionFacebook;
      // findChildViewById searches the descendants of rootView. Assigning its generic result means
      // a child with this id but another class throws ClassCastException rather than the
      // missing-id error.
      ImageButton buttonActionFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionFacebook == null) {
        break missingId;
      }

      id = R.id.buttonActionGoogle;
      ImageButton buttonActionGoogle = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionGoogle == null) {
        break missingId;
      }

      id = R.id.buttonActionInstagram;
      ImageButton buttonActionInstagram = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionInstagram == null) {
        break missingId;
      }

      id = R.id.buttonActionLogin;
      Button buttonActionLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionLogin == null) {
        break missingId;
      }

      id = R.id.buttonActionTwitter;
      ImageButton buttonActionTwitter = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionTwitter == null) {
        break missingId;
      }

      id = R.id.buttonActionVK;
      ImageButton buttonActionVK = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionVK == null) {
        break missingId;
      }

      id = R.id.forgetPassword;
      AppCompatTextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.googleBtnSpace;
      // The two Space children are required like every other view; removing either from the layout
      // makes bind throw even though nothing else here refers to them.
      Space googleBtnSpace = ViewBindings.findChildViewById(rootView, id);
      if (googleBtnSpace == null) {
        break missingId;
      }

      id = R.id.instagramBtnSpace;
      Space instagramBtnSpace = ViewBindings.findChildViewById(rootView, id);
      if (instagramBtnSpace == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loginToolbar;
      // The toolbar child is fetched as a plain View because only ToolbarOpenFunnelBinding.bind
      // needs it. Any exception from that call propagates as is, not as the missing-id exception.
      View loginToolbar = ViewBindings.findChildViewById(rootView, id);
      if (loginToolbar == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so a failure inside it surfaces even
      // when later children are also absent.
      ToolbarOpenFunnelBinding binding_loginToolbar = ToolbarOpenFunnelBinding.bind(loginToolbar);

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordInputError;
      // passwordInputError and usernameInputError share the OpenFunnelErrorView type but are
      // separate required children with distinct ids.
      OpenFunnelErrorView passwordInputError = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputError == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.recoveryPasswordButton;
      AppCompatTextView recoveryPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (recoveryPasswordButton == null) {
        break missingId;
      }

      id = R.id.recoveryPasswordClose;
      ImageView recoveryPasswordClose = ViewBindings.findChildViewById(rootView, id);
      if (recoveryPasswordClose == null) {
        break missingId;
      }

      id = R.id.recoveryPasswordLayout;
      FrameLayout recoveryPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recoveryPasswordLayout == null) {
        break missingId;
      }

      // The root needs no lookup, so this step cannot break out. The cast throws
      // ClassCastException if the layout root is not a RelativeLayout, before the username checks
      // run.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.usernameInput;
      AppCompatEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.usernameInputError;
      OpenFunnelErrorView usernameInputError = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputError == null) {
        break missingId;
      }

      // Reaching here means all nineteen lookups succeeded; rootView is passed both as the private
      // root and, through root, as the public root field.
      return new ActivityLoginBinding((RelativeLayout) rootView, buttonActionFacebook,
          buttonActionGoogle, buttonActionInstagram, buttonActionLogin, buttonActionTwitter,
          buttonActionVK, forgetPassword, googleBtnSpace, instagramBtnSpace, loadingView,
          binding_loginToolbar, passwordInput, passwordInputError, passwordInputLayout,
          recoveryPasswordButton, recoveryPasswordClose, recoveryPasswordLayout, root,
          usernameInput, usernameInputError);
    }
    // Example: if recoveryPasswordClose is absent, id holds R.id.recoveryPasswordClose and the
    // message names it. recoveryPasswordLayout, root and the username views are then never
    // processed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
