/*
 * Binds the item_answer_card_full layout, whose root is a LinearLayout, to typed fields. Both
 * inflate overloads inflate R.layout.item_answer_card_full and pass the root to bind, which looks
 * up eleven child ids in alphabetical order. Two of them, answerActionsContainer and textAnswer,
 * are wrapped in nested binding classes. The instance is built only when every lookup succeeds;
 * otherwise the first missing id is reported in a NullPointerException. Unlike
 * ItemAnswerCardBinding, it has no guidelines, thread info or user block, and it adds the shoutout
 * follow-up views.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.answerBackground.AnswerBackgroundCardView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.features.answering.secret.SecretUnlockWidget;

/**
 * All fields are final and assigned once, and the private constructor leaves bind as the only way
 * to create an instance.
 */
public final class ItemAnswerCardFullBinding implements ViewBinding {
    /**
     * The root has no public field in this class; getRoot is the only way to reach it.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding built as soon as its child view is found, so its bind runs before any of the
     * remaining ten lookups.
     */
    @androidx.annotation.NonNull
    public final ItemAnswerActionsBinding answerActionsContainer;

    @androidx.annotation.NonNull
    public final AnswerBackgroundCardView answerBackgroundCardView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView answerCardHeaderText;

    @androidx.annotation.NonNull
    public final LinkConsumableTextView cardQuestionView;

    @androidx.annotation.NonNull
    public final FrameLayout mediaAnswer;

    @androidx.annotation.NonNull
    public final SecretUnlockWidget secretUnlockWidget;

    @androidx.annotation.NonNull
    public final ImageView shoutoutFollowUpArrowImg;

    @androidx.annotation.NonNull
    public final NetworkImageView shoutoutFollowUpAvatarView;

    /**
     * A child LinearLayout found by id, distinct from the root LinearLayout that getRoot returns.
     */
    @androidx.annotation.NonNull
    public final LinearLayout shoutoutFollowUpView;

    @androidx.annotation.NonNull
    public final EmojiAppCompatTextView shoutoutFollowUpViewText;

    /**
     * Nested binding created inline in the constructor call, so it is built only after all eleven
     * lookups have succeeded.
     */
    @androidx.annotation.NonNull
    public final TextViewTextualAnswerBinding textAnswer;

    /**
     * Stores each argument unchanged; the root arrives already cast to LinearLayout.
     */
    private ItemAnswerCardFullBinding(@androidx.annotation.NonNull final LinearLayout rootView, @androidx.annotation.NonNull final ItemAnswerActionsBinding answerActionsContainer, @androidx.annotation.NonNull final AnswerBackgroundCardView answerBackgroundCardView, @androidx.annotation.NonNull final androidx.appcompat.widget.AppCompatTextView answerCardHeaderText, @androidx.annotation.NonNull final LinkConsumableTextView cardQuestionView, @androidx.annotation.NonNull final FrameLayout mediaAnswer, @androidx.annotation.NonNull final SecretUnlockWidget secretUnlockWidget, @androidx.annotation.NonNull final ImageView shoutoutFollowUpArrowImg, @androidx.annotation.NonNull final NetworkImageView shoutoutFollowUpAvatarView, @androidx.annotation.NonNull final LinearLayout shoutoutFollowUpView, @androidx.annotation.NonNull final EmojiAppCompatTextView shoutoutFollowUpViewText, @androidx.annotation.NonNull final TextViewTextualAnswerBinding textAnswer) {
        this.rootView = rootView;
        this.answerActionsContainer = answerActionsContainer;
        this.answerBackgroundCardView = answerBackgroundCardView;
        this.answerCardHeaderText = answerCardHeaderText;
        this.cardQuestionView = cardQuestionView;
        this.mediaAnswer = mediaAnswer;
        this.secretUnlockWidget = secretUnlockWidget;
        this.shoutoutFollowUpArrowImg = shoutoutFollowUpArrowImg;
        this.shoutoutFollowUpAvatarView = shoutoutFollowUpAvatarView;
        this.shoutoutFollowUpView = shoutoutFollowUpView;
        this.shoutoutFollowUpViewText = shoutoutFollowUpViewText;
        this.textAnswer = textAnswer;
    }

    /**
     * Returns the view given to bind; for instances from inflate this is the inflated card itself.
     */
    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses no parent and no attach, so the inflated root has no LayoutParams until a caller adds
     * it to a container.
     */
    @androidx.annotation.NonNull
    public static ItemAnswerCardFullBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when attachToParent is false; otherwise addView below
     * dereferences it.
     */
    @androidx.annotation.NonNull
    public static ItemAnswerCardFullBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates detached, so that the returned view is the card root; attaching, if
        // requested, is done separately with addView.
        View view = layoutInflater.inflate(R.layout.item_answer_card_full, viewGroup, false);
        // Attaching happens before bind, so if a lookup then fails, the card stays inside
        // viewGroup when the exception propagates.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Expects the layout root: ids are searched among its descendants, and the root is cast to
     * LinearLayout only after all of them are found.
     */
    @androidx.annotation.NonNull
    public static ItemAnswerCardFullBinding bind(@androidx.annotation.NonNull View view) {
        // i tracks the id currently being searched; when a lookup returns null, control falls
        // through to the throw with i still set to that id.
        int i = R.id.answerActionsContainer;
        View answerActionsContainerView = ViewBindings.findChildViewById(view, R.id.answerActionsContainer);
        if (answerActionsContainerView != null) {
            ItemAnswerActionsBinding answerActionsContainer = ItemAnswerActionsBinding.bind(answerActionsContainerView);
            i = R.id.answerBackgroundCardView;
            AnswerBackgroundCardView answerBackgroundCardView = ViewBindings.findChildViewById(view, R.id.answerBackgroundCardView);
            if (answerBackgroundCardView != null) {
                i = R.id.answerCardHeaderText;
                AppCompatTextView answerCardHeaderText = ViewBindings.findChildViewById(view, R.id.answerCardHeaderText);
                if (answerCardHeaderText != null) {
                    i = R.id.cardQuestionView;
                    LinkConsumableTextView cardQuestionView = ViewBindings.findChildViewById(view, R.id.cardQuestionView);
                    if (cardQuestionView != null) {
                        i = R.id.mediaAnswer;
                        FrameLayout mediaAnswer = ViewBindings.findChildViewById(view, R.id.mediaAnswer);
                        if (mediaAnswer != null) {
                            i = R.id.secretUnlockWidget;
                            SecretUnlockWidget secretUnlockWidget = ViewBindings.findChildViewById(view, R.id.secretUnlockWidget);
                            if (secretUnlockWidget != null) {
                                i = R.id.shoutoutFollowUpArrowImg;
                                ImageView shoutoutFollowUpArrowImg = ViewBindings.findChildViewById(view, R.id.shoutoutFollowUpArrowImg);
                                if (shoutoutFollowUpArrowImg != null) {
                                    i = R.id.shoutoutFollowUpAvatarView;
                                    NetworkImageView shoutoutFollowUpAvatarView = ViewBindings.findChildViewById(view, R.id.shoutoutFollowUpAvatarView);
                                    if (shoutoutFollowUpAvatarView != null) {
                                        i = R.id.shoutoutFollowUpView;
                                        LinearLayout shoutoutFollowUpView = ViewBindings.findChildViewById(view, R.id.shoutoutFollowUpView);
                                        if (shoutoutFollowUpView != null) {
                                            i = R.id.shoutoutFollowUpViewText;
                                            EmojiAppCompatTextView shoutoutFollowUpViewText = ViewBindings.findChildViewById(view, R.id.shoutoutFollowUpViewText);
                                            if (shoutoutFollowUpViewText != null) {
                                                i = R.id.textAnswer;
                                                View textAnswerView = ViewBindings.findChildViewById(view, R.id.textAnswer);
                                                if (textAnswerView != null) {
                                                    // The LinearLayout cast sits here, after every
                                                    // lookup, so a root of another type throws
                                                    // ClassCastException only when all eleven children
                                                    // exist.
                                                    return new ItemAnswerCardFullBinding((LinearLayout) view, answerActionsContainer, answerBackgroundCardView, answerCardHeaderText, cardQuestionView, mediaAnswer, secretUnlockWidget, shoutoutFollowUpArrowImg, shoutoutFollowUpAvatarView, shoutoutFollowUpView, shoutoutFollowUpViewText, TextViewTextualAnswerBinding.bind(textAnswerView));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If the layout lacks shoutoutFollowUpViewText, for example, i still holds that id and the
        // message ends in a name such as com.evverel:id/shoutoutFollowUpViewText.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
