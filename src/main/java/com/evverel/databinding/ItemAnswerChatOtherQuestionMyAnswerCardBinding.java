/*
 * Wraps the item_answer_chat_other_question_my_answer_card layout, which exposes no child views,
 * only its LinearLayout root. The inflate overloads inflate the layout and pass the root to bind.
 * bind checks the root for null and casts it.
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

public final class ItemAnswerChatOtherQuestionMyAnswerCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private; bind is the only path to an instance.
   */
  private ItemAnswerChatOtherQuestionMyAnswerCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerChatOtherQuestionMyAnswerCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerChatOtherQuestionMyAnswerCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation, so a true value needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_answer_chat_other_question_my_answer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerChatOtherQuestionMyAnswerCardBinding bind(@NonNull View rootView) {
    // With no child IDs to resolve, this explicit check is the only validation; the message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view is not a LinearLayout.
    return new ItemAnswerChatOtherQuestionMyAnswerCardBinding((LinearLayout) rootView);
  }
}
