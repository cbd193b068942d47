/*
 * Holds typed references to the views of the activity_welcome layout, so callers reach them as
 * fields instead of repeated id lookups. A binding is made in one of two ways: inflate creates the
 * layout and then passes it to bind, or a caller calls bind directly on a root that was inflated
 * elsewhere. bind looks up all twenty-three child ids one after another. Only when every one is
 * found does it pass them to the private constructor, and the root itself must be a FrameLayout.
 * Every field is final and set once, so a re-inflated view tree needs a new binding.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;

/**
 * Pairs the FrameLayout root with one public final field for each required child view. The fields
 * are never null after construction, because bind refuses to build an instance while any child is
 * missing.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose FrameLayout return type narrows the plain View
   * declared by ViewBinding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView applicationLogo;

  @NonNull
  public final Button buttonCreateAccount;

  @NonNull
  public final ImageButton buttonSignUpFacebook;

  @NonNull
  public final ImageButton buttonSignUpGoogle;

  @NonNull
  public final ImageButton buttonSignUpInstagram;

  @NonNull
  public final ImageButton buttonSignUpVK;

  @NonNull
  public final AppCompatTextView changeAccountLabel;

  @NonNull
  public final ImageView ivFastLoginAvatar;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final AppCompatTextView loginLabel;

  @NonNull
  public final ImageView staging;

  /**
   * Looked up by the snake_case id staging_prefs_fragment_container, so the field name and the
   * resource id are spelled differently.
   */
  @NonNull
  public final RelativeLayout stagingPrefsFragmentContainer;

  @NonNull
  public final AppCompatTextView tvFastLoginButtonLabel;

  @NonNull
  public final AppCompatTextView tvWelcomeGetStartedLabel;

  @NonNull
  public final LinearLayout welcomeBottomButtonsContainer;

  @NonNull
  public final FrameLayout welcomeBottomContainer;

  /**
   * Also found through a snake_case id, welcome_center_container, rather than a name spelled like
   * the field.
   */
  @NonNull
  public final LinearLayout welcomeCenterContainer;

  @NonNull
  public final LinearLayout welcomeFastLoginButton;

  @NonNull
  public final LinearLayout welcomeFastLoginContainer;

  @NonNull
  public final LinearLayout welcomeSocialBlock;

  @NonNull
  public final AppCompatTextView welcomeText1;

  @NonNull
  public final AppCompatTextView welcomeText2;

  @NonNull
  public final LinearLayout welcomeTopContainer;

  /**
   * Only bind calls this constructor, after every lookup has succeeded. Adding a view means adding
   * a field above, a parameter here and a lookup in bind, all in matching order.
   */
  private ActivityWelcomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView applicationLogo,
      @NonNull Button buttonCreateAccount, @NonNull ImageButton buttonSignUpFacebook,
      @NonNull ImageButton buttonSignUpGoogle, @NonNull ImageButton buttonSignUpInstagram,
      @NonNull ImageButton buttonSignUpVK, @NonNull AppCompatTextView changeAccountLabel,
      @NonNull ImageView ivFastLoginAvatar, @NonNull LoadingView loadingView,
      @NonNull AppCompatTextView loginLabel, @NonNull ImageView staging,
      @NonNull RelativeLayout stagingPrefsFragmentContainer,
      @NonNull AppCompatTextView tvFastLoginButtonLabel,
      @NonNull AppCompatTextView tvWelcomeGetStartedLabel,
      @NonNull LinearLayout welcomeBottomButtonsContainer,
      @NonNull FrameLayout welcomeBottomContainer, @NonNull LinearLayout welcomeCenterContainer,
      @NonNull LinearLayout welcomeFastLoginButton, @NonNull LinearLayout welcomeFastLoginContainer,
      @NonNull LinearLayout welcomeSocialBlock, @NonNull AppCompatTextView welcomeText1,
      @NonNull AppCompatTextView welcomeText2, @NonNull LinearLayout welcomeTopContainer) {
    this.rootView = rootView;
    this.applicationLogo = applicationLogo;
    this.buttonCreateAccount = buttonCreateAccount;
    this.buttonSignUpFacebook = buttonSignUpFacebook;
    this.buttonSignUpGoogle = buttonSignUpGoogle;
    this.buttonSignUpInstagram = buttonSignUpInstagram;
    this.buttonSignUpVK = buttonSignUpVK;
    this.changeAccountLabel = changeAccountLabel;
    this.ivFastLoginAvatar = ivFastLoginAvatar;
    this.loadingView = loadingView;
    this.loginLabel = loginLabel;
    this.staging = staging;
    this.stagingPrefsFragmentContainer = stagingPrefsFragmentContainer;
    this.tvFastLoginButtonLabel = tvFastLoginButtonLabel;
    this.tvWelcomeGetStartedLabel = tvWelcomeGetStartedLabel;
    this.welcomeBottomButtonsContainer = welcomeBottomButtonsContainer;
    this.welcomeBottomContainer = welcomeBottomContainer;
    this.welcomeCenterContainer = welcomeCenterContainer;
    this.welcomeFastLoginButton = welcomeFastLoginButton;
    this.welcomeFastLoginContainer = welcomeFastLoginContainer;
    this.welcomeSocialBlock = welcomeSocialBlock;
    this.welcomeText1 = welcomeText1;
    this.welcomeText2 = welcomeText2;
    this.welcomeTopContainer = welcomeTopContainer;
  }

  /**
   * Returns the exact view that bind received, typed as FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent. The layout is inflated on its own and not attached, so the caller
   * must add getRoot() to a window or container.
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is called on it directly.
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters for
    // the root. Attaching is left to the explicit addView below, so the returned view is the
    // layout's own root, never the parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, wherever it was inflated. The root must be a
   * FrameLayout, but that cast runs only after all lookups pass, so a missing child is reported
   * before a wrong root type.
   */
  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // When the block is left, id holds the id of the most recent lookup. The error therefore names
    // the first child missing in the order below, and later children are never searched.
    missingId: {
      // findChildViewById searches the views under rootView and returns null when no view carries
      // the given id.
      id = R.id.applicationLogo;
      ImageView applicationLogo = ViewBindings.findChildViewById(rootView, id);
      if (applicationLogo == null) {
        break missingId;
      }

      id = R.id.buttonCreateAccount;
      Button buttonCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateAccount == null) {
        break missingId;
      }

      id = R.id.buttonSignUpFacebook;
      ImageButton buttonSignUpFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUpFacebook == null) {
        break missingId;
      }

      id = R.id.buttonSignUpGoogle;
      ImageButton buttonSignUpGoogle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUpGoogle == null) {
        break missingId;
      }

      id = R.id.buttonSignUpInstagram;
      ImageButton buttonSignUpInstagram = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUpInstagram == null) {
        break missingId;
      }

      id = R.id.buttonSignUpVK;
      ImageButton buttonSignUpVK = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUpVK == null) {
        break missingId;
      }

      id = R.id.changeAccountLabel;
      AppCompatTextView changeAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (changeAccountLabel == null) {
        break missingId;
      }

      id = R.id.ivFastLoginAvatar;
      ImageView ivFastLoginAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFastLoginAvatar == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loginLabel;
      AppCompatTextView loginLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginLabel == null) {
        break missingId;
      }

      id = R.id.staging;
      ImageView staging = ViewBindings.findChildViewById(rootView, id);
      if (staging == null) {
        break missingId;
      }

      id = R.id.staging_prefs_fragment_container;
      RelativeLayout stagingPrefsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (stagingPrefsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.tvFastLoginButtonLabel;
      AppCompatTextView tvFastLoginButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFastLoginButtonLabel == null) {
        break missingId;
      }

      id = R.id.tvWelcomeGetStartedLabel;
      AppCompatTextView tvWelcomeGetStartedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeGetStartedLabel == null) {
        break missingId;
      }

      id = R.id.welcomeBottomButtonsContainer;
      LinearLayout welcomeBottomButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBottomButtonsContainer == null) {
        break missingId;
      }

      id = R.id.welcomeBottomContainer;
      FrameLayout welcomeBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBottomContainer == null) {
        break missingId;
      }

      id = R.id.welcome_center_container;
      LinearLayout welcomeCenterContainer = ViewBindings.findChildViewById(rootView, id);
      if (welcomeCenterContainer == null) {
        break missingId;
      }

      id = R.id.welcomeFastLoginButton;
      LinearLayout welcomeFastLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomeFastLoginButton == null) {
        break missingId;
      }

      id = R.id.welcomeFastLoginContainer;
      LinearLayout welcomeFastLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (welcomeFastLoginContainer == null) {
        break missingId;
      }

      id = R.id.welcomeSocialBlock;
      LinearLayout welcomeSocialBlock = ViewBindings.findChildViewById(rootView, id);
      if (welcomeSocialBlock == null) {
        break missingId;
      }

      id = R.id.welcomeText1;
      AppCompatTextView welcomeText1 = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText1 == null) {
        break missingId;
      }

      id = R.id.welcomeText2;
      AppCompatTextView welcomeText2 = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText2 == null) {
        break missingId;
      }

      id = R.id.welcomeTopContainer;
      LinearLayout welcomeTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTopContainer == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned views. The values are passed by position, so
      // their order must match the constructor's parameters exactly.
      return new ActivityWelcomeBinding((FrameLayout) rootView, applicationLogo, buttonCreateAccount,
          buttonSignUpFacebook, buttonSignUpGoogle, buttonSignUpInstagram, buttonSignUpVK,
          changeAccountLabel, ivFastLoginAvatar, loadingView, loginLabel, staging,
          stagingPrefsFragmentContainer, tvFastLoginButtonLabel, tvWelcomeGetStartedLabel,
          welcomeBottomButtonsContainer, welcomeBottomContainer, welcomeCenterContainer,
          welcomeFastLoginButton, welcomeFastLoginContainer, welcomeSocialBlock, welcomeText1,
          welcomeText2, welcomeTopContainer);
    }
    // getResourceName turns the numeric id into its full name, for example
    // com.evverel:id/welcomeText2 if that lookup failed. It throws Resources.NotFoundException for
    // an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is unchecked, so a mismatch between layout and binding stops at bind time
    // instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
