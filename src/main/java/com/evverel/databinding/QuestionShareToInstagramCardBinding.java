/*
 * Binds the question_share_to_instagram_card layout, exposing nine named descendants of a
 * FrameLayout root as final fields. inflate creates the tree and passes its root to bind. bind
 * looks each child up by ID in the order the fields are declared, and on the first miss throws
 * with that ID's resource name. A binding is therefore returned only when every field holds a
 * non-null view, and callers can use them without null checks.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.PortraitCardView;
import com.evverel.core.view.SquareImageView;

public final class QuestionShareToInstagramCardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as FrameLayout so callers
   * need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout instagramShareMainContainer;

  @NonNull
  public final SquareImageView qrCodeImage;

  @NonNull
  public final PortraitCardView questionShareRootContent;

  @NonNull
  public final AppCompatImageView shareQuestionAvatar;

  @NonNull
  public final TextView shareQuestionFullName;

  @NonNull
  public final TextView shareQuestionId;

  @NonNull
  public final EmojiAppCompatTextView shareQuestionStickerHand;

  @NonNull
  public final EmojiAppCompatTextView shareQuestionStickerTitle;

  @NonNull
  public final AppCompatTextView shareQuestionText;

  private QuestionShareToInstagramCardBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout instagramShareMainContainer, @NonNull SquareImageView qrCodeImage,
      @NonNull PortraitCardView questionShareRootContent,
      @NonNull AppCompatImageView shareQuestionAvatar, @NonNull TextView shareQuestionFullName,
      @NonNull TextView shareQuestionId, @NonNull EmojiAppCompatTextView shareQuestionStickerHand,
      @NonNull EmojiAppCompatTextView shareQuestionStickerTitle,
      @NonNull AppCompatTextView shareQuestionText) {
    this.rootView = rootView;
    this.instagramShareMainContainer = instagramShareMainContainer;
    this.qrCodeImage = qrCodeImage;
    this.questionShareRootContent = questionShareRootContent;
    this.shareQuestionAvatar = shareQuestionAvatar;
    this.shareQuestionFullName = shareQuestionFullName;
    this.shareQuestionId = shareQuestionId;
    this.shareQuestionStickerHand = shareQuestionStickerHand;
    this.shareQuestionStickerTitle = shareQuestionStickerTitle;
    this.shareQuestionText = shareQuestionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionShareToInstagramCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no container layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionShareToInstagramCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attach false yields layout params that fit that parent
    // while leaving attachment to the next step. Passing true for attachToParent then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.question_share_to_instagram_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Freshly inflated trees go through the same checks as externally supplied ones. A layout edit
    // that drops or renames one of these IDs surfaces here as the exception rather than as a later
    // null access.
    return bind(root);
  }

  @NonNull
  public static QuestionShareToInstagramCardBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first required child view that is missing.
    int id;
    // Each failed check assigns id and breaks past the constructor call. For example, if
    // qrCodeImage is missing, id becomes R.id.qrCodeImage and the remaining seven lookups never
    // run, so only the first missing view is reported.
    missingId: {
      LinearLayout instagramShareMainContainer = ViewBindings.findChildViewById(rootView, R.id.instagramShareMainContainer);
      if (instagramShareMainContainer == null) {
        id = R.id.instagramShareMainContainer;
        break missingId;
      }
      // findChildViewById is generic, and the assignment casts its result to the declared type. A
      // view of another class under this ID throws ClassCastException here rather than being
      // reported as missing.
      SquareImageView qrCodeImage = ViewBindings.findChildViewById(rootView, R.id.qrCodeImage);
      if (qrCodeImage == null) {
        id = R.id.qrCodeImage;
        break missingId;
      }
      PortraitCardView questionShareRootContent = ViewBindings.findChildViewById(rootView, R.id.questionShareRootContent);
      if (questionShareRootContent == null) {
        id = R.id.questionShareRootContent;
        break missingId;
      }
      AppCompatImageView shareQuestionAvatar = ViewBindings.findChildViewById(rootView, R.id.shareQuestionAvatar);
      if (shareQuestionAvatar == null) {
        id = R.id.shareQuestionAvatar;
        break missingId;
      }
      TextView shareQuestionFullName = ViewBindings.findChildViewById(rootView, R.id.shareQuestionFullName);
      if (shareQuestionFullName == null) {
        id = R.id.shareQuestionFullName;
        break missingId;
      }
      TextView shareQuestionId = ViewBindings.findChildViewById(rootView, R.id.shareQuestionId);
      if (shareQuestionId == null) {
        id = R.id.shareQuestionId;
        break missingId;
      }
      EmojiAppCompatTextView shareQuestionStickerHand = ViewBindings.findChildViewById(rootView, R.id.shareQuestionStickerHand);
      if (shareQuestionStickerHand == null) {
        id = R.id.shareQuestionStickerHand;
        break missingId;
      }
      EmojiAppCompatTextView shareQuestionStickerTitle = ViewBindings.findChildViewById(rootView, R.id.shareQuestionStickerTitle);
      if (shareQuestionStickerTitle == null) {
        id = R.id.shareQuestionStickerTitle;
        break missingId;
      }
      AppCompatTextView shareQuestionText = ViewBindings.findChildViewById(rootView, R.id.shareQuestionText);
      if (shareQuestionText == null) {
        id = R.id.shareQuestionText;
        break missingId;
      }
      // Reached only when all nine lookups succeeded. The FrameLayout cast requires bind to
      // receive the layout's root; any other view type throws ClassCastException.
      return new QuestionShareToInstagramCardBinding((FrameLayout) rootView,
          instagramShareMainContainer, qrCodeImage, questionShareRootContent, shareQuestionAvatar,
          shareQuestionFullName, shareQuestionId, shareQuestionStickerHand,
          shareQuestionStickerTitle, shareQuestionText);
    }
    // The resource name comes back in "package:id/name" form, for example ending in
    // id/shareQuestionText.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised instead of returning null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
