/*
 * Gives typed access to the eleven child views of a reward row: avatar, name texts, status icons,
 * coin and reward count. `inflate` builds the tree from the layout resource and passes its root to
 * `bind`. `bind` looks each child up by ID in a fixed order, stops at the first one absent and
 * throws with that ID's resource name. On success the private constructor stores every view in a
 * final field, so callers read the fields directly and never repeat a lookup.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class ItemAnswerRewardBinding implements ViewBinding {
  /**
   * Returned by `getRoot` typed as `LinearLayout`. `bind` casts the root only after all eleven
   * lookups succeed, so a missing child is reported before a wrong root class would surface as
   * `ClassCastException`.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once, from a lookup that returned non-null, so none is null on a
   * binding returned by `bind`.
   */
  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final LinearLayout friendListItemRightActionContainer;

  @NonNull
  public final AvatarInitialsView ivAvatar;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final ImageView ivVerifiedIndicator;

  @NonNull
  public final VipBadgeImageView ivVipStatusIndicator;

  @NonNull
  public final AppCompatTextView tvFullName;

  @NonNull
  public final AppCompatTextView tvRewardsCount;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final MoodImageView userEmodji;

  /**
   * Reached only from `bind`, after every child has been found; the argument order must match the
   * field list.
   */
  private ItemAnswerRewardBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentContainer,
      @NonNull LinearLayout friendListItemRightActionContainer,
      @NonNull AvatarInitialsView ivAvatar, @NonNull ImageView ivCoin, @NonNull ImageView ivOnline,
      @NonNull ImageView ivVerifiedIndicator,
      @NonNull VipBadgeImageView ivVipStatusIndicator, @NonNull AppCompatTextView tvFullName,
      @NonNull AppCompatTextView tvRewardsCount, @NonNull AppCompatTextView tvUserName,
      @NonNull MoodImageView userEmodji) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.friendListItemRightActionContainer = friendListItemRightActionContainer;
    this.ivAvatar = ivAvatar;
    this.ivCoin = ivCoin;
    this.ivOnline = ivOnline;
    this.ivVerifiedIndicator = ivVerifiedIndicator;
    this.ivVipStatusIndicator = ivVipStatusIndicator;
    this.tvFullName = tvFullName;
    this.tvRewardsCount = tvRewardsCount;
    this.tvUserName = tvUserName;
    this.userEmodji = userEmodji;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so no parent layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked, passing the parent only for layout params.
    // Inflating with attach true would return the parent, and `bind` needs the row root itself.
    View root = inflater.inflate(R.layout.item_answer_reward, parent, false);
    // A true `attachToParent` requires a non-null parent, since `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerRewardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // Any break skips the return and falls to the error path with `id` still holding the ID just
    // searched. For example, if `ivCoin` and `tvFullName` are both absent, the lookups stop at
    // `ivCoin` and only that name is reported.
    missingId: {
      id = R.id.contentContainer;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.friendListItemRightActionContainer;
      LinearLayout friendListItemRightActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (friendListItemRightActionContainer == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // `findChildViewById` is generic, so the target type comes from this variable. A view of
      // another class under this ID throws `ClassCastException` at the assignment.
      AvatarInitialsView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCoin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.ivOnline;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.ivVerifiedIndicator;
      ImageView ivVerifiedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifiedIndicator == null) {
        break missingId;
      }

      id = R.id.ivVipStatusIndicator;
      VipBadgeImageView ivVipStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivVipStatusIndicator == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      AppCompatTextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvRewardsCount;
      AppCompatTextView tvRewardsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardsCount == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.userEmodji;
      MoodImageView userEmodji = ViewBindings.findChildViewById(rootView, id);
      if (userEmodji == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups, so it is checked last.
      return new ItemAnswerRewardBinding((LinearLayout) rootView, contentContainer,
          friendListItemRightActionContainer, ivAvatar, ivCoin, ivOnline, ivVerifiedIndicator,
          ivVipStatusIndicator, tvFullName, tvRewardsCount, tvUserName, userEmodji);
    }
    // Converts the numeric ID into its full package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
