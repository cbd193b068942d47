/*
 * Holds only the LinearLayout root of the item_thread_chatting_my_question_other_answer_card
 * layout, with no child views bound; inflate creates that root and passes it to bind, which wraps
 * it after a null check.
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

public final class ItemThreadChattingMyQuestionOtherAnswerCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemThreadChattingMyQuestionOtherAnswerCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadChattingMyQuestionOtherAnswerCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadChattingMyQuestionOtherAnswerCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent used only for layout params; it is added to
    // parent afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_thread_chatting_my_question_other_answer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadChattingMyQuestionOtherAnswerCardBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView; a root that is not a LinearLayout fails at
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemThreadChattingMyQuestionOtherAnswerCardBinding((LinearLayout) rootView);
  }
}
