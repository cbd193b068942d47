/*
 * Shows one voter row in a photo poll's vote list: the voter's user row and, when votes may be
 * revealed, a thumbnail of the option they picked, placed in the row's right-hand container. Votes
 * are revealed to the poll's answer user, or once either of the first two options reports it was
 * voted; otherwise the thumbnail is hidden and the follow view is offered. The favourite button is
 * always hidden, and the disabled overlay hooks do nothing.
 */
package com.evverel.photopolls;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.model.domain.photopolls.Vote;
import com.evverel.model.domain.user.User;
import com.evverel.search.BaseViewHolderFriend;
import com.evverel.util.DimenUtils;

class PhotoPollVoteViewHolder extends BaseViewHolderFriend {

    private String loggedInUser;
    private LinearLayout rightActionContainer;
    private NetworkImageView voteOptionImage;

    PhotoPollVoteViewHolder(View itemView, String myUserUid) {
        super(itemView);
        loggedInUser = myUserUid;
        rightActionContainer = itemView.findViewById(R.id.friendListItemRightActionContainer);
        // Created once per holder and reused across binds; applyData changes only its URL and
        // visibility. Its size and left margin come from DimenUtils.pixelToDp with 40 and 10.
        voteOptionImage = new NetworkImageView(itemView.getContext());
        voteOptionImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int imageSizePx = DimenUtils.pixelToDp(40);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSizePx, imageSizePx);
        params.leftMargin = DimenUtils.pixelToDp(10);
        rightActionContainer.addView(voteOptionImage, params);
    }

    public void applyData(PhotoPoll photoPoll, Vote vote) {
        super.applyUser(vote.getUser());
        if (shouldShowVotes(photoPoll)) {
            // The thumbnail is that of the option whose id the vote records.
            voteOptionImage.setImageUrl(photoPoll.getOption(vote.getPhotoPollOptionId()).getImageThumbUrl());
            voteOptionImage.setVisibility(View.VISIBLE);
        } else {
            // applyUserToFollowView runs only in this branch, so when votes are shown the follow
            // view keeps whatever applyUser or an earlier bind set.
            applyUserToFollowView(vote.getUser());
            voteOptionImage.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowVotes(PhotoPoll photoPoll) {
        boolean isPollOwner = photoPoll.getAnswerUserId().equals(loggedInUser);
        // Reads options 0 and 1, so a poll needs at least two options, and getAnswerUserId must be
        // non-null. Example: a viewer who owns no poll and sees neither option voted gets follow
        // views, not thumbnails.
        return isPollOwner || photoPoll.getOptions().get(0).getVoted() || photoPoll.getOptions().get(1).getVoted();
    }

    @Override
    protected void applyUserToFollowView(User user) {
        super.applyUserToFollowView(user);
        // Follow is shown only for an active user who is neither a friend nor the viewer; this
        // overrides whatever the base method set.
        if (!user.isFriend() && user.isActive() && !user.isSelfProfile()) {
            followView.setVisibility(View.VISIBLE);
        } else {
            followView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideDisabledOverlay() {
    }

    @Override
    protected void setupFavoriteButton(User user) {
        // Hidden for every vote row, whatever the user's state.
        favoriteNetworkActionButton.setVisibility(View.GONE);
    }

    @Override
    protected void showDisabledOverlay() {
    }
}
