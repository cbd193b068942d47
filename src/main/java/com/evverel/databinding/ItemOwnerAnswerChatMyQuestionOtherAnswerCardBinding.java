/*
 * Wraps the item_owner_answer_chat_my_question_other_answer_card layout, exposing only its
 * LinearLayout root because no child views are bound. inflate builds the tree and bind casts it,
 * so the binding is a thin typed handle on the root.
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

public final class ItemOwnerAnswerChatMyQuestionOtherAnswerCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemOwnerAnswerChatMyQuestionOtherAnswerCardBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOwnerAnswerChatMyQuestionOtherAnswerCardBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOwnerAnswerChatMyQuestionOtherAnswerCardBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned root, not the parent, reaches bind;
        // addView then attaches it when requested.
        View root = inflater.inflate(R.layout.item_owner_answer_chat_my_question_other_answer_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOwnerAnswerChatMyQuestionOtherAnswerCardBinding bind(@NonNull View rootView) {
        // With no child lookups, this explicit check is the only guard; the cast below also
        // requires a LinearLayout root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemOwnerAnswerChatMyQuestionOtherAnswerCardBinding((LinearLayout) rootView);
    }
}
