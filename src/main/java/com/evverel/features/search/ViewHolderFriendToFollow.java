package com.evverel.features.search;

import android.view.View;

import com.evverel.model.domain.user.User;

/**
 * A {@link ViewHolderFriendToFollow} wrapper for friends to follow
 */
public class ViewHolderFriendToFollow extends BaseViewHolderFriend {

	public ViewHolderFriendToFollow(final View itemView) {
		super(itemView);
	}

	@Override
	protected void applyUserToFollowView(final User user) {
		super.applyUserToFollowView(user);
		// Hidden for existing friends, inactive accounts and the user's own profile; every other
		// user gets the follow control.
		if (user.isFriend() || !user.isActive() || user.isSelfProfile()) {
			followView.setVisibility(View.GONE);
		} else {
			// Set back explicitly because recycled holders may carry GONE from a previous user.
			followView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * This row type never shows a disabled state, so both overlay hooks are left empty.
	 */
	@Override
	protected void showDisabledOverlay() {
		//not needed to be implemented in this class
	}

	@Override
	protected void hideDisabledOverlay() {
		//not needed to be implemented in this class
	}
}
