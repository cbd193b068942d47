/*
 * Gives typed access to the LinearLayout root of item_thread_chatting_owner_inbox_answer_card. No
 * children are bound, so bind only guards against null and casts. A caller inflates through one of
 * the two inflate overloads or binds an already inflated view directly.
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

public final class ItemThreadChattingOwnerInboxAnswerCardBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;

    private ItemThreadChattingOwnerInboxAnswerCardBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThreadChattingOwnerInboxAnswerCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThreadChattingOwnerInboxAnswerCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_thread_chatting_owner_inbox_answer_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThreadChattingOwnerInboxAnswerCardBinding bind(@NonNull View rootView) {
        // Enforces the @NonNull contract at run time, because the annotation alone does not stop a
        // null from being passed in.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemThreadChattingOwnerInboxAnswerCardBinding((LinearLayout) rootView);
    }
}
