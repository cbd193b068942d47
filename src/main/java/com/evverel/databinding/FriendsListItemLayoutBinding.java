/*
 * Binds the views of the friends_list_item_layout resource into one object with a typed field per
 * view, so callers reach each child without their own lookups. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or pass an already inflated root
 * straight to bind. bind looks up twelve child IDs in a fixed order and builds the object only
 * when all of them are present; otherwise it throws with the name of the first missing ID. getRoot
 * hands back the FrameLayout at the top of the layout.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.evverel.features.friends.FavoriteNetworkButton;

public final class FriendsListItemLayoutBinding implements ViewBinding {
  /**
   * Top-level FrameLayout of the inflated layout; it is private and reached only through getRoot,
   * while the child views below are public final fields fixed at construction.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final FavoriteNetworkButton friendFavoriteImageView;

  @NonNull
  public final ImageView friendFollowingAction;

  @NonNull
  public final LinearLayout friendListItemRightActionContainer;

  @NonNull
  public final VipBadgeImageView friendVipStatusBadge;

  @NonNull
  public final AvatarInitialsView imageViewFriendThumb;

  @NonNull
  public final ImageView imageViewFriendsListVerified;

  @NonNull
  public final ImageView onlineStatus;

  @NonNull
  public final AppCompatTextView privateChatBtn;

  @NonNull
  public final AppCompatTextView textViewFriendFullName;

  @NonNull
  public final AppCompatTextView textViewFriendUserId;

  @NonNull
  public final MoodImageView userEmodji;

  /**
   * Private, so instances come only from bind, which has already checked every child against null
   * before calling it; the constructor just stores the views it is given.
   */
  private FriendsListItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout contentContainer,
      @NonNull FavoriteNetworkButton friendFavoriteImageView,
      @NonNull ImageView friendFollowingAction,
      @NonNull LinearLayout friendListItemRightActionContainer,
      @NonNull VipBadgeImageView friendVipStatusBadge,
      @NonNull AvatarInitialsView imageViewFriendThumb,
      @NonNull ImageView imageViewFriendsListVerified, @NonNull ImageView onlineStatus,
      @NonNull AppCompatTextView privateChatBtn, @NonNull AppCompatTextView textViewFriendFullName,
      @NonNull AppCompatTextView textViewFriendUserId, @NonNull MoodImageView userEmodji) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.friendFavoriteImageView = friendFavoriteImageView;
    this.friendFollowingAction = friendFollowingAction;
    this.friendListItemRightActionContainer = friendListItemRightActionContainer;
    this.friendVipStatusBadge = friendVipStatusBadge;
    this.imageViewFriendThumb = imageViewFriendThumb;
    this.imageViewFriendsListVerified = imageViewFriendsListVerified;
    this.onlineStatus = onlineStatus;
    this.privateChatBtn = privateChatBtn;
    this.textViewFriendFullName = textViewFriendFullName;
    this.textViewFriendUserId = textViewFriendUserId;
    this.userEmodji = userEmodji;
  }

  /**
   * Returns the same FrameLayout that bind cast from its argument, so callers can place the whole
   * item in a list row or container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached; same as inflate(inflater, null, false).
   */
  @NonNull
  public static FriendsListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout parameters are generated from it;
    // attaching is left to the separate addView step below.
    View root = inflater.inflate(R.layout.friends_list_item_layout, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsListItemLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; each step assigns it before the search, so after a
    // break it names the view that was not found.
    int id;
    // Labeled block used as an early exit: any missing view breaks out to the error code after the
    // block, and the return inside is reached only when all twelve lookups succeed.
    missingId: {
      id = R.id.contentContainer;
      // Searches the view tree below rootView for this ID; the result is typed by the assignment,
      // so a view of a different class under this ID fails with ClassCastException rather than
      // returning null.
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.friendFavoriteImageView;
      FavoriteNetworkButton friendFavoriteImageView = ViewBindings.findChildViewById(rootView, id);
      if (friendFavoriteImageView == null) {
        break missingId;
      }

      id = R.id.friendFollowingAction;
      ImageView friendFollowingAction = ViewBindings.findChildViewById(rootView, id);
      if (friendFollowingAction == null) {
        break missingId;
      }

      id = R.id.friendListItemRightActionContainer;
      LinearLayout friendListItemRightActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (friendListItemRightActionContainer == null) {
        break missingId;
      }

      id = R.id.friendVipStatusBadge;
      VipBadgeImageView friendVipStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (friendVipStatusBadge == null) {
        break missingId;
      }

      id = R.id.imageViewFriendThumb;
      AvatarInitialsView imageViewFriendThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFriendThumb == null) {
        break missingId;
      }

      id = R.id.imageViewFriendsListVerified;
      ImageView imageViewFriendsListVerified = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFriendsListVerified == null) {
        break missingId;
      }

      id = R.id.onlineStatus;
      ImageView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.privateChatBtn;
      AppCompatTextView privateChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (privateChatBtn == null) {
        break missingId;
      }

      id = R.id.textViewFriendFullName;
      AppCompatTextView textViewFriendFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewFriendFullName == null) {
        break missingId;
      }

      id = R.id.textViewFriendUserId;
      AppCompatTextView textViewFriendUserId = ViewBindings.findChildViewById(rootView, id);
      if (textViewFriendUserId == null) {
        break missingId;
      }

      id = R.id.userEmodji;
      MoodImageView userEmodji = ViewBindings.findChildViewById(rootView, id);
      if (userEmodji == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, so a root of another type fails with
      // ClassCastException even after every child lookup succeeded.
      return new FriendsListItemLayoutBinding((FrameLayout) rootView, contentContainer,
          friendFavoriteImageView, friendFollowingAction, friendListItemRightActionContainer,
          friendVipStatusBadge, imageViewFriendThumb, imageViewFriendsListVerified, onlineStatus,
          privateChatBtn, textViewFriendFullName, textViewFriendUserId, userEmodji);
    }
    // Turns the numeric ID into its resource name, for example "com.evverel:id/userEmodji", so the
    // message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if contentContainer is found but friendFavoriteImageView is not, id still holds
    // R.id.friendFavoriteImageView, the message names that view, and the ten later IDs are never
    // searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
