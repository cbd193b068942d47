/*
 * Gives typed access to three views of the item_thread_chatting_other_question layout: an avatar,
 * the question text and the author label. Either inflate overload inflates the layout and passes
 * its root to bind, which looks up the three children and passes them with the root to the private
 * constructor. Unlike the inbox question binding, it binds no reply or skip buttons and no
 * separate root container field.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.avatar.AvatarInitialsView;

/**
 * Exists only after bind found all three children, so its view fields are never null.
 */
public final class ItemThreadChattingOtherQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarInitialsView cardAvatarView;

  @NonNull
  public final LinkConsumableTextView cardQuestionView;

  @NonNull
  public final EmojiAppCompatTextView questionAuthor;

  private ItemThreadChattingOtherQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarInitialsView cardAvatarView, @NonNull LinkConsumableTextView cardQuestionView,
      @NonNull EmojiAppCompatTextView questionAuthor) {
    this.rootView = rootView;
    this.cardAvatarView = cardAvatarView;
    this.cardQuestionView = cardQuestionView;
    this.questionAuthor = questionAuthor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadChattingOtherQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadChattingOtherQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent then adds the root to parent by hand,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_thread_chatting_other_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadChattingOtherQuestionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A missed lookup breaks out with id naming that view; if cardQuestionView and questionAuthor
    // were both missing, cardQuestionView is reported because it is searched first.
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

      // The root is cast to LinearLayout here, so a layout with a different top element fails with
      // ClassCastException only after all three lookups succeed.
      return new ItemThreadChattingOtherQuestionBinding((LinearLayout) rootView, cardAvatarView,
          cardQuestionView, questionAuthor);
    }
    // getResourceName gives the package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
