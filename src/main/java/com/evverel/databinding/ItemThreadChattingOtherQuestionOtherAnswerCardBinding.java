/*
 * Wraps the inflated item_thread_chatting_other_question_other_answer_card layout in a binding
 * that keeps only its LinearLayout root. Inflation, optional attachment to a parent and binding
 * run in that order, and every route ends in bind.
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

public final class ItemThreadChattingOtherQuestionOtherAnswerCardBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;

    private ItemThreadChattingOtherQuestionOtherAnswerCardBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThreadChattingOtherQuestionOtherAnswerCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThreadChattingOtherQuestionOtherAnswerCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_thread_chatting_other_question_other_answer_card, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so a null parent here throws
            // NullPointerException. The one-argument overload passes false and so never reaches
            // this line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThreadChattingOtherQuestionOtherAnswerCardBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ItemThreadChattingOtherQuestionOtherAnswerCardBinding((LinearLayout) rootView);
    }
}
