/*
 * Gives typed access to the views of the item_thread_chatting_other_answer layout: an author
 * label, an avatar, a background card, media and text answer areas, a content frame, a time label,
 * a like widget and a secret unlock widget. Either inflate overload inflates the layout and hands
 * its root to bind, which finds each child once and passes them all to the private constructor.
 * After that, callers use the public final fields rather than searching the tree.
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
import com.evverel.core.view.RoundedCornersFrameLayout;
import com.evverel.core.view.answerBackground.AnswerBackgroundCardView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.like.LikeWidget;
import com.evverel.core.view.readmore.ReadMoreTextView;
import com.evverel.features.answering.secret.SecretUnlockWidget;

/**
 * Created only by bind after all nine required children were found, so none of the view fields is
 * null.
 */
public final class ItemThreadChattingOtherAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The first view bind looks up, so a layout missing it is reported by this ID even if others are
   * missing too.
   */
  @NonNull
  public final EmojiAppCompatTextView answerAuthor;

  @NonNull
  public final AvatarInitialsView answerAvatarView;

  @NonNull
  public final AnswerBackgroundCardView answerBackgroundCardView;

  @NonNull
  public final RoundedCornersFrameLayout mediaAnswer;

  @NonNull
  public final SecretUnlockWidget secretUnlockWidget;

  @NonNull
  public final ReadMoreTextView textAnswer;

  /**
   * Refers to the root LinearLayout itself, not to a child found by ID.
   */
  @NonNull
  public final LinearLayout threadChattingAnswerRoot;

  /**
   * Looked up by R.id.thread_chatting_content, whose snake-case spelling differs from this field
   * name.
   */
  @NonNull
  public final RoundedCornersFrameLayout threadChattingContent;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final LikeWidget wallItemLikesWidget;

  private ItemThreadChattingOtherAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatTextView answerAuthor,
      @NonNull AvatarInitialsView answerAvatarView,
      @NonNull AnswerBackgroundCardView answerBackgroundCardView,
      @NonNull RoundedCornersFrameLayout mediaAnswer, @NonNull SecretUnlockWidget secretUnlockWidget,
      @NonNull ReadMoreTextView textAnswer, @NonNull LinearLayout threadChattingAnswerRoot,
      @NonNull RoundedCornersFrameLayout threadChattingContent, @NonNull AppCompatTextView time,
      @NonNull LikeWidget wallItemLikesWidget) {
    this.rootView = rootView;
    this.answerAuthor = answerAuthor;
    this.answerAvatarView = answerAvatarView;
    this.answerBackgroundCardView = answerBackgroundCardView;
    this.mediaAnswer = mediaAnswer;
    this.secretUnlockWidget = secretUnlockWidget;
    this.textAnswer = textAnswer;
    this.threadChattingAnswerRoot = threadChattingAnswerRoot;
    this.threadChattingContent = threadChattingContent;
    this.time = time;
    this.wallItemLikesWidget = wallItemLikesWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadChattingOtherAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadChattingOtherAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, if given, only supplies layout params, and
    // attaching happens below, so bind always receives the bare root.
    View root = inflater.inflate(R.layout.item_thread_chatting_other_answer, parent, false);
    // Calls addView on parent directly, so a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadChattingOtherAnswerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break leaves id at the ID that was not found and skips the constructor. For example, if
    // mediaAnswer and textAnswer were both absent, id would be R.id.mediaAnswer, since the lookups
    // stop at the first miss.
    missingId: {
      id = R.id.answerAuthor;
      EmojiAppCompatTextView answerAuthor = ViewBindings.findChildViewById(rootView, id);
      if (answerAuthor == null) {
        break missingId;
      }

      id = R.id.answerAvatarView;
      AvatarInitialsView answerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (answerAvatarView == null) {
        break missingId;
      }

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

      // The cast requires the layout's top element to be a LinearLayout; otherwise
      // ClassCastException is thrown before the lookups after it.
      LinearLayout threadChattingAnswerRoot = (LinearLayout) rootView;

      id = R.id.thread_chatting_content;
      RoundedCornersFrameLayout threadChattingContent = ViewBindings.findChildViewById(rootView, id);
      if (threadChattingContent == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.wallItemLikesWidget;
      LikeWidget wallItemLikesWidget = ViewBindings.findChildViewById(rootView, id);
      if (wallItemLikesWidget == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their views.
      return new ItemThreadChattingOtherAnswerBinding((LinearLayout) rootView, answerAuthor,
          answerAvatarView, answerBackgroundCardView, mediaAnswer, secretUnlockWidget, textAnswer,
          threadChattingAnswerRoot, threadChattingContent, time, wallItemLikesWidget);
    }
    // getResourceName maps the numeric ID to its package:type/entry form, so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
