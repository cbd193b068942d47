/*
 * Wraps the two-choice photo poll card. inflate builds R.layout.photo_poll_card, and bind makes
 * twenty lookups by id under the ConstraintLayout root. One of those, the user block, becomes a
 * nested ItemAnswerUserBlockBinding. Each choice has a matching image, button frame, heart,
 * percent text and result pillar; four guidelines and a space are exposed next to them. bind stops
 * and throws at the first id it cannot find. questionWrapper is not looked up at all: it is the
 * root itself, so it and getRoot return the same object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class PhotoPollCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView answerCardHeaderText;

  /**
   * Typed as plain View, so only View methods are available on the separator without a cast.
   */
  @NonNull
  public final View answerCardSeparatorItem;

  @NonNull
  public final LinkConsumableTextView cardQuestionView;

  @NonNull
  public final NetworkImageView choice1;

  @NonNull
  public final FrameLayout choice1Button;

  @NonNull
  public final ImageView choice1Heart;

  @NonNull
  public final AppCompatTextView choice1Percent;

  /**
   * Held as a plain View. choice2ResultPillar below is handled the same way.
   */
  @NonNull
  public final View choice1ResultPillar;

  @NonNull
  public final NetworkImageView choice2;

  @NonNull
  public final FrameLayout choice2Button;

  @NonNull
  public final ImageView choice2Heart;

  @NonNull
  public final AppCompatTextView choice2Percent;

  @NonNull
  public final View choice2ResultPillar;

  /**
   * The four guidelines are looked up like ordinary children, so bind fails if any of them is
   * absent from the layout.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline leftMostGuideline;

  @NonNull
  public final Space marginSpace;

  @NonNull
  public final AppCompatTextView peopleVoted;

  /**
   * The same object as rootView. bind assigns the root here rather than searching for a child.
   */
  @NonNull
  public final ConstraintLayout questionWrapper;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline rightMostGuideline;

  /**
   * A nested binding rather than a view. It is built by passing the child found under
   * R.id.userBlock to ItemAnswerUserBlockBinding.bind.
   */
  @NonNull
  public final ItemAnswerUserBlockBinding userBlock;

  /**
   * Private and called only from bind. Its arguments follow the field order, and questionWrapper
   * receives the root again.
   */
  private PhotoPollCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView answerCardHeaderText, @NonNull View answerCardSeparatorItem,
      @NonNull LinkConsumableTextView cardQuestionView, @NonNull NetworkImageView choice1,
      @NonNull FrameLayout choice1Button, @NonNull ImageView choice1Heart,
      @NonNull AppCompatTextView choice1Percent, @NonNull View choice1ResultPillar,
      @NonNull NetworkImageView choice2, @NonNull FrameLayout choice2Button,
      @NonNull ImageView choice2Heart, @NonNull AppCompatTextView choice2Percent,
      @NonNull View choice2ResultPillar, @NonNull Guideline leftGuideline,
      @NonNull Guideline leftMostGuideline, @NonNull Space marginSpace,
      @NonNull AppCompatTextView peopleVoted, @NonNull ConstraintLayout questionWrapper,
      @NonNull Guideline rightGuideline, @NonNull Guideline rightMostGuideline,
      @NonNull ItemAnswerUserBlockBinding userBlock) {
    this.rootView = rootView;
    this.answerCardHeaderText = answerCardHeaderText;
    this.answerCardSeparatorItem = answerCardSeparatorItem;
    this.cardQuestionView = cardQuestionView;
    this.choice1 = choice1;
    this.choice1Button = choice1Button;
    this.choice1Heart = choice1Heart;
    this.choice1Percent = choice1Percent;
    this.choice1ResultPillar = choice1ResultPillar;
    this.choice2 = choice2;
    this.choice2Button = choice2Button;
    this.choice2Heart = choice2Heart;
    this.choice2Percent = choice2Percent;
    this.choice2ResultPillar = choice2ResultPillar;
    this.leftGuideline = leftGuideline;
    this.leftMostGuideline = leftMostGuideline;
    this.marginSpace = marginSpace;
    this.peopleVoted = peopleVoted;
    this.questionWrapper = questionWrapper;
    this.rightGuideline = rightGuideline;
    this.rightMostGuideline = rightMostGuideline;
    this.userBlock = userBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPollCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoPollCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card root is returned. The parent, if given, only supplies
    // layout params until addView attaches it.
    View root = inflater.inflate(R.layout.photo_poll_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPollCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so when a lookup returns null the break leaves id on that
    // view. For example, if choice2Heart is absent, the ten lookups before it succeed, id holds
    // R.id.choice2Heart, and the exception names it. The remaining lookups are never run.
    missingId: {
      id = R.id.answerCardHeaderText;
      AppCompatTextView answerCardHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (answerCardHeaderText == null) {
        break missingId;
      }

      id = R.id.answerCardSeparatorItem;
      View answerCardSeparatorItem = ViewBindings.findChildViewById(rootView, id);
      if (answerCardSeparatorItem == null) {
        break missingId;
      }

      id = R.id.cardQuestionView;
      LinkConsumableTextView cardQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestionView == null) {
        break missingId;
      }

      id = R.id.choice1;
      NetworkImageView choice1 = ViewBindings.findChildViewById(rootView, id);
      if (choice1 == null) {
        break missingId;
      }

      id = R.id.choice1Button;
      FrameLayout choice1Button = ViewBindings.findChildViewById(rootView, id);
      if (choice1Button == null) {
        break missingId;
      }

      id = R.id.choice1Heart;
      ImageView choice1Heart = ViewBindings.findChildViewById(rootView, id);
      if (choice1Heart == null) {
        break missingId;
      }

      id = R.id.choice1Percent;
      AppCompatTextView choice1Percent = ViewBindings.findChildViewById(rootView, id);
      if (choice1Percent == null) {
        break missingId;
      }

      id = R.id.choice1ResultPillar;
      View choice1ResultPillar = ViewBindings.findChildViewById(rootView, id);
      if (choice1ResultPillar == null) {
        break missingId;
      }

      id = R.id.choice2;
      NetworkImageView choice2 = ViewBindings.findChildViewById(rootView, id);
      if (choice2 == null) {
        break missingId;
      }

      id = R.id.choice2Button;
      FrameLayout choice2Button = ViewBindings.findChildViewById(rootView, id);
      if (choice2Button == null) {
        break missingId;
      }

      id = R.id.choice2Heart;
      ImageView choice2Heart = ViewBindings.findChildViewById(rootView, id);
      if (choice2Heart == null) {
        break missingId;
      }

      id = R.id.choice2Percent;
      AppCompatTextView choice2Percent = ViewBindings.findChildViewById(rootView, id);
      if (choice2Percent == null) {
        break missingId;
      }

      id = R.id.choice2ResultPillar;
      View choice2ResultPillar = ViewBindings.findChildViewById(rootView, id);
      if (choice2ResultPillar == null) {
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

      id = R.id.marginSpace;
      Space marginSpace = ViewBindings.findChildViewById(rootView, id);
      if (marginSpace == null) {
        break missingId;
      }

      id = R.id.peopleVoted;
      AppCompatTextView peopleVoted = ViewBindings.findChildViewById(rootView, id);
      if (peopleVoted == null) {
        break missingId;
      }

      // The root is cast directly and id is not changed. A wrong root type therefore fails with
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout questionWrapper = (ConstraintLayout) rootView;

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

      // The user block is found as a plain View and null-checked here first, so a missing block is
      // reported by this method like any other view.
      id = R.id.userBlock;
      View userBlock = ViewBindings.findChildViewById(rootView, id);
      if (userBlock == null) {
        break missingId;
      }
      // The nested bind resolves the block's own children. Any exception it throws propagates out
      // of this method unchanged.
      ItemAnswerUserBlockBinding binding_userBlock = ItemAnswerUserBlockBinding.bind(userBlock);

      // The root is cast again for the private root field; the same instance was already stored as
      // questionWrapper.
      return new PhotoPollCardBinding((ConstraintLayout) rootView, answerCardHeaderText,
          answerCardSeparatorItem, cardQuestionView, choice1, choice1Button, choice1Heart,
          choice1Percent, choice1ResultPillar, choice2, choice2Button, choice2Heart, choice2Percent,
          choice2ResultPillar, leftGuideline, leftMostGuideline, marginSpace, peopleVoted,
          questionWrapper, rightGuideline, rightMostGuideline, binding_userBlock);
    }
    // Builds the message from the resource name of the last id tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
