/*
 * Holds the views of the answer thread info block: the asker's avatar as a NetworkImageView, the
 * asker's name, the current question as a LinkConsumableTextView, the read-answers text and arrow,
 * and a RelativeLayout replies container with a replies count. A binding is built only by bind,
 * reached directly or from the inflate overloads, and only once all seven children are found under
 * the LinearLayout root. The object holds nothing beyond these final references, so the same views
 * stay bound for its whole life.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class AnswerThreadInfoBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetworkImageView threadAskerAvatarView;

  @NonNull
  public final EmojiAppCompatTextView threadAskerName;

  @NonNull
  public final LinkConsumableTextView threadCurrentQuestion;

  @NonNull
  public final TextView threadReadAnswers;

  @NonNull
  public final ImageView threadReadAnswersArrow;

  @NonNull
  public final RelativeLayout threadRepliesContainer;

  @NonNull
  public final TextView threadRepliesCount;

  /**
   * Takes the root and the seven children in the order bind looks them up. Nothing is checked here
   * because bind has already rejected nulls.
   */
  private AnswerThreadInfoBlockBinding(@NonNull LinearLayout rootView,
      @NonNull NetworkImageView threadAskerAvatarView,
      @NonNull EmojiAppCompatTextView threadAskerName,
      @NonNull LinkConsumableTextView threadCurrentQuestion,
      @NonNull TextView threadReadAnswers, @NonNull ImageView threadReadAnswersArrow,
      @NonNull RelativeLayout threadRepliesContainer, @NonNull TextView threadRepliesCount) {
    this.rootView = rootView;
    this.threadAskerAvatarView = threadAskerAvatarView;
    this.threadAskerName = threadAskerName;
    this.threadCurrentQuestion = threadCurrentQuestion;
    this.threadReadAnswers = threadReadAnswers;
    this.threadReadAnswersArrow = threadReadAnswersArrow;
    this.threadRepliesContainer = threadRepliesContainer;
    this.threadRepliesCount = threadRepliesCount;
  }

  /**
   * Returns the LinearLayout root, a narrower type than the View the interface declares, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerThreadInfoBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerThreadInfoBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false builds the root's layout params for that parent
    // but still returns the inflated root.
    View root = inflater.inflate(R.layout.answer_thread_info_block, parent, false);
    if (attachToParent) {
      // Guarded so that parent is dereferenced only when attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerThreadInfoBlockBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in {@code id}.
    int id;
    // The labeled block lets every failed lookup share one error path below instead of seven
    // separate throws.
    missingId: {
      id = R.id.threadAskerAvatarView;
      NetworkImageView threadAskerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (threadAskerAvatarView == null) {
        break missingId;
      }

      id = R.id.threadAskerName;
      EmojiAppCompatTextView threadAskerName = ViewBindings.findChildViewById(rootView, id);
      if (threadAskerName == null) {
        break missingId;
      }

      id = R.id.threadCurrentQuestion;
      LinkConsumableTextView threadCurrentQuestion = ViewBindings.findChildViewById(rootView, id);
      if (threadCurrentQuestion == null) {
        break missingId;
      }

      id = R.id.threadReadAnswers;
      TextView threadReadAnswers = ViewBindings.findChildViewById(rootView, id);
      if (threadReadAnswers == null) {
        break missingId;
      }

      id = R.id.threadReadAnswersArrow;
      ImageView threadReadAnswersArrow = ViewBindings.findChildViewById(rootView, id);
      if (threadReadAnswersArrow == null) {
        break missingId;
      }

      id = R.id.threadRepliesContainer;
      RelativeLayout threadRepliesContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadRepliesContainer == null) {
        break missingId;
      }

      id = R.id.threadRepliesCount;
      TextView threadRepliesCount = ViewBindings.findChildViewById(rootView, id);
      if (threadRepliesCount == null) {
        break missingId;
      }

      // Construction is the only normal exit from the block; every null check above must pass
      // first.
      return new AnswerThreadInfoBlockBinding((LinearLayout) rootView, threadAskerAvatarView,
          threadAskerName, threadCurrentQuestion, threadReadAnswers, threadReadAnswersArrow,
          threadRepliesContainer, threadRepliesCount);
    }
    // If, say, only threadRepliesCount is missing, six lookups succeed, the seventh breaks out
    // with id = R.id.threadRepliesCount, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
