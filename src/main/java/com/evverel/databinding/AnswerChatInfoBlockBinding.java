/*
 * Wraps the answer chat info block, a LinearLayout root holding an emoji-capable message count
 * text and a read-all text, and exposes both as fields. Callers either inflate the layout through
 * the inflate overloads, which end in bind, or pass an already inflated view to bind. bind looks
 * up both children and, if either is absent, fails with that view's resource name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class AnswerChatInfoBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiAppCompatTextView answerChatMessageCount;

  @NonNull
  public final TextView answerChatReadAll;

  /**
   * Private so that instances come only from bind, after every child lookup has succeeded.
   */
  private AnswerChatInfoBlockBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatTextView answerChatMessageCount,
      @NonNull TextView answerChatReadAll) {
    this.rootView = rootView;
    this.answerChatMessageCount = answerChatMessageCount;
    this.answerChatReadAll = answerChatReadAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerChatInfoBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent with attach false so the layout params come from parent while the
   * returned view is the inflated root, not parent; attachToParent true needs a non-null parent
   * for addView.
   */
  @NonNull
  public static AnswerChatInfoBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.answer_chat_info_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerChatInfoBlockBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in {@code id}.
    int id;
    missingId: {
      id = R.id.answerChatMessageCount;
      EmojiAppCompatTextView answerChatMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (answerChatMessageCount == null) {
        break missingId;
      }

      id = R.id.answerChatReadAll;
      TextView answerChatReadAll = ViewBindings.findChildViewById(rootView, id);
      if (answerChatReadAll == null) {
        break missingId;
      }

      return new AnswerChatInfoBlockBinding((LinearLayout) rootView, answerChatMessageCount,
          answerChatReadAll);
    }
    // Reached only through a break. If answerChatReadAll is missing, the message ends with its
    // full resource name in package:id/answerChatReadAll form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
