/*
 * Like control for an answer that shows the like count and a like button the user can press once
 * per answer. setNewQuestion picks the button state from whether the user already liked the
 * answer. A press sends the like, updates the count locally and redraws through setNewQuestion.
 */
package com.evverel.lib;

import android.view.View;
import android.widget.ImageView;

import com.evverel.EvverelBaseActivity;
import com.evverel.R;
import com.evverel.backend.protocol.AnswerLikeRequest;
import com.evverel.lib.model.Question;

public class DefaultAnswerLikeItem extends MyAnswerLikeItem implements View.OnClickListener {

    private final View likeButton;
    private final ImageView icon;

    public DefaultAnswerLikeItem(EvverelBaseActivity baseActivity) {
        super(baseActivity);
        this.likeButton = mainView.findViewById(R.id.likeButton);
        this.icon = (ImageView) mainView.findViewById(R.id.icon);
    }

    @Override
    protected void setLikesClickListener() {
        likeCountTextView.setOnClickListener(onLikesCountClick);
    }

    @Override
    protected View inflateMainView(EvverelBaseActivity baseActivity) {
        return baseActivity.getLayoutInflater().inflate(R.layout.default_like_item, null, false);
    }


    @Override
    public void setNewQuestion(Question question) {
        super.setNewQuestion(question);

        // Any NullPointerException from this chain is treated like an already-liked answer, so the
        // button stays inactive.
        try {
            if (question.answer.hasBeenLikedByUser()) {
                deactivateLikeButton();
            } else {
                activateLikeButton();
            }
        } catch (NullPointerException exception) {
            deactivateLikeButton();
        }
    }

    @Override
    protected void hideLikeCount() {
        likeCountTextView.setVisibility(View.GONE);
        // The count holder may be absent, so it is only toggled when it was found.
        if(mCountHolder != null) {
            mCountHolder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showLikeCount(int likeCount) {
        likeCountTextView.setVisibility(View.VISIBLE);
        if(mCountHolder != null) {
            mCountHolder.setVisibility(View.VISIBLE);
        }
        likeCountTextView.setText(Integer.toString(likeCount));
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.event_like(baseActivity.getClass().getSimpleName());
        baseActivity.enqueue(new AnswerLikeRequest(question));
        // The count and the flag are updated before the server answers; the redraw then removes
        // the click listener, so a second press cannot send another like.
        question.answer.setLikeCount(question.answer.getLikeCount() + 1);
        question.answer.setHasBeenLikedByUser(true);
        setNewQuestion(question);
    }

    private void activateLikeButton() {
        likeButton.setOnClickListener(this);
        icon.setImageResource(R.drawable.ic_action_like);
    }

    private void deactivateLikeButton() {
        likeButton.setOnClickListener(null);
        icon.setImageResource(R.drawable.ic_action_like_active);
    }

}
