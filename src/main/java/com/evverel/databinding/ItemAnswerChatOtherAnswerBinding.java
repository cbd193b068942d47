/*
 * Holds typed references to the views of the item_answer_chat_other_answer layout, whose root must
 * be a LinearLayout. A caller either inflates the layout through one of the inflate overloads,
 * which end in bind, or passes an already inflated root straight to bind. bind looks up each
 * required child by ID in a fixed order. If every child is found it builds the holder; otherwise
 * it throws, naming the first view that is absent. Every field is final and is set once in the
 * private constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.RoundedCornersFrameLayout;
import com.evverel.core.view.answerBackground.AnswerBackgroundCardView;
import com.evverel.core.view.readmore.ReadMoreTextView;
import com.evverel.features.answering.secret.SecretUnlockWidget;

public final class ItemAnswerChatOtherAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnswerBackgroundCardView answerBackgroundCardView;

  @NonNull
  public final RoundedCornersFrameLayout mediaAnswer;

  @NonNull
  public final SecretUnlockWidget secretUnlockWidget;

  @NonNull
  public final ReadMoreTextView textAnswer;

  /**
   * Refers to the same LinearLayout as rootView; bind fills both from the one root argument
   * instead of looking this view up.
   */
  @NonNull
  public final LinearLayout threadChattingAnswerRoot;

  @NonNull
  public final AppCompatTextView time;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private ItemAnswerChatOtherAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull AnswerBackgroundCardView answerBackgroundCardView,
      @NonNull RoundedCornersFrameLayout mediaAnswer, @NonNull SecretUnlockWidget secretUnlockWidget,
      @NonNull ReadMoreTextView textAnswer, @NonNull LinearLayout threadChattingAnswerRoot,
      @NonNull AppCompatTextView time) {
    this.rootView = rootView;
    this.answerBackgroundCardView = answerBackgroundCardView;
    this.mediaAnswer = mediaAnswer;
    this.secretUnlockWidget = secretUnlockWidget;
    this.textAnswer = textAnswer;
    this.threadChattingAnswerRoot = threadChattingAnswerRoot;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a parent.
   */
  @NonNull
  public static ItemAnswerChatOtherAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerChatOtherAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added with addView afterwards, so the value
    // passed on to bind is the inflated root rather than the parent. When attachToParent is true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_answer_chat_other_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerChatOtherAnswerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each break leaves the block with id still holding the ID that failed, so the code after the
    // block reports exactly that view, and no later lookup runs. For example, if mediaAnswer is
    // absent, id is R.id.mediaAnswer and the message ends with its resource name in the form
    // package:id/mediaAnswer.
    missingId: {
      id = R.id.answerBackgroundCardView;
      AnswerBackgroundCardView answerBackgroundCardView = ViewBindings.findChildViewById(rootView, id);
      if (answerBackgroundCardView == null) {
        break missingId;
      }

      id = R.id.mediaAnswer;
      RoundedCornersFrameLayout mediaAnswer = ViewBindings.findChildViewById(rootView, id);
      if (mediaAnswer == null) {
        break missingId;
      }

      id = R.id.secretUnlockWidget;
      SecretUnlockWidget secretUnlockWidget = ViewBindings.findChildViewById(rootView, id);
      if (secretUnlockWidget == null) {
        break missingId;
      }

      id = R.id.textAnswer;
      ReadMoreTextView textAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textAnswer == null) {
        break missingId;
      }

      // The root itself serves as this view, so it cannot be missing; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout threadChattingAnswerRoot = (LinearLayout) rootView;

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemAnswerChatOtherAnswerBinding((LinearLayout) rootView, answerBackgroundCardView,
          mediaAnswer, secretUnlockWidget, textAnswer, threadChattingAnswerRoot, time);
    }
    // Reached only through a break. getResourceName turns the integer ID into its
    // package:type/entry name for the message, and the failure is raised as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
