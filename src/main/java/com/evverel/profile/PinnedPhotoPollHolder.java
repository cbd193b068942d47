/*
 * Binds a pinned two-option photo poll in the profile: thumbnails, title, per-side vote markers,
 * percentages and vote count. applyData stores the poll in the item view's tag, and every click
 * handler reads it back from there, so the tag must be set before any click can act. Tapping the
 * card or the vote button opens the poll's details screen. The more button asks for confirmation,
 * then sends an unpin request whose completion broadcasts that the poll is no longer pinned.
 */
package com.evverel.profile;

import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.UnpinPhotoPollRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.features.photopolls.PhotoPollDetailsActivity;
import com.evverel.util.TypefaceUtils;

class PinnedPhotoPollHolder extends BaseViewHolder<PhotoPoll> {

    private final NetworkImageView voteOption1;
    private final NetworkImageView voteOption2;
    private final TextView title;
    private final ImageView votesLeft;
    private final TextView votesLeftCounter;
    private final ImageView votesRight;
    private final TextView votesRightCounter;
    private final TextView votes;
    private final Button vote;

    PinnedPhotoPollHolder(final View itemView) {
        super(itemView);
        voteOption1 = itemView.findViewById(R.id.voteOption1);
        voteOption2 = itemView.findViewById(R.id.voteOption2);
        title = itemView.findViewById(R.id.title);
        votesLeft = itemView.findViewById(R.id.votesLeft);
        votesLeftCounter = itemView.findViewById(R.id.votesLeftCounter);
        votesRight = itemView.findViewById(R.id.votesRight);
        votesRightCounter = itemView.findViewById(R.id.votesRightCounter);
        votes = itemView.findViewById(R.id.votes);
        vote = itemView.findViewById(R.id.vote);

        itemView.findViewById(R.id.more).setOnClickListener(new UnpinPostClick());

        OpenPollClick openPollClick = new OpenPollClick();
        itemView.setOnClickListener(openPollClick);
        itemView.findViewById(R.id.vote).setOnClickListener(openPollClick);
    }

    @Override
    public void applyData(final PhotoPoll data) {
        // The tag is the only link between the click listeners, which are created once in the
        // constructor, and whichever poll is currently bound.
        itemView.setTag(data);

        voteOption1.setImageUrl(data.getLeft().getImageThumbUrl());
        voteOption2.setImageUrl(data.getRight().getImageThumbUrl());

        title.setText(data.getText());
        applyVotes(data);
    }

    /**
     * setOverallVotesCount writes the bare count first, and the plural string set right after
     * replaces it. A count of 3 therefore ends up shown through the quantity string rather than as
     * "3". Both steps hide the label when the count is zero.
     */
    private void applyVotes(final PhotoPoll data) {
        setResourcesToVotes(data);
        setVotesPercentage(data);
        setOverallVotesCount(data);
        if (data.getVotesCount() > 0) {
            String voters = getContext().getResources().getQuantityString(
                    2131689510,
                    data.getVotesCount(),
                    data.getVotesCount());
            votes.setText(voters);
            votes.setVisibility(View.VISIBLE);
        } else {
            votes.setVisibility(View.GONE);
        }
    }

    private void setResourcesToVotes(PhotoPoll data) {
        // Each side is styled from its own voted flag, so only a side whose flag is set gets the
        // first colour and icon pair, and the other side gets the second pair.
        if (data.getLeft().getVoted()) {
            votesLeftCounter.setTextColor(ContextCompat.getColor(getContext(), 2131099692));
            votesLeft.setImageResource(2131231601);
        } else {
            votesLeftCounter.setTextColor(ContextCompat.getColor(getContext(), 2131099784));
            votesLeft.setImageResource(2131231603);
        }

        if (data.getRight().getVoted()) {
            votesRightCounter.setTextColor(ContextCompat.getColor(getContext(), 2131099692));
            votesRight.setImageResource(2131231601);
        } else {
            votesRightCounter.setTextColor(ContextCompat.getColor(getContext(), 2131099784));
            votesRight.setImageResource(2131231603);
        }
    }

    private void setVotesPercentage(PhotoPoll data) {
        // Percentages appear only when results exist and the poll is voted. In every other case
        // both counters are cleared, so a recycled view does not keep the previous poll's numbers.
        if (data.haveResults() && data.haveVoted()) {
            votesLeftCounter.setText(data.getLeft().getVotePercent() + "%");
            votesRightCounter.setText(data.getRight().getVotePercent() + "%");
        } else {
            votesLeftCounter.setText("");
            votesRightCounter.setText("");
        }
    }

    private void setOverallVotesCount(PhotoPoll data) {
        // The vote button is hidden once the poll is voted, leaving the card click as the way into
        // the details screen.
        vote.setVisibility(data.haveVoted() ? View.GONE : View.VISIBLE);
        if (data.getVotesCount() > 0) {
            votes.setText(String.valueOf(data.getVotesCount()));
            votes.setVisibility(View.VISIBLE);
        } else {
            votes.setVisibility(View.GONE);
        }
    }

    private void unpinPost() {
        // The poll is read from the tag when the dialog is confirmed, so it is the one bound at
        // that moment.
        final PhotoPoll pinnedPoll = (PhotoPoll) itemView.getTag();
        new UnpinPhotoPollRequest(pinnedPoll.getItemId(),
                new NetworkActionCallback<ResponseOk>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
                        // The poll captured at click time is used, so a rebind meanwhile does not
                        // change which poll the broadcast refers to.
                        PhotoPoll poll = pinnedPoll;
                        // The broadcast carries the poll id and false as its new pinned state.
                        WallItemBroadcastReceiver.notifyPollPinnedStateChanged(getContext(), poll.getId(), false);
                    }
                }).execute();
    }

    private final class OpenPollClick implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // The details screen is opened by the poll's id, while the item id is used only by the
            // unpin request.
            PhotoPoll data = (PhotoPoll) itemView.getTag();

            v.getContext().startActivity(PhotoPollDetailsActivity.Companion.getIntent(
                    getContext(), data.getId()));
        }

    }

    private final class UnpinPostClick implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Unpinning is sent only from the positive button; the negative button has no listener
            // and just closes the dialog.
            new AlertDialog.Builder(getContext()).setMessage(
                    TypefaceUtils.createNormalText(getContext(), 2131822292))
                    .setPositiveButton(
                            2131822256, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            unpinPost();
                        }
                    })
                    .setNegativeButton(2131820827, null)
                    .show();
        }

    }
}
