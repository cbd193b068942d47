/*
 * Binds item_thread_chatting_owner_question, a LinearLayout root that holds an avatar view, a
 * question text view and an author text view, each exposed as a final field. Both inflate
 * overloads end in bind, which looks up the three children by id in a fixed order and builds the
 * binding only when all of them are found. The first missing child stops the lookup and is
 * reported by its resource name in a NullPointerException.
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

public final class ItemThreadChattingOwnerQuestionBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each child is found once in bind and kept for the life of the binding, so callers reuse
     * these references instead of searching the view tree again.
     */
    @NonNull
    public final AvatarInitialsView cardAvatarView;

    @NonNull
    public final LinkConsumableTextView cardQuestionView;

    @NonNull
    public final EmojiAppCompatTextView questionAuthor;

    private ItemThreadChattingOwnerQuestionBinding(@NonNull LinearLayout rootView, @NonNull AvatarInitialsView cardAvatarView, @NonNull LinkConsumableTextView cardQuestionView, @NonNull EmojiAppCompatTextView questionAuthor) {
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
    public static ItemThreadChattingOwnerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThreadChattingOwnerQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_thread_chatting_owner_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThreadChattingOwnerQuestionBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to that child's
        // id, so the code after the block knows which view was missing. For example, if the avatar
        // is found but cardQuestionView is not, id holds R.id.cardQuestionView and questionAuthor
        // is never searched.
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

            return new ItemThreadChattingOwnerQuestionBinding((LinearLayout) rootView, cardAvatarView,
                    cardQuestionView, questionAuthor);
        }
        // getResourceName turns the numeric id into a readable resource name for the message. It
        // throws if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
