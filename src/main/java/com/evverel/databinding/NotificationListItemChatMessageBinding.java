/*
 * Wraps the root LinearLayout of a chat-message notification row and thirteen required child
 * views, so callers read them as typed fields instead of looking each one up. Both inflate
 * overloads build the row from its layout resource, optionally add it to a parent, and always
 * finish in bind. bind fetches every child by ID in a fixed order, then casts the root. The
 * constructor is private, so every instance comes out of bind with all fields set. A missing child
 * ends in a NullPointerException naming the first absent ID.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class NotificationListItemChatMessageBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the supplied root, which lets getRoot return it
   * without another cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mediaPreview;

  @NonNull
  public final AppCompatTextView newIndicator;

  @NonNull
  public final AppCompatTextView newIndicatorLabelDot;

  @NonNull
  public final LinearLayout notificationCardContent;

  @NonNull
  public final AppCompatTextView notificationFrom;

  @NonNull
  public final AvatarInitialsView notificationItemAvatar;

  @NonNull
  public final EmojiAppCompatTextView notificationItemTime;

  @NonNull
  public final ImageView notificationItemVerifiedIndicator;

  @NonNull
  public final AppCompatTextView tvAnswerAuthorVipLabel;

  @NonNull
  public final AppCompatTextView tvAnswerVipLabelDot;

  @NonNull
  public final AppCompatTextView tvPrivateChatLabel;

  @NonNull
  public final AppCompatTextView tvPrivateChatLabelDot;

  @NonNull
  public final LinkConsumableTextView tvQuestion;

  /**
   * Called only from bind after every lookup has succeeded, so none of these fields is ever null.
   */
  private NotificationListItemChatMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mediaPreview, @NonNull AppCompatTextView newIndicator,
      @NonNull AppCompatTextView newIndicatorLabelDot,
      @NonNull LinearLayout notificationCardContent, @NonNull AppCompatTextView notificationFrom,
      @NonNull AvatarInitialsView notificationItemAvatar,
      @NonNull EmojiAppCompatTextView notificationItemTime,
      @NonNull ImageView notificationItemVerifiedIndicator,
      @NonNull AppCompatTextView tvAnswerAuthorVipLabel,
      @NonNull AppCompatTextView tvAnswerVipLabelDot,
      @NonNull AppCompatTextView tvPrivateChatLabel,
      @NonNull AppCompatTextView tvPrivateChatLabelDot, @NonNull LinkConsumableTextView tvQuestion) {
    this.rootView = rootView;
    this.mediaPreview = mediaPreview;
    this.newIndicator = newIndicator;
    this.newIndicatorLabelDot = newIndicatorLabelDot;
    this.notificationCardContent = notificationCardContent;
    this.notificationFrom = notificationFrom;
    this.notificationItemAvatar = notificationItemAvatar;
    this.notificationItemTime = notificationItemTime;
    this.notificationItemVerifiedIndicator = notificationItemVerifiedIndicator;
    this.tvAnswerAuthorVipLabel = tvAnswerAuthorVipLabel;
    this.tvAnswerVipLabelDot = tvAnswerVipLabelDot;
    this.tvPrivateChatLabel = tvPrivateChatLabel;
    this.tvPrivateChatLabelDot = tvPrivateChatLabelDot;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams and the
    // row stays detached, so the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to parent
    // without adding the view. The add happens separately below, so the returned root is the
    // inflated row and not parent.
    View root = inflater.inflate(R.layout.notification_list_item_chat_message, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws a NullPointerException,
    // so callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListItemChatMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several children are missing. A root
      // lacking both mediaPreview and tvQuestion reports mediaPreview, because it is checked
      // first.
      id = R.id.mediaPreview;
      ImageView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.newIndicator;
      AppCompatTextView newIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newIndicator == null) {
        break missingId;
      }

      id = R.id.newIndicatorLabelDot;
      AppCompatTextView newIndicatorLabelDot = ViewBindings.findChildViewById(rootView, id);
      if (newIndicatorLabelDot == null) {
        break missingId;
      }

      id = R.id.notificationCardContent;
      LinearLayout notificationCardContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationCardContent == null) {
        break missingId;
      }

      id = R.id.notificationFrom;
      AppCompatTextView notificationFrom = ViewBindings.findChildViewById(rootView, id);
      if (notificationFrom == null) {
        break missingId;
      }

      id = R.id.notificationItemAvatar;
      AvatarInitialsView notificationItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (notificationItemAvatar == null) {
        break missingId;
      }

      id = R.id.notificationItemTime;
      EmojiAppCompatTextView notificationItemTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationItemTime == null) {
        break missingId;
      }

      id = R.id.notificationItemVerifiedIndicator;
      ImageView notificationItemVerifiedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notificationItemVerifiedIndicator == null) {
        break missingId;
      }

      id = R.id.tvAnswerAuthorVipLabel;
      AppCompatTextView tvAnswerAuthorVipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerAuthorVipLabel == null) {
        break missingId;
      }

      id = R.id.tvAnswerVipLabelDot;
      AppCompatTextView tvAnswerVipLabelDot = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerVipLabelDot == null) {
        break missingId;
      }

      id = R.id.tvPrivateChatLabel;
      AppCompatTextView tvPrivateChatLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateChatLabel == null) {
        break missingId;
      }

      id = R.id.tvPrivateChatLabelDot;
      AppCompatTextView tvPrivateChatLabelDot = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateChatLabelDot == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      LinkConsumableTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other view type throws
      // ClassCastException here, even though all thirteen children were found.
      return new NotificationListItemChatMessageBinding((LinearLayout) rootView, mediaPreview,
          newIndicator, newIndicatorLabelDot, notificationCardContent, notificationFrom,
          notificationItemAvatar, notificationItemTime, notificationItemVerifiedIndicator,
          tvAnswerAuthorVipLabel, tvAnswerVipLabelDot, tvPrivateChatLabel, tvPrivateChatLabelDot,
          tvQuestion);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
