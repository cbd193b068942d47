/*
 * Gives typed access to the views of the item_thread_chatting_inbox_question layout: an avatar, an
 * author label, the question text in a normal and a passive form with their containers, an options
 * area, and reply and skip buttons. Both inflate overloads inflate that layout and pass its root
 * to bind, and bind can also be called on a view inflated elsewhere. bind finds every child once
 * and hands them to the private constructor, so later code reads the public final fields instead
 * of searching the view tree again.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.evverel.core.view.avatar.AvatarInitialsView;

/**
 * An instance exists only once bind has found all nine required children, so none of its view
 * fields is null.
 */
public final class ItemThreadChattingInboxQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarInitialsView cardAvatarView;

  @NonNull
  public final FrameLayout cardOptionsView;

  @NonNull
  public final RelativeLayout cardQuestionPassiveContainer;

  /**
   * Holds the same LinearLayout as rootView; bind takes it from the root itself rather than
   * searching for it by ID.
   */
  @NonNull
  public final LinearLayout cardQuestionRootContainer;

  @NonNull
  public final LinkConsumableTextView cardQuestionView;

  @NonNull
  public final LinkConsumableTextView cardQuestionViewPassive;

  @NonNull
  public final LinearLayout cardQuestionViewPassiveLayout;

  @NonNull
  public final TextView cardReplyBtn;

  @NonNull
  public final TextView cardSkipBtn;

  @NonNull
  public final EmojiAppCompatTextView questionAuthor;

  private ItemThreadChattingInboxQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarInitialsView cardAvatarView, @NonNull FrameLayout cardOptionsView,
      @NonNull RelativeLayout cardQuestionPassiveContainer,
      @NonNull LinearLayout cardQuestionRootContainer,
      @NonNull LinkConsumableTextView cardQuestionView,
      @NonNull LinkConsumableTextView cardQuestionViewPassive,
      @NonNull LinearLayout cardQuestionViewPassiveLayout, @NonNull TextView cardReplyBtn,
      @NonNull TextView cardSkipBtn, @NonNull EmojiAppCompatTextView questionAuthor) {
    this.rootView = rootView;
    this.cardAvatarView = cardAvatarView;
    this.cardOptionsView = cardOptionsView;
    this.cardQuestionPassiveContainer = cardQuestionPassiveContainer;
    this.cardQuestionRootContainer = cardQuestionRootContainer;
    this.cardQuestionView = cardQuestionView;
    this.cardQuestionViewPassive = cardQuestionViewPassive;
    this.cardQuestionViewPassiveLayout = cardQuestionViewPassiveLayout;
    this.cardReplyBtn = cardReplyBtn;
    this.cardSkipBtn = cardSkipBtn;
    this.questionAuthor = questionAuthor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadChattingInboxQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadChattingInboxQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent, when given, only supplies layout params for
    // the root; attaching is done by hand below once the root exists.
    View root = inflater.inflate(R.layout.item_thread_chatting_inbox_question, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadChattingInboxQuestionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor and leaving id set to
    // the ID that was not found. For example, if both cardOptionsView and cardSkipBtn were absent,
    // id would still be R.id.cardOptionsView at the break, since that lookup runs first and the
    // rest never run.
    missingId: {
      id = R.id.cardAvatarView;
      AvatarInitialsView cardAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatarView == null) {
        break missingId;
      }

      id = R.id.cardOptionsView;
      FrameLayout cardOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (cardOptionsView == null) {
        break missingId;
      }

      id = R.id.cardQuestionPassiveContainer;
      RelativeLayout cardQuestionPassiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestionPassiveContainer == null) {
        break missingId;
      }

      // The root container is the root view itself; the cast needs the layout's top element to be
      // a LinearLayout, or it throws ClassCastException.
      LinearLayout cardQuestionRootContainer = (LinearLayout) rootView;

      id = R.id.cardQuestionView;
      LinkConsumableTextView cardQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestionView == null) {
        break missingId;
      }

      id = R.id.cardQuestionViewPassive;
      LinkConsumableTextView cardQuestionViewPassive = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestionViewPassive == null) {
        break missingId;
      }

      id = R.id.cardQuestionViewPassiveLayout;
      LinearLayout cardQuestionViewPassiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestionViewPassiveLayout == null) {
        break missingId;
      }

      id = R.id.cardReplyBtn;
      TextView cardReplyBtn = ViewBindings.findChildViewById(rootView, id);
      if (cardReplyBtn == null) {
        break missingId;
      }

      id = R.id.cardSkipBtn;
      TextView cardSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (cardSkipBtn == null) {
        break missingId;
      }

      id = R.id.questionAuthor;
      EmojiAppCompatTextView questionAuthor = ViewBindings.findChildViewById(rootView, id);
      if (questionAuthor == null) {
        break missingId;
      }

      // Runs only after all nine lookups returned views; the root is cast again for the rootView
      // field.
      return new ItemThreadChattingInboxQuestionBinding((LinearLayout) rootView, cardAvatarView,
          cardOptionsView, cardQuestionPassiveContainer, cardQuestionRootContainer, cardQuestionView,
          cardQuestionViewPassive, cardQuestionViewPassiveLayout, cardReplyBtn, cardSkipBtn,
          questionAuthor);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception
    // message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
