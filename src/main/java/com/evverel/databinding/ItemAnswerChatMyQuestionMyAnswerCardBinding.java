/*
 * Wraps the item_answer_chat_my_question_my_answer_card layout, which exposes no child views, so
 * the binding carries only its LinearLayout root. bind checks only that the view is not null and
 * casts it, and inflate reaches the same path.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class ItemAnswerChatMyQuestionMyAnswerCardBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    private ItemAnswerChatMyQuestionMyAnswerCardBinding(@androidx.annotation.NonNull final LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @androidx.annotation.NonNull
    public static ItemAnswerChatMyQuestionMyAnswerCardBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemAnswerChatMyQuestionMyAnswerCardBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached like the other bindings; with attachToParent true, viewGroup must be
        // non-null or addView throws.
        View view = layoutInflater.inflate(R.layout.item_answer_chat_my_question_my_answer_card, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static ItemAnswerChatMyQuestionMyAnswerCardBinding bind(@androidx.annotation.NonNull View view) {
        // The NonNull annotation does not stop a null at runtime: a null view throws a
        // NullPointerException with the message rootView, and a view that is not a LinearLayout
        // throws ClassCastException at the cast.
        if (view != null) {
            return new ItemAnswerChatMyQuestionMyAnswerCardBinding((LinearLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
