/*
 * Binds the item_answer_chat_other_question layout, a LinearLayout root with five required child
 * views. The inflate overloads produce the root and hand it to bind. bind resolves the children in
 * declaration order and builds the holder only when all five are present; otherwise it throws with
 * the resource name of the first absent one.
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

public final class ItemAnswerChatOtherQuestionBinding implements ViewBinding {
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
   * Private; bind is the only way to obtain an instance, so no field is ever null.
   */
  private ItemAnswerChatOtherQuestionBinding(@NonNull LinearLayout rootView,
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

  /**
   * Convenience overload: the layout is inflated without a parent and left detached.
   */
  @NonNull
  public static ItemAnswerChatOtherQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerChatOtherQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView after inflation rather than by the inflater, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_answer_chat_other_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerChatOtherQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A break skips the remaining lookups and the constructor, leaving id at the failed ID. For
    // example, if the first three views are found but questionAuthorDot is not, id ends as
    // R.id.questionAuthorDot and that name appears in the exception.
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

      // The cast requires a LinearLayout root and throws ClassCastException otherwise; the root is
      // stored only as rootView.
      return new ItemAnswerChatOtherQuestionBinding((LinearLayout) rootView, cardAvatarView,
          cardQuestionView, questionAuthor, questionAuthorDot, questionTime);
    }
    // Converts the failed ID to its full resource name and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
