/*
 * Binds the item_answer_card layout to typed fields so callers reach its views without id lookups.
 * Either inflate overload inflates R.layout.item_answer_card and hands the root to bind. bind
 * looks up sixteen child ids in alphabetical order and wraps four of them (answerActionsContainer,
 * textAnswer, threadInfoBlock, userBlock) in their own binding classes. It builds an instance only
 * when every id is found; the first absent id stops the search and becomes the message of a
 * NullPointerException. The root layout is held twice, as rootView_ for getRoot and as the public
 * rootView field, and every field is final and set once.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.answerBackground.AnswerBackgroundCardView;
import com.evverel.features.answering.secret.SecretUnlockWidget;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * nothing here changes a field after construction.
 */
public final class ItemAnswerCardBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes the same ConstraintLayout here and to rootView, so the two
     * fields always refer to one object.
     */
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView_;

    /**
     * Nested binding over the actions container; bind builds it as soon as that child is found,
     * before any later lookup runs.
     */
    @androidx.annotation.NonNull
    public final ItemAnswerActionsBinding answerActionsContainer;

    @androidx.annotation.NonNull
    public final AnswerBackgroundCardView answerBackgroundCardView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView answerCardHeaderText;

    /**
     * One of five Guideline fields; each is a required lookup in bind, so a layout without it
     * makes bind throw even though a guideline draws nothing.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline bottomMostGuideline;

    @androidx.annotation.NonNull
    public final LinkConsumableTextView cardQuestionView;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline leftGuideline;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline leftMostGuideline;

    @androidx.annotation.NonNull
    public final FrameLayout mediaAnswer;

    @androidx.annotation.NonNull
    public final ImageView mediaPreview;

    @androidx.annotation.NonNull
    public final LinearLayout questionContainer;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline rightGuideline;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline rightMostGuideline;

    /**
     * Not found by id: it is the view given to bind, cast to ConstraintLayout, so it is the same
     * object getRoot returns.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final SecretUnlockWidget secretUnlockWidget;

    /**
     * Nested binding, like threadInfoBlock and userBlock; bind finds the child as a plain View and
     * the inner views are resolved by that binding's own bind method.
     */
    @androidx.annotation.NonNull
    public final TextViewTextualAnswerBinding textAnswer;

    @androidx.annotation.NonNull
    public final AnswerThreadInfoBlockBinding threadInfoBlock;

    @androidx.annotation.NonNull
    public final ItemAnswerUserBlockBinding userBlock;

    /**
     * Takes the root twice, as rootView_ and rootView, and stores every argument unchanged.
     */
    private ItemAnswerCardBinding(@androidx.annotation.NonNull final androidx.constraintlayout.widget.ConstraintLayout rootView_, @androidx.annotation.NonNull final ItemAnswerActionsBinding answerActionsContainer, @androidx.annotation.NonNull final AnswerBackgroundCardView answerBackgroundCardView, @androidx.annotation.NonNull final androidx.appcompat.widget.AppCompatTextView answerCardHeaderText, @androidx.annotation.NonNull final androidx.constraintlayout.widget.Guideline bottomMostGuideline, @androidx.annotation.NonNull final LinkConsumableTextView cardQuestionView, @androidx.annotation.NonNull final androidx.constraintlayout.widget.Guideline leftGuideline, @androidx.annotation.NonNull final androidx.constraintlayout.widget.Guideline leftMostGuideline, @androidx.annotation.NonNull final FrameLayout mediaAnswer, @androidx.annotation.NonNull final ImageView mediaPreview, @androidx.annotation.NonNull final LinearLayout questionContainer, @androidx.annotation.NonNull final androidx.constraintlayout.widget.Guideline rightGuideline, @androidx.annotation.NonNull final androidx.constraintlayout.widget.Guideline rightMostGuideline, @androidx.annotation.NonNull final androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull final SecretUnlockWidget secretUnlockWidget, @androidx.annotation.NonNull final TextViewTextualAnswerBinding textAnswer, @androidx.annotation.NonNull final AnswerThreadInfoBlockBinding threadInfoBlock, @androidx.annotation.NonNull final ItemAnswerUserBlockBinding userBlock) {
        this.rootView_ = rootView_;
        this.answerActionsContainer = answerActionsContainer;
        this.answerBackgroundCardView = answerBackgroundCardView;
        this.answerCardHeaderText = answerCardHeaderText;
        this.bottomMostGuideline = bottomMostGuideline;
        this.cardQuestionView = cardQuestionView;
        this.leftGuideline = leftGuideline;
        this.leftMostGuideline = leftMostGuideline;
        this.mediaAnswer = mediaAnswer;
        this.mediaPreview = mediaPreview;
        this.questionContainer = questionContainer;
        this.rightGuideline = rightGuideline;
        this.rightMostGuideline = rightMostGuideline;
        this.rootView = rootView;
        this.secretUnlockWidget = secretUnlockWidget;
        this.textAnswer = textAnswer;
        this.threadInfoBlock = threadInfoBlock;
        this.userBlock = userBlock;
    }

    /**
     * Returns the view that was passed to bind; for instances made by inflate this is the freshly
     * inflated card, not the parent it may have been added to.
     */
    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return this.rootView_;
    }

    /**
     * Inflates with no parent and without attaching; with a null parent the inflater has nothing
     * to build LayoutParams from, so the root carries none until it is added somewhere.
     */
    @androidx.annotation.NonNull
    public static ItemAnswerCardBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when attachToParent is false; a non-null viewGroup lets the
     * inflater create LayoutParams for the root from its XML attributes even when the root is not
     * attached.
     */
    @androidx.annotation.NonNull
    public static ItemAnswerCardBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates detached, because inflating with attach set to true returns the parent
        // rather than the card; attaching, when asked for, happens in the next step.
        View view = layoutInflater.inflate(R.layout.item_answer_card, viewGroup, false);
        // With attachToParent true and a null viewGroup, this addView call throws a
        // NullPointerException before bind runs.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // Binding runs after any attach, so a failed lookup throws while the card is already a
        // child of viewGroup.
        return bind(view);
    }

    /**
     * view must be the root of this layout: the ids are searched below it, and the root itself is
     * cast to ConstraintLayout.
     */
    @androidx.annotation.NonNull
    public static ItemAnswerCardBinding bind(@androidx.annotation.NonNull View view) {
        // i always holds the id being looked up; each step overwrites it before its search, so the
        // throw at the end names exactly the id whose lookup returned null.
        int i = R.id.answerActionsContainer;
        // findChildViewById searches the descendants of view, not view itself; if view is not a
        // ViewGroup, this first lookup returns null and bind fails on answerActionsContainer.
        View answerActionsContainerView = ViewBindings.findChildViewById(view, R.id.answerActionsContainer);
        if (answerActionsContainerView != null) {
            // Building the nested actions binding here means its own bind runs before
            // answerBackgroundCardView is even looked up.
            ItemAnswerActionsBinding answerActionsContainer = ItemAnswerActionsBinding.bind(answerActionsContainerView);
            i = R.id.answerBackgroundCardView;
            AnswerBackgroundCardView answerBackgroundCardView = ViewBindings.findChildViewById(view, R.id.answerBackgroundCardView);
            if (answerBackgroundCardView != null) {
                i = R.id.answerCardHeaderText;
                AppCompatTextView answerCardHeaderText = ViewBindings.findChildViewById(view, R.id.answerCardHeaderText);
                if (answerCardHeaderText != null) {
                    i = R.id.bottomMostGuideline;
                    Guideline bottomMostGuideline = ViewBindings.findChildViewById(view, R.id.bottomMostGuideline);
                    if (bottomMostGuideline != null) {
                        i = R.id.cardQuestionView;
                        LinkConsumableTextView cardQuestionView = ViewBindings.findChildViewById(view, R.id.cardQuestionView);
                        if (cardQuestionView != null) {
                            i = R.id.leftGuideline;
                            Guideline leftGuideline = ViewBindings.findChildViewById(view, R.id.leftGuideline);
                            if (leftGuideline != null) {
                                i = R.id.leftMostGuideline;
                                Guideline leftMostGuideline = ViewBindings.findChildViewById(view, R.id.leftMostGuideline);
                                if (leftMostGuideline != null) {
                                    i = R.id.mediaAnswer;
                                    FrameLayout mediaAnswer = ViewBindings.findChildViewById(view, R.id.mediaAnswer);
                                    if (mediaAnswer != null) {
                                        i = R.id.mediaPreview;
                                        ImageView mediaPreview = ViewBindings.findChildViewById(view, R.id.mediaPreview);
                                        if (mediaPreview != null) {
                                            i = R.id.questionContainer;
                                            LinearLayout questionContainer = ViewBindings.findChildViewById(view, R.id.questionContainer);
                                            if (questionContainer != null) {
                                                i = R.id.rightGuideline;
                                                Guideline rightGuideline = ViewBindings.findChildViewById(view, R.id.rightGuideline);
                                                if (rightGuideline != null) {
                                                    i = R.id.rightMostGuideline;
                                                    Guideline rightMostGuideline = ViewBindings.findChildViewById(view, R.id.rightMostGuideline);
                                                    if (rightMostGuideline != null) {
                                                        // The root is cast only after twelve successful
                                                        // lookups, so a root of another class raises
                                                        // ClassCastException here and never when an earlier
                                                        // id is already missing.
                                                        androidx.constraintlayout.widget.ConstraintLayout constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) view;
                                                        i = R.id.secretUnlockWidget;
                                                        SecretUnlockWidget secretUnlockWidget = ViewBindings.findChildViewById(view, R.id.secretUnlockWidget);
                                                        if (secretUnlockWidget != null) {
                                                            i = R.id.textAnswer;
                                                            // The next three children are fetched as plain View
                                                            // and then handed to the matching binding class,
                                                            // rather than being cast to a widget type.
                                                            View textAnswerView = ViewBindings.findChildViewById(view, R.id.textAnswer);
                                                            if (textAnswerView != null) {
                                                                TextViewTextualAnswerBinding textAnswer = TextViewTextualAnswerBinding.bind(textAnswerView);
                                                                i = R.id.threadInfoBlock;
                                                                View threadInfoBlockView = ViewBindings.findChildViewById(view, R.id.threadInfoBlock);
                                                                if (threadInfoBlockView != null) {
                                                                    AnswerThreadInfoBlockBinding threadInfoBlock = AnswerThreadInfoBlockBinding.bind(threadInfoBlockView);
                                                                    i = R.id.userBlock;
                                                                    View userBlockView = ViewBindings.findChildViewById(view, R.id.userBlock);
                                                                    if (userBlockView != null) {
                                                                        // Passes constraintLayout for both root parameters
                                                                        // and binds userBlock inline as the final step,
                                                                        // after all sixteen lookups have succeeded.
                                                                        return new ItemAnswerCardBinding(constraintLayout, answerActionsContainer, answerBackgroundCardView, answerCardHeaderText, bottomMostGuideline, cardQuestionView, leftGuideline, leftMostGuideline, mediaAnswer, mediaPreview, questionContainer, rightGuideline, rightMostGuideline, constraintLayout, secretUnlockWidget, textAnswer, threadInfoBlock, ItemAnswerUserBlockBinding.bind(userBlockView));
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
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the full
        // "package:type/entry" form, for example "com.evverel:id/mediaPreview".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
