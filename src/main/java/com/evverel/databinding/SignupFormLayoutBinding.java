/*
 * Holds direct references to the views of the signup form layout, so callers reach each input,
 * error view and action without searching the view tree themselves. Either inflate method builds
 * the layout with the inflater and passes the new root to bind. bind looks up every required child
 * by id and constructs the binding only when all lookups succeed. When a child is missing, bind
 * reads the resource name of that id and throws a NullPointerException naming it, so a layout that
 * lacks one of these ids fails at binding time rather than on first use. After construction every
 * field is final and refers to a view inside the tree returned by getRoot.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.GdprConsentsView;
import com.evverel.core.view.ValidatedBirthdayView;
import com.evverel.core.view.ValidatedGenderView;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, through either inflate or a direct call on an existing tree, so a
 * binding either has every view filled or was never created.
 */
public final class SignupFormLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it receives to FrameLayout, so a layout whose
   * root is another view class fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is filled from the lookup of the id with the same name in bind. Because
   * bind constructs only after every lookup returned a view, none of these fields is null on a
   * built binding.
   */
  @NonNull
  public final TextInputLayout UserBirthDayTextInput;

  @NonNull
  public final TextInputLayout UserGenderTextInput;

  @NonNull
  public final TextInputLayout UserIdTextInput;

  @NonNull
  public final Button buttonSignUpAction;

  @NonNull
  public final AppCompatTextView changeNameTitle;

  @NonNull
  public final AppCompatTextView duplicateEmailText;

  @NonNull
  public final TextInputEditText editTextUserEmail;

  @NonNull
  public final TextInputEditText editTextUserFullName;

  @NonNull
  public final TextInputEditText editTextUserId;

  @NonNull
  public final TextInputEditText editTextUserPassword;

  @NonNull
  public final RelativeLayout emailTakenActions;

  @NonNull
  public final AppCompatTextView emailTakenLogin;

  @NonNull
  public final AppCompatTextView emailTakenRecover;

  @NonNull
  public final OpenFunnelErrorView evUserBirthDay;

  @NonNull
  public final OpenFunnelErrorView evUserEmail;

  @NonNull
  public final OpenFunnelErrorView evUserFullname;

  @NonNull
  public final OpenFunnelErrorView evUserGender;

  @NonNull
  public final OpenFunnelErrorView evUserId;

  @NonNull
  public final OpenFunnelErrorView evUserPassword;

  @NonNull
  public final TextInputLayout fullNameTextInput;

  @NonNull
  public final TextInputLayout passwordTextInput;

  @NonNull
  public final ImageView refreshUserNameSuggestion;

  @NonNull
  public final ImageView removeDuplicateEmailDialog;

  /**
   * Found by a search under rootView, so it is a different view from the FrameLayout returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout signUpFormLayoutRoot;

  @NonNull
  public final AppCompatTextView textViewRegisterDisclaimer;

  @NonNull
  public final AppCompatTextView textViewRegisterDisclaimerBottom;

  @NonNull
  public final ValidatedBirthdayView textViewUserBirthDay;

  @NonNull
  public final ValidatedGenderView textViewUserGender;

  /**
   * Despite its prefix, this field is a TextInputEditText, and the lookup in bind assigns it to
   * that type.
   */
  @NonNull
  public final TextInputEditText textViewUserLanguage;

  @NonNull
  public final TextInputLayout userEmailTextInput;

  @NonNull
  public final TextInputLayout userLanguageTextInput;

  @NonNull
  public final GdprConsentsView viewGdprConsents;

  /**
   * Private, so bind is the only way in this class to create a binding. bind passes only views it
   * has already checked against null, and the constructor just stores them.
   */
  private SignupFormLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout UserBirthDayTextInput, @NonNull TextInputLayout UserGenderTextInput,
      @NonNull TextInputLayout UserIdTextInput, @NonNull Button buttonSignUpAction,
      @NonNull AppCompatTextView changeNameTitle, @NonNull AppCompatTextView duplicateEmailText,
      @NonNull TextInputEditText editTextUserEmail, @NonNull TextInputEditText editTextUserFullName,
      @NonNull TextInputEditText editTextUserId, @NonNull TextInputEditText editTextUserPassword,
      @NonNull RelativeLayout emailTakenActions, @NonNull AppCompatTextView emailTakenLogin,
      @NonNull AppCompatTextView emailTakenRecover, @NonNull OpenFunnelErrorView evUserBirthDay,
      @NonNull OpenFunnelErrorView evUserEmail, @NonNull OpenFunnelErrorView evUserFullname,
      @NonNull OpenFunnelErrorView evUserGender, @NonNull OpenFunnelErrorView evUserId,
      @NonNull OpenFunnelErrorView evUserPassword, @NonNull TextInputLayout fullNameTextInput,
      @NonNull TextInputLayout passwordTextInput, @NonNull ImageView refreshUserNameSuggestion,
      @NonNull ImageView removeDuplicateEmailDialog, @NonNull LinearLayout signUpFormLayoutRoot,
      @NonNull AppCompatTextView textViewRegisterDisclaimer,
      @NonNull AppCompatTextView textViewRegisterDisclaimerBottom,
      @NonNull ValidatedBirthdayView textViewUserBirthDay,
      @NonNull ValidatedGenderView textViewUserGender,
      @NonNull TextInputEditText textViewUserLanguage,
      @NonNull TextInputLayout userEmailTextInput, @NonNull TextInputLayout userLanguageTextInput,
      @NonNull GdprConsentsView viewGdprConsents) {
    this.rootView = rootView;
    this.UserBirthDayTextInput = UserBirthDayTextInput;
    this.UserGenderTextInput = UserGenderTextInput;
    this.UserIdTextInput = UserIdTextInput;
    this.buttonSignUpAction = buttonSignUpAction;
    this.changeNameTitle = changeNameTitle;
    this.duplicateEmailText = duplicateEmailText;
    this.editTextUserEmail = editTextUserEmail;
    this.editTextUserFullName = editTextUserFullName;
    this.editTextUserId = editTextUserId;
    this.editTextUserPassword = editTextUserPassword;
    this.emailTakenActions = emailTakenActions;
    this.emailTakenLogin = emailTakenLogin;
    this.emailTakenRecover = emailTakenRecover;
    this.evUserBirthDay = evUserBirthDay;
    this.evUserEmail = evUserEmail;
    this.evUserFullname = evUserFullname;
    this.evUserGender = evUserGender;
    this.evUserId = evUserId;
    this.evUserPassword = evUserPassword;
    this.fullNameTextInput = fullNameTextInput;
    this.passwordTextInput = passwordTextInput;
    this.refreshUserNameSuggestion = refreshUserNameSuggestion;
    this.removeDuplicateEmailDialog = removeDuplicateEmailDialog;
    this.signUpFormLayoutRoot = signUpFormLayoutRoot;
    this.textViewRegisterDisclaimer = textViewRegisterDisclaimer;
    this.textViewRegisterDisclaimerBottom = textViewRegisterDisclaimerBottom;
    this.textViewUserBirthDay = textViewUserBirthDay;
    this.textViewUserGender = textViewUserGender;
    this.textViewUserLanguage = textViewUserLanguage;
    this.userEmailTextInput = userEmailTextInput;
    this.userLanguageTextInput = userLanguageTextInput;
    this.viewGdprConsents = viewGdprConsents;
  }

  /**
   * Returns the same view that was passed to bind. When inflate ran with attachToParent false, the
   * caller must add this view to a parent itself.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   * The caller places getRoot() wherever it needs it.
   */
  @NonNull
  public static SignupFormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false. With attachToParent true and a null
   * parent, parent.addView throws a NullPointerException.
   */
  @NonNull
  public static SignupFormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. With true, LayoutInflater would return the
    // parent instead of the inflated root, and bind needs the root. A parent that is given still
    // supplies the layout params for the root.
    View root = inflater.inflate(R.layout.signup_form_layout, parent, false);
    // Adds the root as the parent's last child. The order matters: the view is inflated first and
    // only then added.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs against the freshly inflated tree, so a layout missing any required id throws here
    // rather than later.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere from this layout. The order of the checks decides
   * which id appears in the error when several are missing. For example, if both changeNameTitle
   * and evUserId are absent, the check for changeNameTitle runs first, so the message names that
   * id.
   */
  @NonNull
  public static SignupFormLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The labeled block gives every failed lookup a single exit. A break skips the constructor
    // call, and id still holds the value the code after the block turns into a message.
    missingId: {
      // Each step stores the id before its lookup, so on a break id names exactly the view that
      // was not found.
      id = R.id.UserBirthDayTextInput;
      // findChildViewById returns null when no view under rootView carries this id, and that is
      // the only condition that breaks out. A view with the id but of another class fails instead
      // at this assignment, with a ClassCastException.
      TextInputLayout UserBirthDayTextInput = ViewBindings.findChildViewById(rootView, id);
      if (UserBirthDayTextInput == null) {
        break missingId;
      }

      id = R.id.UserGenderTextInput;
      TextInputLayout UserGenderTextInput = ViewBindings.findChildViewById(rootView, id);
      if (UserGenderTextInput == null) {
        break missingId;
      }

      id = R.id.UserIdTextInput;
      TextInputLayout UserIdTextInput = ViewBindings.findChildViewById(rootView, id);
      if (UserIdTextInput == null) {
        break missingId;
      }

      id = R.id.buttonSignUpAction;
      Button buttonSignUpAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUpAction == null) {
        break missingId;
      }

      id = R.id.changeNameTitle;
      AppCompatTextView changeNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (changeNameTitle == null) {
        break missingId;
      }

      id = R.id.duplicateEmailText;
      AppCompatTextView duplicateEmailText = ViewBindings.findChildViewById(rootView, id);
      if (duplicateEmailText == null) {
        break missingId;
      }

      id = R.id.editTextUserEmail;
      TextInputEditText editTextUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserEmail == null) {
        break missingId;
      }

      id = R.id.editTextUserFullName;
      TextInputEditText editTextUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserFullName == null) {
        break missingId;
      }

      id = R.id.editTextUserId;
      TextInputEditText editTextUserId = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserId == null) {
        break missingId;
      }

      id = R.id.editTextUserPassword;
      TextInputEditText editTextUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserPassword == null) {
        break missingId;
      }

      id = R.id.emailTakenActions;
      RelativeLayout emailTakenActions = ViewBindings.findChildViewById(rootView, id);
      if (emailTakenActions == null) {
        break missingId;
      }

      id = R.id.emailTakenLogin;
      AppCompatTextView emailTakenLogin = ViewBindings.findChildViewById(rootView, id);
      if (emailTakenLogin == null) {
        break missingId;
      }

      id = R.id.emailTakenRecover;
      AppCompatTextView emailTakenRecover = ViewBindings.findChildViewById(rootView, id);
      if (emailTakenRecover == null) {
        break missingId;
      }

      id = R.id.evUserBirthDay;
      OpenFunnelErrorView evUserBirthDay = ViewBindings.findChildViewById(rootView, id);
      if (evUserBirthDay == null) {
        break missingId;
      }

      id = R.id.evUserEmail;
      OpenFunnelErrorView evUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (evUserEmail == null) {
        break missingId;
      }

      id = R.id.evUserFullname;
      OpenFunnelErrorView evUserFullname = ViewBindings.findChildViewById(rootView, id);
      if (evUserFullname == null) {
        break missingId;
      }

      id = R.id.evUserGender;
      OpenFunnelErrorView evUserGender = ViewBindings.findChildViewById(rootView, id);
      if (evUserGender == null) {
        break missingId;
      }

      id = R.id.evUserId;
      OpenFunnelErrorView evUserId = ViewBindings.findChildViewById(rootView, id);
      if (evUserId == null) {
        break missingId;
      }

      id = R.id.evUserPassword;
      OpenFunnelErrorView evUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (evUserPassword == null) {
        break missingId;
      }

      id = R.id.fullNameTextInput;
      TextInputLayout fullNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (fullNameTextInput == null) {
        break missingId;
      }

      id = R.id.passwordTextInput;
      TextInputLayout passwordTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInput == null) {
        break missingId;
      }

      id = R.id.refreshUserNameSuggestion;
      ImageView refreshUserNameSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (refreshUserNameSuggestion == null) {
        break missingId;
      }

      id = R.id.removeDuplicateEmailDialog;
      ImageView removeDuplicateEmailDialog = ViewBindings.findChildViewById(rootView, id);
      if (removeDuplicateEmailDialog == null) {
        break missingId;
      }

      id = R.id.signUpFormLayoutRoot;
      LinearLayout signUpFormLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (signUpFormLayoutRoot == null) {
        break missingId;
      }

      id = R.id.textViewRegisterDisclaimer;
      AppCompatTextView textViewRegisterDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegisterDisclaimer == null) {
        break missingId;
      }

      id = R.id.textViewRegisterDisclaimerBottom;
      AppCompatTextView textViewRegisterDisclaimerBottom = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegisterDisclaimerBottom == null) {
        break missingId;
      }

      id = R.id.textViewUserBirthDay;
      ValidatedBirthdayView textViewUserBirthDay = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserBirthDay == null) {
        break missingId;
      }

      id = R.id.textViewUserGender;
      ValidatedGenderView textViewUserGender = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserGender == null) {
        break missingId;
      }

      id = R.id.textViewUserLanguage;
      TextInputEditText textViewUserLanguage = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserLanguage == null) {
        break missingId;
      }

      id = R.id.userEmailTextInput;
      TextInputLayout userEmailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTextInput == null) {
        break missingId;
      }

      id = R.id.userLanguageTextInput;
      TextInputLayout userLanguageTextInput = ViewBindings.findChildViewById(rootView, id);
      if (userLanguageTextInput == null) {
        break missingId;
      }

      // Last lookup. Once this check passes, every required view is present.
      id = R.id.viewGdprConsents;
      GdprConsentsView viewGdprConsents = ViewBindings.findChildViewById(rootView, id);
      if (viewGdprConsents == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeded. A missing child is therefore reported
      // before a wrong root type would be.
      return new SignupFormLayoutBinding((FrameLayout) rootView, UserBirthDayTextInput,
          UserGenderTextInput, UserIdTextInput, buttonSignUpAction, changeNameTitle,
          duplicateEmailText, editTextUserEmail, editTextUserFullName, editTextUserId,
          editTextUserPassword, emailTakenActions, emailTakenLogin, emailTakenRecover,
          evUserBirthDay, evUserEmail, evUserFullname, evUserGender, evUserId, evUserPassword,
          fullNameTextInput, passwordTextInput, refreshUserNameSuggestion, removeDuplicateEmailDialog, signUpFormLayoutRoot,
          textViewRegisterDisclaimer, textViewRegisterDisclaimerBottom, textViewUserBirthDay,
          textViewUserGender, textViewUserLanguage, userEmailTextInput, userLanguageTextInput,
          viewGdprConsents);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a custom exception type, with the resource name
    // appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
