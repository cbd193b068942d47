/*
 * Binds the header card of the answer details list: the question text, its answer, the answer
 * author line, the avatar and badge, and the action buttons. applyData drives the whole bind, and
 * each bind rebuilds the click actions for report or remove, share, re-ask, like and opening
 * profiles. A like goes through a LikeSubmitter whose callback first redraws the like icon and
 * counter and broadcasts the changed answer. Only after the server accepts the like does it ask
 * the LikerListRefresher to reload.
 */
package com.evverel.adapter.answerdetails.holder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.AnswerDetailsActivity;
import com.evverel.activity.BlockReportActivity;
import com.evverel.adapter.ItemRemovingHolder;
import com.evverel.adapter.answerdetails.AnswerHeader;
import com.evverel.adapter.answerdetails.LikerListRefresher;
import com.evverel.adapter.clickactions.Action;
import com.evverel.adapter.clickactions.EmptyClickAction;
import com.evverel.adapter.clickactions.OpenBlockReportAction;
import com.evverel.adapter.clickactions.OpenReAskQuestionAction;
import com.evverel.adapter.clickactions.OpenUniversalShareAction;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.adapter.clickactions.PerformLikeAction;
import com.evverel.custom.MultiAnswerView;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.custom.slidingPanel.ItemShareConfiguration;
import com.evverel.custom.slidingPanel.ShareConfiguration;
import com.evverel.models.UserUtils;
import com.evverel.models.questions.Question;
import com.evverel.models.user.User;
import com.evverel.models.wall.WallItemAnswer;
import com.evverel.network.social.LikeSubmitter;
import com.evverel.receiver.AnswerChangedBroadcastReceiver;
import com.evverel.utils.SpannableHelper;
import com.evverel.utils.UrlUtilities;

public class AnswerHeaderViewHolder extends ItemRemovingHolder<AnswerHeader> {

    private final EvveRelDraweeView mThumbnail;
    private final ImageView mVerifiedBadge;
    private final ImageButton mReportButton;
    private final ImageButton mShareButton;
    private final ImageButton mReAskButton;
    private final TextView mQuestion;
    private final MultiAnswerView mAnswerContainer;
    private final TextView mLikesCounter;
    private final ImageView mLikeIndicator;
    private final TextView mAnswerCardAnswerAuthor;
    /**
     * Comes from the adapter and is called only after a like succeeds on the server.
     */
    private final LikerListRefresher mLikeListRefresher;

    public AnswerHeaderViewHolder(@NonNull View itemView, @NonNull LikerListRefresher likeListRefresher) {
        super(itemView);
        mLikeListRefresher = likeListRefresher;
        mThumbnail = (EvveRelDraweeView) itemView.findViewById(R.id.cardAvatarView);
        mVerifiedBadge = (ImageView) itemView.findViewById(R.id.userVerifiedBadge);
        mReportButton = (ImageButton) itemView.findViewById(R.id.answerCardReportAction);
        mShareButton = (ImageButton) itemView.findViewById(R.id.answerCardShareAction);
        mReAskButton = (ImageButton) itemView.findViewById(R.id.answerCardReAskAction);
        mQuestion = (TextView) itemView.findViewById(R.id.cardQuestionView);
        mAnswerContainer = (MultiAnswerView) itemView.findViewById(R.id.answerContainer);
        mLikesCounter = (TextView) itemView.findViewById(R.id.wallItemLikesCounter);
        mLikeIndicator = (ImageView) itemView.findViewById(R.id.wallItemLikesIcon);
        mAnswerCardAnswerAuthor = (TextView) itemView.findViewById(R.id.answerCardAnswerAuthorTime);
    }

    @Override
    public void applyData(@NonNull AnswerHeader item) {
        // The question fills the content views and the header's user fills the avatar, badge and
        // share visibility, so these come from the header user rather than the answer author.
        updateContent(item.getQuestion());
        updateLayout(item.getUser());
    }

    private void updateLayout(User user) {
        mThumbnail.setImageURI(UrlUtilities.parse(user.getAvatarThumbnail()));
        mVerifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
        // getContext() must be an Activity here and in the author and report actions; the share
        // action needs an AnswerDetailsActivity specifically.
        applyForClickAction(mThumbnail, new OpenUserDetailsAction((Activity) getContext(), user.getUid()));
        mShareButton.setVisibility(isSharingEnabled(user) ? View.VISIBLE : View.GONE);
    }

    /**
     * Share shows when UserUtils.isSelfProfile accepts this uid or the user allows answer sharing;
     * another user with sharing off gets a hidden button.
     */
    private boolean isSharingEnabled(User user) {
        return isSelfProfile(user.getUid()) || user.hasAllowedAnswerSharing();
    }

    private void updateContent(@NonNull Question current) {
        setupQuestion(current);
        // The question must carry an answer, because the author, report, share and like steps read
        // it without a null check.
        final WallItemAnswer answer = current.getAnswer();
        mAnswerContainer.applyAnswerItem(answer, true, new EmptyClickAction());
        setupAnswerAuthor(answer);
        setupReportAction(current);
        setupShareAction(current);
        setupReAskAction(current);
        setupLikes(current);
    }

    private void setupQuestion(Question current) {
        // Links are applied to the body first; the helper then adds the question author's
        // clickable name and fills mQuestion.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(SpannableHelper.applyLinks(getContext(), current.getBody()));
        SpannableHelper.attachClickableUsernameIntoTextView(mQuestion, builder, current.getAuthorUserId(),
                current.getAuthorName());
    }

    private void setupAnswerAuthor(WallItemAnswer answer) {
        // Renders the author name and pretty time joined by a middle dot, for example "name · 5m".
        mAnswerCardAnswerAuthor.setText(String.format("%s \u00b7 %s", answer.getAuthorName(), answer.getPrettyTime()));
        applyForClickAction(mAnswerCardAnswerAuthor, new OpenUserDetailsAction((Activity) getContext(),
                answer.getAuthorUserId()));
    }

    private void setupReportAction(Question current) {
        String userId = current.getAnswer().getAuthorUserId();
        // The check uses the answer author, not the header user: on your own answer the button
        // becomes a remove action for this question id, otherwise it opens a block/report screen
        // of type POST.
        if (isSelfProfile(userId)) {
            setupRemovingAction(mReportButton, current.getQid());
        } else {
            Action action = new OpenBlockReportAction((Activity) getContext(), BlockReportActivity.BlockReportType.POST,
                    current.getQid());
            applyForClickAction(mReportButton, action);
        }
    }

    private void setupShareAction(Question current) {
        WallItemAnswer answer = current.getAnswer();
        // Built on every bind, even when updateLayout has hidden the share button.
        ShareConfiguration configuration = new ItemShareConfiguration(getContext(), answer.getAuthorUserId(),
                current.getQid());
        Action action = new OpenUniversalShareAction((AnswerDetailsActivity) getContext(), configuration);
        applyForClickAction(mShareButton, action);
    }

    private void setupReAskAction(Question current) {
        Action action = new OpenReAskQuestionAction(getContext(), current.getBody(),
                AnswerDetailsActivity.class.getName());
        applyForClickAction(mReAskButton, action);
    }

    private void setupLikes(Question current) {
        setupLikeButtonAppearance(current.getAnswer());
        setupLikeAction(current);
    }

    /**
     * The like icon gets a PerformLikeAction wrapping a submitter for this answer and question id.
     */
    private void setupLikeAction(Question current) {
        LikeSubmitter submitter = new LikeSubmitter(getContext(), current.getAnswer(), current.getQid())
                .withCallback(new LikeSubmitter.SubmitLikeActionCallback() {
                    @Override
                    public void updateItemLikesPreview(WallItemAnswer answer) {
                        // The local preview comes first: the icon and counter are redrawn from the
                        // updated answer, then the changed answer is broadcast with this question
                        // id.
                        setupLikeButtonAppearance(answer);
                        AnswerChangedBroadcastReceiver.notifyAnswerChanged(getContext(), current.getQid(), answer);
                    }

                    @Override
                    public void onLikeSubmittedToServerSuccessful() {
                        mLikeListRefresher.refreshLikerList();
                    }
                });
        applyForClickAction(mLikeIndicator, new PerformLikeAction(submitter));
    }

    private void setupLikeButtonAppearance(WallItemAnswer answer) {
        // A count of 0 hides the counter, though its text is still set. For example, 3 likes and
        // liked shows "3" with the orange icon, while 0 likes and not liked hides the counter and
        // shows the gray icon.
        boolean hasLikes = answer.getLikeCount() > 0;
        mLikesCounter.setVisibility(hasLikes ? View.VISIBLE : View.GONE);
        mLikesCounter.setText(String.valueOf(answer.getLikeCount()));
        mLikeIndicator.setImageResource(answer.isLiked() ? R.drawable.ic_likes_orange : R.drawable.ic_likes_gray);
        // The tag holds the same drawable id as the icon, so the like state can be read from the
        // view.
        mLikeIndicator.setTag(answer.isLiked() ?  R.drawable.ic_likes_orange : R.drawable.ic_likes_gray);
    }

    /**
     * Used both for share visibility and for the choice between remove and report.
     */
    private boolean isSelfProfile(@NonNull String userId) {
        return UserUtils.isSelfProfile(userId);
    }
}
