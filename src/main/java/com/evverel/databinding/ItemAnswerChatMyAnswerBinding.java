/*
 * Binds the item_answer_chat_my_answer layout, a LinearLayout root with six required children.
 * Both inflate overloads inflate R.layout.item_answer_chat_my_answer and pass the root to bind.
 * bind looks up each child id in turn and creates the binding only when all six are present; the
 * first missing id is named in a NullPointerException. The root itself fills two fields, rootView
 * for getRoot and the public threadChattingAnswerRoot.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.RoundedCornersFrameLayout;
import com.evverel.core.view.answerBackground.AnswerBackgroundCardView;
import com.evverel.core.view.readmore.ReadMoreTextView;
import com.evverel.features.answering.secret.SecretUnlockWidget;

/**
 * No nested bindings appear here; every field is a view found directly by id, or the root itself.
 */
public final class ItemAnswerChatMyAnswerBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final AnswerBackgroundCardView answerBackgroundCardView;

    @androidx.annotation.NonNull
    public final RoundedCornersFrameLayout mediaAnswer;

    @androidx.annotation.NonNull
    public final SecretUnlockWidget secretUnlockWidget;

    /**
     * Here textAnswer is the widget itself, a ReadMoreTextView, not a nested binding as in the two
     * card layouts.
     */
    @androidx.annotation.NonNull
    public final ReadMoreTextView textAnswer;

    /**
     * Same object as rootView, because bind passes the cast root for both parameters.
     */
    @androidx.annotation.NonNull
    public final LinearLayout threadChattingAnswerRoot;

    /**
     * Looked up under the snake_case id thread_chatting_content, so the field name and the id
     * differ; the lookup in bind uses the id.
     */
    @androidx.annotation.NonNull
    public final RoundedCornersFrameLayout threadChattingContent;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView time;

    private ItemAnswerChatMyAnswerBinding(@androidx.annotation.NonNull final LinearLayout rootView, @androidx.annotation.NonNull final AnswerBackgroundCardView answerBackgroundCardView, @androidx.annotation.NonNull final RoundedCornersFrameLayout mediaAnswer, @androidx.annotation.NonNull final SecretUnlockWidget secretUnlockWidget, @androidx.annotation.NonNull final ReadMoreTextView textAnswer, @androidx.annotation.NonNull final LinearLayout threadChattingAnswerRoot, @androidx.annotation.NonNull final RoundedCornersFrameLayout threadChattingContent, @androidx.annotation.NonNull final androidx.appcompat.widget.AppCompatTextView time) {
        this.rootView = rootView;
        this.answerBackgroundCardView = answerBackgroundCardView;
        this.mediaAnswer = mediaAnswer;
        this.secretUnlockWidget = secretUnlockWidget;
        this.textAnswer = textAnswer;
        this.threadChattingAnswerRoot = threadChattingAnswerRoot;
        this.threadChattingContent = threadChattingContent;
        this.time = time;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @androidx.annotation.NonNull
    public static ItemAnswerChatMyAnswerBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when attachToParent is false; inflation is always detached and
     * attaching, when asked for, is done with addView.
     */
    @androidx.annotation.NonNull
    public static ItemAnswerChatMyAnswerBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.item_answer_chat_my_answer, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * view must be the layout root: children are found below it, and the root is cast to
     * LinearLayout partway through.
     */
    @androidx.annotation.NonNull
    public static ItemAnswerChatMyAnswerBinding bind(@androidx.annotation.NonNull View view) {
        // i is reset before each lookup, so the final throw reports the id that was being searched
        // when a lookup returned null.
        int i = R.id.answerBackgroundCardView;
        AnswerBackgroundCardView answerBackgroundCardView = ViewBindings.findChildViewById(view, R.id.answerBackgroundCardView);
        if (answerBackgroundCardView != null) {
            i = R.id.mediaAnswer;
            RoundedCornersFrameLayout mediaAnswer = ViewBindings.findChildViewById(view, R.id.mediaAnswer);
            if (mediaAnswer != null) {
                i = R.id.secretUnlockWidget;
                SecretUnlockWidget secretUnlockWidget = ViewBindings.findChildViewById(view, R.id.secretUnlockWidget);
                if (secretUnlockWidget != null) {
                    i = R.id.textAnswer;
                    ReadMoreTextView textAnswer = ViewBindings.findChildViewById(view, R.id.textAnswer);
                    if (textAnswer != null) {
                        // The cast runs after the first four lookups and before the last two, so a
                        // root of another class raises ClassCastException only once those four
                        // children exist.
                        LinearLayout linearLayout = (LinearLayout) view;
                        i = R.id.thread_chatting_content;
                        RoundedCornersFrameLayout threadChattingContent = ViewBindings.findChildViewById(view, R.id.thread_chatting_content);
                        if (threadChattingContent != null) {
                            i = R.id.time;
                            AppCompatTextView time = ViewBindings.findChildViewById(view, R.id.time);
                            if (time != null) {
                                // linearLayout is passed twice, once as the root and once as
                                // threadChattingAnswerRoot.
                                return new ItemAnswerChatMyAnswerBinding(linearLayout, answerBackgroundCardView, mediaAnswer, secretUnlockWidget, textAnswer, linearLayout, threadChattingContent, time);
                            }
                        }
                    }
                }
            }
        }
        // For a layout without the time view, for example, i equals R.id.time and its resource
        // name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
