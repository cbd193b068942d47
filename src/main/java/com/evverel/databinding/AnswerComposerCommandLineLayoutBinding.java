/*
 * Binds the answer composer command line layout: a FrameLayout root with a LinearLayout of attach
 * actions, camera, Giphy, picture and share settings image views, and a secret checkbox.
 * inflate(LayoutInflater) delegates with no parent, and the three-argument inflate inflates and
 * optionally attaches; both return through bind. bind resolves the six children in a fixed order
 * and stops at the first one that is absent, so each call reports at most one missing id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class AnswerComposerCommandLineLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout answerAttachActionsRoot;

  @NonNull
  public final ImageView buttonCameraSelector;

  @NonNull
  public final ImageView buttonGiphySelector;

  @NonNull
  public final ImageView buttonPictureSelector;

  @NonNull
  public final CheckBox secretCheckbox;

  @NonNull
  public final ImageView shareSettingsSelector;

  /**
   * Every argument is stored as is. The fields are final and public, so callers reach the views
   * directly without further lookups.
   */
  private AnswerComposerCommandLineLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout answerAttachActionsRoot, @NonNull ImageView buttonCameraSelector,
      @NonNull ImageView buttonGiphySelector, @NonNull ImageView buttonPictureSelector,
      @NonNull CheckBox secretCheckbox, @NonNull ImageView shareSettingsSelector) {
    this.rootView = rootView;
    this.answerAttachActionsRoot = answerAttachActionsRoot;
    this.buttonCameraSelector = buttonCameraSelector;
    this.buttonGiphySelector = buttonGiphySelector;
    this.buttonPictureSelector = buttonPictureSelector;
    this.secretCheckbox = secretCheckbox;
    this.shareSettingsSelector = shareSettingsSelector;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerComposerCommandLineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent, and attachToParent false
    // keeps parent.addView from being reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerComposerCommandLineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so inflate returns the layout root itself; attaching is done
    // below only on request.
    View root = inflater.inflate(R.layout.answer_composer_command_line_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerComposerCommandLineLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in {@code id}.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id names exactly the
    // view that was not found.
    missingId: {
      id = R.id.answerAttachActionsRoot;
      LinearLayout answerAttachActionsRoot = ViewBindings.findChildViewById(rootView, id);
      if (answerAttachActionsRoot == null) {
        break missingId;
      }

      id = R.id.buttonCameraSelector;
      ImageView buttonCameraSelector = ViewBindings.findChildViewById(rootView, id);
      if (buttonCameraSelector == null) {
        break missingId;
      }

      id = R.id.buttonGiphySelector;
      ImageView buttonGiphySelector = ViewBindings.findChildViewById(rootView, id);
      if (buttonGiphySelector == null) {
        break missingId;
      }

      id = R.id.buttonPictureSelector;
      ImageView buttonPictureSelector = ViewBindings.findChildViewById(rootView, id);
      if (buttonPictureSelector == null) {
        break missingId;
      }

      id = R.id.secretCheckbox;
      CheckBox secretCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (secretCheckbox == null) {
        break missingId;
      }

      id = R.id.shareSettingsSelector;
      ImageView shareSettingsSelector = ViewBindings.findChildViewById(rootView, id);
      if (shareSettingsSelector == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a root of another type would throw
      // ClassCastException here after all lookups passed.
      return new AnswerComposerCommandLineLayoutBinding((FrameLayout) rootView,
          answerAttachActionsRoot, buttonCameraSelector, buttonGiphySelector,
          buttonPictureSelector, secretCheckbox, shareSettingsSelector);
    }
    // Example: if secretCheckbox is absent, the lookups for answerAttachActionsRoot through
    // buttonPictureSelector succeed, id holds R.id.secretCheckbox, and the thrown message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
