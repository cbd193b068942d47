/*
 * Wraps the shoutout-sent notification row layout. inflate builds the view tree from
 * R.layout.notification_list_item_layout_shoutout_sent and passes its root to bind. bind finds
 * eight child views by id and stores them, with the LinearLayout root, in final fields. Callers
 * that already hold the view can call bind directly and skip inflation. The constructor is private
 * and only bind calls it, after every lookup has succeeded, so a binding that exists has every
 * field set.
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

public final class NotificationListItemLayoutShoutoutSentBinding implements ViewBinding {
  /**
   * Stays private and is reached only through getRoot. It is typed as LinearLayout because bind
   * casts the root to that type.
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
  public final EmojiAppCompatTextView notificationItemTime;

  @NonNull
  public final AppCompatTextView tvAnswersCount;

  @NonNull
  public final AppCompatTextView tvAnswersCountDot;

  @NonNull
  public final LinkConsumableTextView tvQuestion;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private NotificationListItemLayoutShoutoutSentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mediaPreview, @NonNull AppCompatTextView newIndicator,
      @NonNull AppCompatTextView newIndicatorLabelDot, @NonNull LinearLayout notificationCardContent,
      @NonNull EmojiAppCompatTextView notificationItemTime, @NonNull AppCompatTextView tvAnswersCount,
      @NonNull AppCompatTextView tvAnswersCountDot, @NonNull LinkConsumableTextView tvQuestion) {
    this.rootView = rootView;
    this.mediaPreview = mediaPreview;
    this.newIndicator = newIndicator;
    this.newIndicatorLabelDot = newIndicatorLabelDot;
    this.notificationCardContent = notificationCardContent;
    this.notificationItemTime = notificationItemTime;
    this.tvAnswersCount = tvAnswersCount;
    this.tvAnswersCountDot = tvAnswersCountDot;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListItemLayoutShoutoutSentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListItemLayoutShoutoutSentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the caller wants to attach. The parent only supplies layout
    // params, and addView below attaches the view, so root stays the inflated layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.notification_list_item_layout_shoutout_sent, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListItemLayoutShoutoutSentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. A break therefore leaves id on the first
    // view that was not found. Lookups run in field order and stop at the first miss, so the later
    // views are never searched.
    missingId: {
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

      id = R.id.notificationItemTime;
      EmojiAppCompatTextView notificationItemTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationItemTime == null) {
        break missingId;
      }

      id = R.id.tvAnswersCount;
      AppCompatTextView tvAnswersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswersCount == null) {
        break missingId;
      }

      id = R.id.tvAnswersCountDot;
      AppCompatTextView tvAnswersCountDot = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswersCountDot == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      LinkConsumableTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // This cast assumes the layout root is a LinearLayout; any other root type raises
      // ClassCastException here.
      return new NotificationListItemLayoutShoutoutSentBinding((LinearLayout) rootView, mediaPreview,
          newIndicator, newIndicatorLabelDot, notificationCardContent, notificationItemTime,
          tvAnswersCount, tvAnswersCountDot, tvQuestion);
    }
    // Turns the failed numeric id into its resource name, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
