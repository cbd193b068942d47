/*
 * Specializes the shared friend row for users who liked an answer, hiding the favorite button,
 * leaving the disabled-overlay hooks empty and showing names in bold.
 */
package com.evverel.features.answer.adapter.holder;

import android.view.View;

import com.evverel.features.search.BaseViewHolderFriend;
import com.evverel.model.domain.user.User;
import com.evverel.util.TypefaceUtils;

public class AnswerLikersViewHolder extends BaseViewHolderFriend {

	public AnswerLikersViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	protected void setupFavoriteButton(User user) {
		favoriteNetworkActionButton.setVisibility(View.GONE);
	}

	@Override
	protected void applyUserToFollowView(User user) {
		super.applyUserToFollowView(user);
		// Set after the super call so this rule decides the final visibility: only an active user
		// who is neither a friend nor the viewer's own profile gets the follow view.
		if (!user.isFriend() && user.isActive() && !user.isSelfProfile()) {
			followView.setVisibility(View.VISIBLE);
		} else {
			followView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void showDisabledOverlay() {

	}

	@Override
	protected void hideDisabledOverlay() {

	}

	@Override
	protected CharSequence getUserFullName(User user) {
		return TypefaceUtils.createBoldText(user.getFullName());
	}
}
