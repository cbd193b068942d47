/*
 * Holds the two required child views of the item_answer_chat_owner_my_question layout together
 * with its LinearLayout root. inflate produces the root and delegates to bind. bind looks up the
 * question text view first and then the time view. A miss on either throws with that view's
 * resource name; success yields a holder whose fields never change.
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
import com.evverel.core.view.LinkConsumableTextView;

public final class ItemAnswerChatOwnerMyQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinkConsumableTextView cardQuestionView;

  @NonNull
  public final AppCompatTextView questionTime;

  /**
   * Private; only bind calls it, after both children are found.
   */
  private ItemAnswerChatOwnerMyQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinkConsumableTextView cardQuestionView, @NonNull AppCompatTextView questionTime) {
    this.rootView = rootView;
    this.cardQuestionView = cardQuestionView;
    this.questionTime = questionTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerChatOwnerMyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerChatOwnerMyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added with addView when attachToParent is true, so parent must then be non-null;
    // either way bind receives the inflated root.
    View root = inflater.inflate(R.layout.item_answer_chat_owner_my_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerChatOwnerMyQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // id tracks the lookup in progress, so a break reports that view. For example, if
    // cardQuestionView is found but questionTime is not, id is R.id.questionTime and the exception
    // names it.
    missingId: {
      id = R.id.cardQuestionView;
      LinkConsumableTextView cardQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestionView == null) {
        break missingId;
      }

      id = R.id.questionTime;
      AppCompatTextView questionTime = ViewBindings.findChildViewById(rootView, id);
      if (questionTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemAnswerChatOwnerMyQuestionBinding((LinearLayout) rootView, cardQuestionView,
          questionTime);
    }
    // Only reached by a break; the resource name of the failed ID goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
