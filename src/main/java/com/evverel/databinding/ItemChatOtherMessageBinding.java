/*
 * Binds the views of the item_chat_other_message layout, whose root is a LinearLayout, to typed
 * fields. inflate creates the layout and passes its root to bind, or bind can be called directly
 * on an existing root. bind looks up seven children by ID in a fixed order and uses the root
 * itself for threadChattingAnswerRoot. It builds the holder only if every lookup succeeds; a
 * missing view stops the sequence and raises a NullPointerException naming that view's resource.
 * The fields and lookup order match ItemChatOwnMessageBinding, and only the inflated layout
 * differs.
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

public final class ItemChatOtherMessageBinding implements ViewBinding {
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
   * Private; only bind calls it, after every required child has been found.
   */
  private ItemChatOtherMessageBinding(@NonNull LinearLayout rootView,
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
  public static ItemChatOtherMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no parent-derived
    // LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatOtherMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create matching LayoutParams while
    // still returning the item root that bind needs; attaching follows when requested.
    View root = inflater.inflate(R.layout.item_chat_other_message, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatOtherMessageBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched, so the throw after the block can report which view was
    // missing.
    int id;
    // A break jumps past the return inside this block to the error path; only a full set of
    // successful lookups reaches the constructor.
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

      // Taken from the root by a cast instead of a lookup, so it has no null check; a root that is
      // not a LinearLayout fails here with ClassCastException.
      LinearLayout threadChattingAnswerRoot = (LinearLayout) rootView;

      return new ItemChatOtherMessageBinding((LinearLayout) rootView, chatMessageAuthor,
          chatMessageAuthorContainer, chatMessageAuthorDot, chatMessageAvatarView,
          chatMessageContent, chatMessageText, chatMessageTime, threadChattingAnswerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When chatMessageTime is missing, for instance, the six earlier lookups succeed, id is left
    // at R.id.chatMessageTime, and the exception message ends with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
