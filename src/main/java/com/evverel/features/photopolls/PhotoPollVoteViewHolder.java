/*
 * Fills a friend-list style row for one vote in a photo poll. The constructor adds a square
 * thumbnail to the row's right action container. applyData then shows either the thumbnail of the
 * option the voter chose or a follow control, depending on whether the viewer may see votes. The
 * base holder's overlay and favorite hooks are overridden so vote rows stay as shown.
 */
package com.evverel.features.photopolls;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.features.search.BaseViewHolderFriend;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.model.domain.photopolls.PollOption;
import com.evverel.model.domain.photopolls.Vote;
import com.evverel.model.domain.user.User;
import com.evverel.util.DimenUtils;

public class PhotoPollVoteViewHolder extends BaseViewHolderFriend {

	/**
	 * Compared with the poll's answer user id to decide whether votes are visible.
	 */
	private String loggedInUser;
	private NetworkImageView voteOptionImage;
	private LinearLayout rightActionContainer;

	PhotoPollVoteViewHolder(View view, String loggedInUser) {
		super(view);
		this.loggedInUser = loggedInUser;
		rightActionContainer = view.findViewById(R.id.friendListItemRightActionContainer);
		voteOptionImage = new NetworkImageView(view.getContext());
		voteOptionImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Width and height use the same value, so the thumbnail is square and CENTER_CROP fills it
		// without distortion.
		int containerSize = DimenUtils.pixelToDp(40);
		FrameLayout.LayoutParams voteImageParams = new FrameLayout.LayoutParams(containerSize, containerSize);
		voteImageParams.leftMargin = DimenUtils.pixelToDp(10);
		rightActionContainer.addView(voteOptionImage, voteImageParams);
	}

	public void applyData(PhotoPoll photoPoll, Vote vote) {
		applyUser(vote.getUser());
		// Thumbnail visibility is set on both branches, so a recycled row never keeps the previous
		// vote's image when votes are hidden.
		if (shouldShowVotes(photoPoll)) {
			PollOption option = photoPoll.getOption(vote.getPhotoPollOptionId());
			voteOptionImage.setImageUrl(option.getImageThumbUrl());
			voteOptionImage.setVisibility(View.VISIBLE);
		} else {
			applyUserToFollowView(vote.getUser());
			voteOptionImage.setVisibility(View.GONE);
		}
	}

	private boolean shouldShowVotes(PhotoPoll photoPoll) {
		//If viewer is inviter, always show votes
		if (photoPoll.getAnswerUserId().equals(loggedInUser)) {
			return true;
		}
		// Otherwise votes show once the viewer has voted on either option. Only the first two
		// options are checked, so the poll must have at least two.
		return photoPoll.getOptions().get(0).getVoted() || photoPoll.getOptions().get(1).getVoted();
	}


	@Override
	protected void applyUserToFollowView(User user) {
		super.applyUserToFollowView(user);
		//Follow button or follow/following overlay view
		if (!user.isFriend() && user.isActive() && !user.isSelfProfile()) {
			followView.setVisibility(View.VISIBLE);
		} else {
			followView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void showDisabledOverlay() {
		//Do nothing as we want to display vote items just modified
	}

	@Override
	protected void hideDisabledOverlay() {
		//do nothing as we want to display vote items just modified
	}

	@Override
	protected void setupFavoriteButton(User user) {
		//hide favorite button on photo poll votes
		favoriteNetworkActionButton.setVisibility(View.GONE);
	}
}
