/*
 * Binds the item_answer_chat_viewer_my_question layout, a LinearLayout root with five required
 * child views. inflate creates the root and calls bind. bind finds each child by ID in declaration
 * order and constructs the holder only if none is missing; otherwise it throws, naming the first
 * view not found.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class ItemAnswerChatViewerMyQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarInitialsView cardAvatarView;

  @NonNull
  public final LinkConsumableTextView cardQuestionView;

  @NonNull
  public final EmojiAppCompatTextView questionAuthor;

  @NonNull
  public final AppCompatTextView questionAuthorDot;

  @NonNull
  public final AppCompatTextView questionTime;

  /**
   * Private, so a holder exists only after bind has found all five children.
   */
  private ItemAnswerChatViewerMyQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarInitialsView cardAvatarView, @NonNull LinkConsumableTextView cardQuestionView,
      @NonNull EmojiAppCompatTextView questionAuthor, @NonNull AppCompatTextView questionAuthorDot,
      @NonNull AppCompatTextView questionTime) {
    this.rootView = rootView;
    this.cardAvatarView = cardAvatarView;
    this.cardQuestionView = cardQuestionView;
    this.questionAuthor = questionAuthor;
    this.questionAuthorDot = questionAuthorDot;
    this.questionTime = questionTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerChatViewerMyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent; the result is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerChatViewerMyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView does it instead when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_answer_chat_viewer_my_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerChatViewerMyQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // id is overwritten before each lookup, so after a break it names the failed view. For
    // example, if cardAvatarView is absent, binding stops at once and the message carries the name
    // of R.id.cardAvatarView.
    missingId: {
      id = R.id.cardAvatarView;
      AvatarInitialsView cardAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatarView == null) {
        break missingId;
      }

      id = R.id.cardQuestionView;
      LinkConsumableTextView cardQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestionView == null) {
        break missingId;
      }

      id = R.id.questionAuthor;
      EmojiAppCompatTextView questionAuthor = ViewBindings.findChildViewById(rootView, id);
      if (questionAuthor == null) {
        break missingId;
      }

      id = R.id.questionAuthorDot;
      AppCompatTextView questionAuthorDot = ViewBindings.findChildViewById(rootView, id);
      if (questionAuthorDot == null) {
        break missingId;
      }

      id = R.id.questionTime;
      AppCompatTextView questionTime = ViewBindings.findChildViewById(rootView, id);
      if (questionTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and throws ClassCastException if it is anything else.
      return new ItemAnswerChatViewerMyQuestionBinding((LinearLayout) rootView, cardAvatarView,
          cardQuestionView, questionAuthor, questionAuthorDot, questionTime);
    }
    // Reached only via a break; reports the missing view's full resource name as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
