/*
 * Binds the dialog_answer_locked layout, a LinearLayout root holding two EmojiAppCompatTextViews
 * and two AppCompatTextViews. Both inflate methods inflate the layout without letting the inflater
 * attach it, optionally add it to parent, and then call bind. bind looks up the four children by
 * id and stops at the first one that is absent, throwing with that id's resource name. Otherwise
 * it passes all four views to the private constructor, so a binding that exists always has every
 * field set.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogAnswerLockedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field's type must match the class the layout declares for that id, because the lookup
   * result is cast to this type when it is assigned in bind.
   */
  @NonNull
  public final EmojiAppCompatTextView answerLockedBody;

  @NonNull
  public final AppCompatTextView answerLockedCancelBtn;

  @NonNull
  public final EmojiAppCompatTextView answerLockedTitle;

  @NonNull
  public final AppCompatTextView answerLockedUnlockBtn;

  /**
   * The constructor is private, and bind calls it only after every lookup has succeeded.
   */
  private DialogAnswerLockedBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatTextView answerLockedBody,
      @NonNull AppCompatTextView answerLockedCancelBtn,
      @NonNull EmojiAppCompatTextView answerLockedTitle,
      @NonNull AppCompatTextView answerLockedUnlockBtn) {
    this.rootView = rootView;
    this.answerLockedBody = answerLockedBody;
    this.answerLockedCancelBtn = answerLockedCancelBtn;
    this.answerLockedTitle = answerLockedTitle;
    this.answerLockedUnlockBtn = answerLockedUnlockBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnswerLockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnswerLockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens below when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_answer_locked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnswerLockedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.answerLockedBody;
      // The lookup order is body, cancel, title, unlock, and not the position of the views in the
      // layout. If both the title and the unlock view are missing, the error names
      // answerLockedTitle.
      EmojiAppCompatTextView answerLockedBody = ViewBindings.findChildViewById(rootView, id);
      if (answerLockedBody == null) {
        break missingId;
      }

      id = R.id.answerLockedCancelBtn;
      AppCompatTextView answerLockedCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (answerLockedCancelBtn == null) {
        break missingId;
      }

      id = R.id.answerLockedTitle;
      EmojiAppCompatTextView answerLockedTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerLockedTitle == null) {
        break missingId;
      }

      id = R.id.answerLockedUnlockBtn;
      AppCompatTextView answerLockedUnlockBtn = ViewBindings.findChildViewById(rootView, id);
      if (answerLockedUnlockBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after the four children are found, so a root of the wrong
      // type fails only at this point.
      return new DialogAnswerLockedBinding((LinearLayout) rootView, answerLockedBody,
          answerLockedCancelBtn, answerLockedTitle, answerLockedUnlockBtn);
    }
    // This is reached only through a break, so id names the lookup that returned null, and the
    // exception message ends in that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
