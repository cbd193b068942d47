/*
 * Binds the view_answer_thread_block layout: a root RelativeLayout with an ImageView, an
 * EmojiAppCompatTextView and an AppCompatTextView. Both inflate overloads go through bind. bind
 * finds the three children by id in order and, if any is null, throws a NullPointerException with
 * that view's resource name instead of returning a partial binding.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ViewAnswerThreadBlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView answerCorner;

  @NonNull
  public final EmojiAppCompatTextView threadAnswersCountAndName;

  @NonNull
  public final AppCompatTextView threadReadMore;

  private ViewAnswerThreadBlockBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView answerCorner,
      @NonNull EmojiAppCompatTextView threadAnswersCountAndName,
      @NonNull AppCompatTextView threadReadMore) {
    this.rootView = rootView;
    this.answerCorner = answerCorner;
    this.threadAnswersCountAndName = threadAnswersCountAndName;
    this.threadReadMore = threadReadMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnswerThreadBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnswerThreadBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root rather than the parent; the parent only
    // contributes layout params here.
    View root = inflater.inflate(R.layout.view_answer_thread_block, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnswerThreadBlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run in the order answerCorner, threadAnswersCountAndName, threadReadMore, and
    // the first null among them decides the id in the message.
    missingId: {
      id = R.id.answerCorner;
      ImageView answerCorner = ViewBindings.findChildViewById(rootView, id);
      if (answerCorner == null) {
        break missingId;
      }

      id = R.id.threadAnswersCountAndName;
      // The lookup is generic, so the assignment itself casts; a view of another type under this
      // id throws ClassCastException here rather than breaking out.
      EmojiAppCompatTextView threadAnswersCountAndName = ViewBindings.findChildViewById(rootView, id);
      if (threadAnswersCountAndName == null) {
        break missingId;
      }

      id = R.id.threadReadMore;
      AppCompatTextView threadReadMore = ViewBindings.findChildViewById(rootView, id);
      if (threadReadMore == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new ViewAnswerThreadBlockBinding((RelativeLayout) rootView, answerCorner,
          threadAnswersCountAndName, threadReadMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
