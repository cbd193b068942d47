/*
 * Binds a notification row whose LinearLayout root holds nine required children, including a chat
 * button and a description text. inflate creates the row, optionally adds it to a parent, and
 * returns bind's result. bind resolves each child by ID, starting with chatButton, then casts the
 * root. It throws a NullPointerException naming the first child it cannot find.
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
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class NotificationListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView chatButton;

  @NonNull
  public final ImageView mediaPreview;

  @NonNull
  public final AppCompatTextView newIndicator;

  @NonNull
  public final AppCompatTextView newIndicatorLabelDot;

  @NonNull
  public final LinearLayout notificationCardContent;

  @NonNull
  public final AvatarInitialsView notificationItemAvatar;

  @NonNull
  public final AppCompatTextView notificationItemDescription;

  @NonNull
  public final EmojiAppCompatTextView notificationItemTime;

  @NonNull
  public final ImageView notificationItemVerifiedIndicator;

  /**
   * Reached only from bind once all nine lookups have returned a view.
   */
  private NotificationListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView chatButton, @NonNull ImageView mediaPreview,
      @NonNull AppCompatTextView newIndicator, @NonNull AppCompatTextView newIndicatorLabelDot,
      @NonNull LinearLayout notificationCardContent,
      @NonNull AvatarInitialsView notificationItemAvatar,
      @NonNull AppCompatTextView notificationItemDescription,
      @NonNull EmojiAppCompatTextView notificationItemTime,
      @NonNull ImageView notificationItemVerifiedIndicator) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.mediaPreview = mediaPreview;
    this.newIndicator = newIndicator;
    this.newIndicatorLabelDot = newIndicatorLabelDot;
    this.notificationCardContent = notificationCardContent;
    this.notificationItemAvatar = notificationItemAvatar;
    this.notificationItemDescription = notificationItemDescription;
    this.notificationItemTime = notificationItemTime;
    this.notificationItemVerifiedIndicator = notificationItemVerifiedIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, giving a detached row that the caller must add to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the row itself. parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.notification_list_item_layout, parent, false);
    // The row is attached manually only on request. A null parent with attachToParent true throws
    // a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListItemLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // chatButton comes first in the lookup order, so it is the ID reported when it and other
      // children are missing together.
      id = R.id.chatButton;
      AppCompatTextView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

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

      id = R.id.notificationItemAvatar;
      AvatarInitialsView notificationItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (notificationItemAvatar == null) {
        break missingId;
      }

      id = R.id.notificationItemDescription;
      AppCompatTextView notificationItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationItemDescription == null) {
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

      // Throws ClassCastException if the root is not a LinearLayout, even though every child was
      // found.
      return new NotificationListItemLayoutBinding((LinearLayout) rootView, chatButton, mediaPreview,
          newIndicator, newIndicatorLabelDot, notificationCardContent, notificationItemAvatar,
          notificationItemDescription, notificationItemTime, notificationItemVerifiedIndicator);
    }
    // id names the child whose lookup broke out of the block, converted to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
