/*
 * Gives typed access to the twelve child views of a user header with author name, avatar, status
 * icons, labels and time. `inflate` builds the tree from the layout resource and passes its root
 * to `bind`. `bind` finds each child by ID in declaration order, stops at the first one absent and
 * throws with that ID's resource name. Only `bind` reaches the private constructor, so each
 * binding holds a complete set of final, non-null view references.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class ItemAnswerUserBlockBinding implements ViewBinding {
  /**
   * Returned by `getRoot` typed as `RelativeLayout`. `bind` casts the root only after all twelve
   * lookups succeed, so a missing child is reported before a wrong root class throws
   * `ClassCastException`.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An emoji-capable text view. Because the lookup is generic, a view of another class under this
   * ID throws `ClassCastException` when assigned in `bind`.
   */
  @NonNull
  public final EmojiAppCompatTextView answerAuthor;

  @NonNull
  public final AppCompatTextView answerSecretLabel;

  @NonNull
  public final AppCompatTextView answerSecretLabelDot;

  /**
   * Found like any other child. `cardAvatarView` is searched from the root too, not within this
   * block, so both are separate fields even if one contains the other.
   */
  @NonNull
  public final RelativeLayout avatarBlock;

  @NonNull
  public final AvatarInitialsView cardAvatarView;

  @NonNull
  public final ImageView onlineStatus;

  @NonNull
  public final LinearLayout questionStatusAndText;

  @NonNull
  public final AppCompatTextView similarInterests;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final MoodImageView userEmodji;

  @NonNull
  public final ImageView verifiedUser;

  @NonNull
  public final VipBadgeImageView vipStatusBadge;

  /**
   * Only `bind` calls this, after every lookup has returned non-null; the argument order must
   * match the field order.
   */
  private ItemAnswerUserBlockBinding(@NonNull RelativeLayout rootView,
      @NonNull EmojiAppCompatTextView answerAuthor,
      @NonNull AppCompatTextView answerSecretLabel,
      @NonNull AppCompatTextView answerSecretLabelDot,
      @NonNull RelativeLayout avatarBlock,
      @NonNull AvatarInitialsView cardAvatarView,
      @NonNull ImageView onlineStatus,
      @NonNull LinearLayout questionStatusAndText,
      @NonNull AppCompatTextView similarInterests,
      @NonNull AppCompatTextView time,
      @NonNull MoodImageView userEmodji,
      @NonNull ImageView verifiedUser,
      @NonNull VipBadgeImageView vipStatusBadge) {
    this.rootView = rootView;
    this.answerAuthor = answerAuthor;
    this.answerSecretLabel = answerSecretLabel;
    this.answerSecretLabelDot = answerSecretLabelDot;
    this.avatarBlock = avatarBlock;
    this.cardAvatarView = cardAvatarView;
    this.onlineStatus = onlineStatus;
    this.questionStatusAndText = questionStatusAndText;
    this.similarInterests = similarInterests;
    this.time = time;
    this.userEmodji = userEmodji;
    this.verifiedUser = verifiedUser;
    this.vipStatusBadge = vipStatusBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerUserBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so no parent layout params reach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerUserBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and passes the parent only for layout params. Attaching here
    // would make `inflate` return the parent instead of the header root that `bind` needs.
    View root = inflater.inflate(R.layout.item_answer_user_block, parent, false);
    // A true `attachToParent` requires a non-null parent, because `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerUserBlockBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // A break leaves the block with `id` set to the ID just searched and skips the return. For
    // example, if `time` and `verifiedUser` are both absent, lookups stop at `time` and only that
    // name is reported.
    missingId: {
      id = R.id.answerAuthor;
      EmojiAppCompatTextView answerAuthor = ViewBindings.findChildViewById(rootView, id);
      if (answerAuthor == null) {
        break missingId;
      }

      id = R.id.answerSecretLabel;
      AppCompatTextView answerSecretLabel = ViewBindings.findChildViewById(rootView, id);
      if (answerSecretLabel == null) {
        break missingId;
      }

      id = R.id.answerSecretLabelDot;
      AppCompatTextView answerSecretLabelDot = ViewBindings.findChildViewById(rootView, id);
      if (answerSecretLabelDot == null) {
        break missingId;
      }

      id = R.id.avatarBlock;
      RelativeLayout avatarBlock = ViewBindings.findChildViewById(rootView, id);
      if (avatarBlock == null) {
        break missingId;
      }

      id = R.id.cardAvatarView;
      AvatarInitialsView cardAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatarView == null) {
        break missingId;
      }

      id = R.id.onlineStatus;
      ImageView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.questionStatusAndText;
      LinearLayout questionStatusAndText = ViewBindings.findChildViewById(rootView, id);
      if (questionStatusAndText == null) {
        break missingId;
      }

      id = R.id.similarInterests;
      AppCompatTextView similarInterests = ViewBindings.findChildViewById(rootView, id);
      if (similarInterests == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.userEmodji;
      MoodImageView userEmodji = ViewBindings.findChildViewById(rootView, id);
      if (userEmodji == null) {
        break missingId;
      }

      id = R.id.verifiedUser;
      ImageView verifiedUser = ViewBindings.findChildViewById(rootView, id);
      if (verifiedUser == null) {
        break missingId;
      }

      // The resource ID is `vip_status_badge` while the field is `vipStatusBadge`, so renaming
      // this ID in the layout must be matched here rather than by field name.
      id = R.id.vip_status_badge;
      VipBadgeImageView vipStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (vipStatusBadge == null) {
        break missingId;
      }

      // The root cast is checked here, last, after all twelve children have been found.
      return new ItemAnswerUserBlockBinding((RelativeLayout) rootView, answerAuthor,
          answerSecretLabel, answerSecretLabelDot, avatarBlock, cardAvatarView, onlineStatus,
          questionStatusAndText, similarInterests, time, userEmodji, verifiedUser, vipStatusBadge);
    }
    // Turns the numeric ID into its full package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
