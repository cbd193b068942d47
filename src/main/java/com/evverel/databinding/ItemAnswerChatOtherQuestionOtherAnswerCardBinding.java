/*
 * Wraps the item_answer_chat_other_question_other_answer_card layout, exposing only its
 * LinearLayout root and no child views. The inflate overloads create the root and delegate to
 * bind, which rejects null and casts the view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class ItemAnswerChatOtherQuestionOtherAnswerCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private; instances are created only by bind.
   */
  private ItemAnswerChatOtherQuestionOtherAnswerCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerChatOtherQuestionOtherAnswerCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerChatOtherQuestionOtherAnswerCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; a true attachToParent adds it with addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_answer_chat_other_question_other_answer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerChatOtherQuestionOtherAnswerCardBinding bind(@NonNull View rootView) {
    // The only check made, since no child views are required; null fails here with the parameter
    // name in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than LinearLayout fails the cast with ClassCastException.
    return new ItemAnswerChatOtherQuestionOtherAnswerCardBinding((LinearLayout) rootView);
  }
}
