/*
 * Binds the views of the item_chat_own_message layout, whose root is a LinearLayout, to typed
 * fields. Callers get a binding from inflate, which inflates the layout and delegates to bind, or
 * from bind on a root they already hold. bind searches for seven child IDs in sequence and takes
 * threadChattingAnswerRoot from the root itself. It constructs the holder only when nothing is
 * missing, and otherwise throws a NullPointerException naming the first absent view. The structure
 * mirrors ItemChatOtherMessageBinding, and only the inflated layout resource differs.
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
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class ItemChatOwnMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiAppCompatTextView chatMessageAuthor;

  @NonNull
  public final LinearLayout chatMessageAuthorContainer;

  @NonNull
  public final AppCompatTextView chatMessageAuthorDot;

  @NonNull
  public final AvatarInitialsView chatMessageAvatarView;

  @NonNull
  public final RoundedCornersFrameLayout chatMessageContent;

  @NonNull
  public final AppCompatTextView chatMessageText;

  @NonNull
  public final AppCompatTextView chatMessageTime;

  @NonNull
  public final LinearLayout threadChattingAnswerRoot;

  /**
   * Reached only through bind, once all seven lookups have returned non-null views.
   */
  private ItemChatOwnMessageBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatTextView chatMessageAuthor,
      @NonNull LinearLayout chatMessageAuthorContainer,
      @NonNull AppCompatTextView chatMessageAuthorDot,
      @NonNull AvatarInitialsView chatMessageAvatarView,
      @NonNull RoundedCornersFrameLayout chatMessageContent,
      @NonNull AppCompatTextView chatMessageText, @NonNull AppCompatTextView chatMessageTime,
      @NonNull LinearLayout threadChattingAnswerRoot) {
    this.rootView = rootView;
    this.chatMessageAuthor = chatMessageAuthor;
    this.chatMessageAuthorContainer = chatMessageAuthorContainer;
    this.chatMessageAuthorDot = chatMessageAuthorDot;
    this.chatMessageAvatarView = chatMessageAvatarView;
    this.chatMessageContent = chatMessageContent;
    this.chatMessageText = chatMessageText;
    this.chatMessageTime = chatMessageTime;
    this.threadChattingAnswerRoot = threadChattingAnswerRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatOwnMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated standalone, with no LayoutParams derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatOwnMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater always returns the item root; the parent
    // only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.item_chat_own_message, parent, false);
    if (attachToParent) {
      // parent must not be null here, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatOwnMessageBinding bind(@NonNull View rootView) {
    // Keeps the last ID attempted, which is the missing one whenever the block is left by break.
    int id;
    // Each null result breaks out to the error path below; falling off the end of the block cannot
    // happen, because the block ends in a return.
    missingId: {
      id = R.id.chatMessageAuthor;
      EmojiAppCompatTextView chatMessageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageAuthor == null) {
        break missingId;
      }

      id = R.id.chatMessageAuthorContainer;
      LinearLayout chatMessageAuthorContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageAuthorContainer == null) {
        break missingId;
      }

      id = R.id.chatMessageAuthorDot;
      AppCompatTextView chatMessageAuthorDot = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageAuthorDot == null) {
        break missingId;
      }

      id = R.id.chatMessageAvatarView;
      AvatarInitialsView chatMessageAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageAvatarView == null) {
        break missingId;
      }

      id = R.id.chatMessageContent;
      RoundedCornersFrameLayout chatMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageContent == null) {
        break missingId;
      }

      id = R.id.chatMessageText;
      AppCompatTextView chatMessageText = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageText == null) {
        break missingId;
      }

      id = R.id.chatMessageTime;
      AppCompatTextView chatMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageTime == null) {
        break missingId;
      }

      // No lookup or null check: the root itself is cast, so a root of another type throws
      // ClassCastException here.
      LinearLayout threadChattingAnswerRoot = (LinearLayout) rootView;

      // The rootView cast and threadChattingAnswerRoot point to the same object, passed twice.
      return new ItemChatOwnMessageBinding((LinearLayout) rootView, chatMessageAuthor,
          chatMessageAuthorContainer, chatMessageAuthorDot, chatMessageAvatarView,
          chatMessageContent, chatMessageText, chatMessageTime, threadChattingAnswerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without chatMessageAvatarView passes the first three lookups, breaks
    // on the fourth, and reports that resource name, leaving later IDs unchecked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
