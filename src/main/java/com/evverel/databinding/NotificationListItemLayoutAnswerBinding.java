/*
 * Binds an answer notification row, a LinearLayout root with eleven required children, to typed
 * fields. Inflation goes through the three-argument inflate, which creates the row against an
 * optional parent, adds it only on request, and then delegates to bind. bind resolves the children
 * one by one in declaration order and builds the binding only when all eleven exist. Otherwise it
 * throws with the resource name of the first missing one.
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

public final class NotificationListItemLayoutAnswerBinding implements ViewBinding {
  /**
   * Holds the cast root from bind; getRoot hands back this same LinearLayout.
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
  public final LinkConsumableTextView tvQuestion;

  /**
   * Private so that only bind, after finding every child, can create a binding, which keeps all
   * fields non-null.
   */
  private NotificationListItemLayoutAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mediaPreview, @NonNull AppCompatTextView newIndicator,
      @NonNull AppCompatTextView newIndicatorLabelDot,
      @NonNull LinearLayout notificationCardContent, @NonNull AppCompatTextView notificationFrom,
      @NonNull AvatarInitialsView notificationItemAvatar,
      @NonNull EmojiAppCompatTextView notificationItemTime,
      @NonNull ImageView notificationItemVerifiedIndicator,
      @NonNull AppCompatTextView tvAnswerAuthorVipLabel,
      @NonNull AppCompatTextView tvAnswerVipLabelDot, @NonNull LinkConsumableTextView tvQuestion) {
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
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListItemLayoutAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the row is returned detached and without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListItemLayoutAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, which keeps the row as the returned view while still
    // using parent to create its LayoutParams.
    View root = inflater.inflate(R.layout.notification_list_item_layout_answer, parent, false);
    // The row is added to parent only when asked. A true flag with a null parent fails here with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListItemLayoutAnswerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // Checked first, so if mediaPreview and any later child are both absent, the error names
      // mediaPreview.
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

      id = R.id.tvQuestion;
      LinkConsumableTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // A non-LinearLayout root passes every child lookup but throws ClassCastException at this
      // cast.
      return new NotificationListItemLayoutAnswerBinding((LinearLayout) rootView, mediaPreview,
          newIndicator, newIndicatorLabelDot, notificationCardContent, notificationFrom,
          notificationItemAvatar, notificationItemTime, notificationItemVerifiedIndicator,
          tvAnswerAuthorVipLabel, tvAnswerVipLabelDot, tvQuestion);
    }
    // Only the break path reaches here. id is the last ID assigned before the failed lookup,
    // turned into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
