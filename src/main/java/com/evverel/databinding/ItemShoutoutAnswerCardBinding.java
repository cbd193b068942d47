/*
 * Binds the shoutout answer card, rooted in a ConstraintLayout, to typed fields. Three of those
 * fields are sub-bindings for the answer actions, the text answer and the user block, each built
 * by passing the matching child view to that layout's own bind. inflate builds the tree, and bind
 * resolves each ID in a fixed order, throwing at the first one not found. The root is held twice:
 * the private root returned by getRoot and the public rootView field point to the same object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.answerBackground.AnswerBackgroundCardView;
import com.evverel.features.answering.secret.SecretUnlockWidget;

public final class ItemShoutoutAnswerCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ItemAnswerActionsBinding answerActionsContainer;

  @NonNull
  public final AnswerBackgroundCardView answerBackgroundCardView;

  @NonNull
  public final View answerCardSeparatorItem;

  @NonNull
  public final Guideline bottomMostGuideline;

  @NonNull
  public final LinkConsumableTextView cardQuestionView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline leftMostGuideline;

  @NonNull
  public final FrameLayout mediaAnswer;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline rightMostGuideline;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SecretUnlockWidget secretUnlockWidget;

  @NonNull
  public final TextViewTextualAnswerBinding textAnswer;

  @NonNull
  public final ItemAnswerUserBlockBinding userBlock;

  private ItemShoutoutAnswerCardBinding(@NonNull ConstraintLayout root,
      @NonNull ItemAnswerActionsBinding answerActionsContainer,
      @NonNull AnswerBackgroundCardView answerBackgroundCardView,
      @NonNull View answerCardSeparatorItem, @NonNull Guideline bottomMostGuideline,
      @NonNull LinkConsumableTextView cardQuestionView, @NonNull Guideline leftGuideline,
      @NonNull Guideline leftMostGuideline, @NonNull FrameLayout mediaAnswer,
      @NonNull Guideline rightGuideline, @NonNull Guideline rightMostGuideline,
      @NonNull ConstraintLayout rootView, @NonNull SecretUnlockWidget secretUnlockWidget,
      @NonNull TextViewTextualAnswerBinding textAnswer, @NonNull ItemAnswerUserBlockBinding userBlock) {
    this.root = root;
    this.answerActionsContainer = answerActionsContainer;
    this.answerBackgroundCardView = answerBackgroundCardView;
    this.answerCardSeparatorItem = answerCardSeparatorItem;
    this.bottomMostGuideline = bottomMostGuideline;
    this.cardQuestionView = cardQuestionView;
    this.leftGuideline = leftGuideline;
    this.leftMostGuideline = leftMostGuideline;
    this.mediaAnswer = mediaAnswer;
    this.rightGuideline = rightGuideline;
    this.rightMostGuideline = rightMostGuideline;
    this.rootView = rootView;
    this.secretUnlockWidget = secretUnlockWidget;
    this.textAnswer = textAnswer;
    this.userBlock = userBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemShoutoutAnswerCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the card root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShoutoutAnswerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params, and the attach is done
    // below. attachToParent set to true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_shoutout_answer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShoutoutAnswerCardBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each break skips to the throw after this block, with id still holding the ID that was not
    // found.
    missingId: {
      id = R.id.answerActionsContainer;
      View answerActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerActionsContainer == null) {
        break missingId;
      }
      // The nested bind runs before the lookups after it. If a view inside the actions layout is
      // absent, that nested bind throws first, before any of the remaining IDs here are checked.
      ItemAnswerActionsBinding binding_answerActionsContainer = ItemAnswerActionsBinding.bind(answerActionsContainer);

      id = R.id.answerBackgroundCardView;
      AnswerBackgroundCardView answerBackgroundCardView = ViewBindings.findChildViewById(rootView, id);
      if (answerBackgroundCardView == null) {
        break missingId;
      }

      id = R.id.answerCardSeparatorItem;
      View answerCardSeparatorItem = ViewBindings.findChildViewById(rootView, id);
      if (answerCardSeparatorItem == null) {
        break missingId;
      }

      id = R.id.bottomMostGuideline;
      Guideline bottomMostGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomMostGuideline == null) {
        break missingId;
      }

      id = R.id.cardQuestionView;
      LinkConsumableTextView cardQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestionView == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.leftMostGuideline;
      Guideline leftMostGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftMostGuideline == null) {
        break missingId;
      }

      id = R.id.mediaAnswer;
      FrameLayout mediaAnswer = ViewBindings.findChildViewById(rootView, id);
      if (mediaAnswer == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.rightMostGuideline;
      Guideline rightMostGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightMostGuideline == null) {
        break missingId;
      }

      // Casts the root itself, with no ID lookup, to fill the public rootView field. It throws
      // ClassCastException, not the missing-view exception, if the root is not a ConstraintLayout.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.secretUnlockWidget;
      SecretUnlockWidget secretUnlockWidget = ViewBindings.findChildViewById(rootView, id);
      if (secretUnlockWidget == null) {
        break missingId;
      }

      id = R.id.textAnswer;
      View textAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textAnswer == null) {
        break missingId;
      }
      // The text answer child is wrapped in its own binding, like the actions container above.
      TextViewTextualAnswerBinding binding_textAnswer = TextViewTextualAnswerBinding.bind(textAnswer);

      id = R.id.userBlock;
      View userBlock = ViewBindings.findChildViewById(rootView, id);
      if (userBlock == null) {
        break missingId;
      }
      // Wraps the user block child in its own binding, which does its own ID checks on that
      // child's views.
      ItemAnswerUserBlockBinding binding_userBlock = ItemAnswerUserBlockBinding.bind(userBlock);

      // Both root and rootView2 receive the same object, so getRoot() and the rootView field
      // return one view.
      return new ItemShoutoutAnswerCardBinding((ConstraintLayout) rootView,
          binding_answerActionsContainer, answerBackgroundCardView, answerCardSeparatorItem,
          bottomMostGuideline, cardQuestionView, leftGuideline, leftMostGuideline, mediaAnswer,
          rightGuideline, rightMostGuideline, rootView2, secretUnlockWidget, binding_textAnswer,
          binding_userBlock);
    }
    // Reached only through a break. getResourceName converts id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
