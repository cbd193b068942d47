/*
 * Gives typed access to the input bar of the keep-asking layout: the anonymity toggle, the
 * character counter, the action icons, the send controls, and the question text field and label.
 * inflate builds the layout's own root, optionally adds it to a parent, and hands that root to
 * bind. bind resolves every required child by ID in a fixed order and fails fast on the first one
 * that is absent. The root must be a RelativeLayout, and the holder exposes it both through
 * getRoot and through rootKeepAsking.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.CustomOnPreImeEditText;
import com.evverel.features.asking.anonymitytoggle.AnonymityToggle;

public final class ViewKeepAskingBinding implements ViewBinding {
  /**
   * This is the same object as rootKeepAsking, since bind passes one cast of rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnonymityToggle anonymityToggle;

  @NonNull
  public final AppCompatTextView characterCount;

  @NonNull
  public final View greyLine;

  @NonNull
  public final ImageView keepAskingActionCamera;

  @NonNull
  public final ImageView keepAskingActionGallery;

  @NonNull
  public final ImageView keepAskingActionGif;

  @NonNull
  public final ImageView keepAskingActionMore;

  @NonNull
  public final ImageView keepAskingActionSecret;

  @NonNull
  public final Space keepAskingActionSecretSpace;

  @NonNull
  public final RelativeLayout keepAskingOptions;

  @NonNull
  public final LinearLayout keepAskingOptionsChatOwner;

  @NonNull
  public final ImageView keepAskingSendBtn;

  @NonNull
  public final FrameLayout keepAskingSendContainer;

  @NonNull
  public final CustomOnPreImeEditText keepAskingThreadQuestionEt;

  @NonNull
  public final AppCompatTextView keepAskingThreadQuestionTv;

  @NonNull
  public final ImageView openFullQuestionBtn;

  @NonNull
  public final RelativeLayout rootKeepAsking;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has returned
   * a non-null view.
   */
  private ViewKeepAskingBinding(@NonNull RelativeLayout rootView,
      @NonNull AnonymityToggle anonymityToggle, @NonNull AppCompatTextView characterCount,
      @NonNull View greyLine, @NonNull ImageView keepAskingActionCamera,
      @NonNull ImageView keepAskingActionGallery, @NonNull ImageView keepAskingActionGif,
      @NonNull ImageView keepAskingActionMore, @NonNull ImageView keepAskingActionSecret,
      @NonNull Space keepAskingActionSecretSpace, @NonNull RelativeLayout keepAskingOptions,
      @NonNull LinearLayout keepAskingOptionsChatOwner, @NonNull ImageView keepAskingSendBtn,
      @NonNull FrameLayout keepAskingSendContainer,
      @NonNull CustomOnPreImeEditText keepAskingThreadQuestionEt,
      @NonNull AppCompatTextView keepAskingThreadQuestionTv, @NonNull ImageView openFullQuestionBtn,
      @NonNull RelativeLayout rootKeepAsking) {
    this.rootView = rootView;
    this.anonymityToggle = anonymityToggle;
    this.characterCount = characterCount;
    this.greyLine = greyLine;
    this.keepAskingActionCamera = keepAskingActionCamera;
    this.keepAskingActionGallery = keepAskingActionGallery;
    this.keepAskingActionGif = keepAskingActionGif;
    this.keepAskingActionMore = keepAskingActionMore;
    this.keepAskingActionSecret = keepAskingActionSecret;
    this.keepAskingActionSecretSpace = keepAskingActionSecretSpace;
    this.keepAskingOptions = keepAskingOptions;
    this.keepAskingOptionsChatOwner = keepAskingOptionsChatOwner;
    this.keepAskingSendBtn = keepAskingSendBtn;
    this.keepAskingSendContainer = keepAskingSendContainer;
    this.keepAskingThreadQuestionEt = keepAskingThreadQuestionEt;
    this.keepAskingThreadQuestionTv = keepAskingThreadQuestionTv;
    this.openFullQuestionBtn = openFullQuestionBtn;
    this.rootKeepAsking = rootKeepAsking;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's own layout
   * attributes are not applied. The caller's container decides the root's params when it is added
   * later.
   */
  @NonNull
  public static ViewKeepAskingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKeepAskingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's root and not the parent,
    // while a non-null parent still supplies layout params. Attaching is done separately with
    // addView. That means parent must be non-null whenever attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.view_keep_asking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKeepAskingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are fifteen lookups, run in the order of the fields. The first null breaks out with id
    // still holding that ID, so later views are never searched. For example, if the GIF icon is
    // missing, the camera, gallery and other earlier views are found, and the message names
    // keepAskingActionGif.
    missingId: {
      id = R.id.anonymityToggle;
      AnonymityToggle anonymityToggle = ViewBindings.findChildViewById(rootView, id);
      if (anonymityToggle == null) {
        break missingId;
      }

      id = R.id.characterCount;
      AppCompatTextView characterCount = ViewBindings.findChildViewById(rootView, id);
      if (characterCount == null) {
        break missingId;
      }

      id = R.id.greyLine;
      View greyLine = ViewBindings.findChildViewById(rootView, id);
      if (greyLine == null) {
        break missingId;
      }

      id = R.id.keepAskingActionCamera;
      ImageView keepAskingActionCamera = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingActionCamera == null) {
        break missingId;
      }

      id = R.id.keepAskingActionGallery;
      ImageView keepAskingActionGallery = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingActionGallery == null) {
        break missingId;
      }

      id = R.id.keepAskingActionGif;
      ImageView keepAskingActionGif = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingActionGif == null) {
        break missingId;
      }

      id = R.id.keepAskingActionMore;
      ImageView keepAskingActionMore = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingActionMore == null) {
        break missingId;
      }

      id = R.id.keepAskingActionSecret;
      ImageView keepAskingActionSecret = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingActionSecret == null) {
        break missingId;
      }

      id = R.id.keepAskingActionSecretSpace;
      Space keepAskingActionSecretSpace = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingActionSecretSpace == null) {
        break missingId;
      }

      id = R.id.keepAskingOptions;
      RelativeLayout keepAskingOptions = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingOptions == null) {
        break missingId;
      }

      id = R.id.keepAskingOptionsChatOwner;
      LinearLayout keepAskingOptionsChatOwner = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingOptionsChatOwner == null) {
        break missingId;
      }

      id = R.id.keepAskingSendBtn;
      ImageView keepAskingSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingSendBtn == null) {
        break missingId;
      }

      id = R.id.keepAskingSendContainer;
      FrameLayout keepAskingSendContainer = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingSendContainer == null) {
        break missingId;
      }

      id = R.id.keepAskingThreadQuestionEt;
      CustomOnPreImeEditText keepAskingThreadQuestionEt = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingThreadQuestionEt == null) {
        break missingId;
      }

      id = R.id.keepAskingThreadQuestionTv;
      AppCompatTextView keepAskingThreadQuestionTv = ViewBindings.findChildViewById(rootView, id);
      if (keepAskingThreadQuestionTv == null) {
        break missingId;
      }

      id = R.id.openFullQuestionBtn;
      ImageView openFullQuestionBtn = ViewBindings.findChildViewById(rootView, id);
      if (openFullQuestionBtn == null) {
        break missingId;
      }

      // The cast comes after all the child lookups, so a missing child is reported before a root
      // of the wrong type, which throws ClassCastException. This value and the first constructor
      // argument are the same object.
      RelativeLayout rootKeepAsking = (RelativeLayout) rootView;

      return new ViewKeepAskingBinding((RelativeLayout) rootView, anonymityToggle, characterCount,
          greyLine, keepAskingActionCamera, keepAskingActionGallery, keepAskingActionGif,
          keepAskingActionMore, keepAskingActionSecret, keepAskingActionSecretSpace,
          keepAskingOptions, keepAskingOptionsChatOwner, keepAskingSendBtn,
          keepAskingSendContainer, keepAskingThreadQuestionEt, keepAskingThreadQuestionTv,
          openFullQuestionBtn, rootKeepAsking);
    }
    // id is the ID of the lookup that broke out of the block. getResourceName turns it into
    // readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
