/*
 * Wraps the item_thread_chatting_my_question_my_answer_card layout, whose only bound view is its
 * LinearLayout root; no child is looked up, so the binding is just a typed handle to that root,
 * created by inflate or bind.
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

public final class ItemThreadChattingMyQuestionMyAnswerCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemThreadChattingMyQuestionMyAnswerCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadChattingMyQuestionMyAnswerCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadChattingMyQuestionMyAnswerCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the root to parent by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_thread_chatting_my_question_my_answer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadChattingMyQuestionMyAnswerCardBinding bind(@NonNull View rootView) {
    // The explicit null check fails with the message rootView before the cast is reached; a
    // non-null root must still be a LinearLayout, or the cast throws.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemThreadChattingMyQuestionMyAnswerCardBinding((LinearLayout) rootView);
  }
}
