/*
 * Binds the activity_answer_thread_chatting layout, whose root must be a FrameLayout, to typed
 * references for twelve required views: two background images, an inner CoordinatorLayout, two
 * action buttons, a loading indicator, the owner's avatar, id, name and badge, the recycler and
 * the toolbar. Both inflate overloads inflate the layout and hand the root to bind, which looks
 * the views up in field order and stops at the first missing one with a NullPointerException
 * naming its resource. A binding is created only when all twelve have been found.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.SquareImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;

public final class ActivityAnswerThreadChattingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SquareImageView answerThreadBackground1;

  @NonNull
  public final SquareImageView answerThreadBackground2;

  /**
   * A CoordinatorLayout inside the layout, distinct from the FrameLayout returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout answerThreadRoot;

  @NonNull
  public final AppCompatTextView blockChatButtonButton;

  @NonNull
  public final AppCompatTextView chatPrivatelyButton;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final AvatarInitialsView ownerAvatarView;

  @NonNull
  public final EmojiAppCompatTextView ownerId;

  @NonNull
  public final EmojiAppCompatTextView ownerName;

  @NonNull
  public final VipBadgeImageView ownerVipStatusBadge;

  @NonNull
  public final VideoRecyclerView threadChattingRecycler;

  @NonNull
  public final Toolbar threadChattingToolbar;

  /**
   * Private so instances come only from bind, after every required view has been found.
   */
  private ActivityAnswerThreadChattingBinding(@NonNull FrameLayout rootView,
      @NonNull SquareImageView answerThreadBackground1,
      @NonNull SquareImageView answerThreadBackground2,
      @NonNull CoordinatorLayout answerThreadRoot,
      @NonNull AppCompatTextView blockChatButtonButton,
      @NonNull AppCompatTextView chatPrivatelyButton, @NonNull LoadingView loadingView,
      @NonNull AvatarInitialsView ownerAvatarView, @NonNull EmojiAppCompatTextView ownerId,
      @NonNull EmojiAppCompatTextView ownerName, @NonNull VipBadgeImageView ownerVipStatusBadge,
      @NonNull VideoRecyclerView threadChattingRecycler, @NonNull Toolbar threadChattingToolbar) {
    this.rootView = rootView;
    this.answerThreadBackground1 = answerThreadBackground1;
    this.answerThreadBackground2 = answerThreadBackground2;
    this.answerThreadRoot = answerThreadRoot;
    this.blockChatButtonButton = blockChatButtonButton;
    this.chatPrivatelyButton = chatPrivatelyButton;
    this.loadingView = loadingView;
    this.ownerAvatarView = ownerAvatarView;
    this.ownerId = ownerId;
    this.ownerName = ownerName;
    this.ownerVipStatusBadge = ownerVipStatusBadge;
    this.threadChattingRecycler = threadChattingRecycler;
    this.threadChattingToolbar = threadChattingToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the outer FrameLayout, not answerThreadRoot.
    return rootView;
  }

  @NonNull
  public static ActivityAnswerThreadChattingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerThreadChattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while attaching stays with
    // the check below; parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_answer_thread_chatting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerThreadChattingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the last looked-up id, so after a break it names the missing view for the message
    // below.
    missingId: {
      id = R.id.answerThreadBackground1;
      // findChildViewById is generic and its type comes from this assignment, so a view of another
      // class under this id fails here with ClassCastException.
      SquareImageView answerThreadBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (answerThreadBackground1 == null) {
        break missingId;
      }

      id = R.id.answerThreadBackground2;
      SquareImageView answerThreadBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (answerThreadBackground2 == null) {
        break missingId;
      }

      id = R.id.answerThreadRoot;
      CoordinatorLayout answerThreadRoot = ViewBindings.findChildViewById(rootView, id);
      if (answerThreadRoot == null) {
        break missingId;
      }

      id = R.id.blockChatButtonButton;
      AppCompatTextView blockChatButtonButton = ViewBindings.findChildViewById(rootView, id);
      if (blockChatButtonButton == null) {
        break missingId;
      }

      id = R.id.chatPrivatelyButton;
      AppCompatTextView chatPrivatelyButton = ViewBindings.findChildViewById(rootView, id);
      if (chatPrivatelyButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ownerAvatarView;
      AvatarInitialsView ownerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (ownerAvatarView == null) {
        break missingId;
      }

      id = R.id.ownerId;
      EmojiAppCompatTextView ownerId = ViewBindings.findChildViewById(rootView, id);
      if (ownerId == null) {
        break missingId;
      }

      id = R.id.ownerName;
      EmojiAppCompatTextView ownerName = ViewBindings.findChildViewById(rootView, id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.ownerVipStatusBadge;
      VipBadgeImageView ownerVipStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (ownerVipStatusBadge == null) {
        break missingId;
      }

      // A plain RecyclerView under this id would fail the cast to VideoRecyclerView at this
      // assignment.
      id = R.id.threadChattingRecycler;
      VideoRecyclerView threadChattingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (threadChattingRecycler == null) {
        break missingId;
      }

      id = R.id.threadChattingToolbar;
      Toolbar threadChattingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (threadChattingToolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a FrameLayout.
      return new ActivityAnswerThreadChattingBinding((FrameLayout) rootView,
          answerThreadBackground1, answerThreadBackground2, answerThreadRoot,
          blockChatButtonButton, chatPrivatelyButton, loadingView, ownerAvatarView, ownerId,
          ownerName, ownerVipStatusBadge, threadChattingRecycler, threadChattingToolbar);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
