/*
 * Binds a profile list item that wraps a question and its answer to a card. The card shows the
 * question text with links and a clickable author name, the answer, its author and time, and
 * report or remove, like, share and re-ask controls. applyData casts the ProfileItem to
 * QuestionItemWrapper and then calls one setup method for each control. Several controls change
 * when UserUtils.isSelfProfile accepts mCurrentUserId: the report icon becomes a remove prompt,
 * the likes click target moves, share is always shown and the analytics screen name switches.
 * Depending on the path, getContext() is cast to Activity, AppCompatActivity and
 * UniversalSharePanel.ShareRequest, so the host must be all three.
 */
package com.evverel.adapter.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.UserProfileActivity;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.Action;
import com.evverel.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.adapter.clickactions.OpenBlockReportAction;
import com.evverel.adapter.clickactions.OpenReAskQuestionAction;
import com.evverel.adapter.clickactions.OpenUniversalShareAction;
import com.evverel.custom.MultiAnswerView;
import com.evverel.custom.slidingPanel.ItemShareConfiguration;
import com.evverel.custom.slidingPanel.ShareConfiguration;
import com.evverel.custom.slidingPanel.UniversalSharePanel;
import com.evverel.dialog.PromptDialog;
import com.evverel.fragment.ProfileFragment;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.InteractionEvent;
import com.evverel.models.ResponseOk;
import com.evverel.models.UserUtils;
import com.evverel.models.profile.ProfileItem;
import com.evverel.models.questions.Question;
import com.evverel.models.wall.WallItemAnswer;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.RemoveAnswerRequest;
import com.evverel.network.social.LikeSubmitter;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.SpannableHelper;

/**
 * Also serves as the LikeSubmitter callback, so like results come back to this holder.
 */
public class ProfileQuestionViewHolder extends BaseViewHolder<ProfileItem> implements LikeSubmitter.SubmitLikeActionCallback {

    /**
     * Default implementation, so mCallback is never null; see withItemRemovedCallback.
     */
    private class EmptyCallback implements OnQuestionItemRemovedCallback {

    }

    public interface OnQuestionItemRemovedCallback {

    }

    private final TextView mQuestion;
    private final MultiAnswerView mAnswerContainer;
    private final TextView mAuthorAndTime;
    private final ImageView mAnswerReport;
    private final ImageView mShareAction;
    private final ImageButton mReAskAction;

    private final TextView mLikesCounter;
    private final ImageView mLikeIndicator;
    private final LinearLayout mWallLikesContainer;
    /**
     * User id handed in by the creator; every self-profile check in this holder compares against
     * it.
     */
    private final String mCurrentUserId;
    private OnQuestionItemRemovedCallback mCallback = new EmptyCallback();

    /**
     * Looks up every child view once and hides the avatar view on each card this holder binds.
     */
    public ProfileQuestionViewHolder(View containerView, String userId) {
        super(containerView);
        mQuestion = (TextView) containerView.findViewById(R.id.cardQuestionView);
        mAnswerContainer = (MultiAnswerView) containerView.findViewById(R.id.answerContainer);
        mAuthorAndTime = (TextView) containerView.findViewById(R.id.answerCardAnswerAuthorTime);
        mLikesCounter = (TextView) containerView.findViewById(R.id.wallItemLikesCounter);
        mAnswerReport = (ImageView) containerView.findViewById(R.id.answerCardReportAction);
        mShareAction = (ImageView) containerView.findViewById(R.id.answerCardShareAction);
        mLikeIndicator = (ImageView) containerView.findViewById(R.id.wallItemLikesIcon);
        mReAskAction = (ImageButton) containerView.findViewById(R.id.answerCardReAskAction);
        mWallLikesContainer = (LinearLayout) containerView.findViewById(R.id.answerCardLikesLayout);
        mCurrentUserId = userId;
        hideAvatar(containerView);
    }

    /**
     * Makes the whole card clickable. The listener casts data again, so it relies on applyData
     * having received a QuestionItemWrapper; each bind replaces the previous listener.
     */
    private void setupOpenAnswer(final ProfileItem data) {
        itemView.setClickable(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OpenAnswerDetailsAction(getContext(), (QuestionItemWrapper) data).execute();
            }
        });
    }

    private void hideAvatar(View containerView) {
        containerView.findViewById(R.id.cardAvatarView).setVisibility(View.GONE);
    }

    /**
     * Null resets to EmptyCallback. Returns this so the call can be chained after the constructor.
     */
    public ProfileQuestionViewHolder withItemRemovedCallback(OnQuestionItemRemovedCallback callback) {
        mCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void applyData(@NonNull ProfileItem data) {
        // Any other ProfileItem type throws ClassCastException here.
        QuestionItemWrapper item = (QuestionItemWrapper) data;
        Question question = item.getQuestion();
        // Links are applied first and the author name is made clickable in the same TextView
        // afterwards; LinkMovementMethod is what lets those spans receive taps.
        mQuestion.setText(SpannableHelper.applyLinks(getContext(), question.getBody()));
        SpannableHelper.attachClickableUsernameIntoTextView(mQuestion, question.getAuthorUserId(), question.getAuthorName());
        mQuestion.setMovementMethod(LinkMovementMethod.getInstance());
        // One action instance is shared by the question text, the answer view and, through
        // setupOpenAnswer's equivalent, the card itself.
        Action openAnswerDetails = new OpenAnswerDetailsAction(getContext(), (QuestionItemWrapper)data);
        applyForClickAction(mQuestion, openAnswerDetails);
        mAnswerContainer.applyAnswerItem(question.getAnswer(), false, openAnswerDetails);
        setupAuthorAndTime(question.getAnswer());
        setupReportAction(question);
        setupLikes(question);
        setupShare(question, item.isSharingAllowed());
        setupReAsk(question);
        setupOpenAnswer(data);
    }

    private void setupAuthorAndTime(WallItemAnswer answer) {
        // Joins the author name and pretty time with a middle dot, giving "name · time".
        mAuthorAndTime.setText(String.format("%s \u00b7 %s", answer.getAuthorName(), answer.getPrettyTime()));
    }

    /**
     * On the user's own profile the icon asks to remove the item. Otherwise it opens a POST-type
     * block/report action for the question id, which needs an Activity host.
     */
    private void setupReportAction(final Question current) {
        if (isSelfProfile()) {
            setupQuestionRemovingAction(current);
        } else {
            Action action = new OpenBlockReportAction((Activity) getContext(), BlockReportActivity.BlockReportType.POST, String.valueOf(current.getQid()));
            applyForClickAction(mAnswerReport, action);
        }
    }

    private void setupQuestionRemovingAction(final Question current) {
        mAnswerReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemRemovingPrompt(current);
            }
        });
    }

    /**
     * Only acceptance of the PromptDialog triggers removal on the server, and cancelling does
     * nothing. The dialog is shown through the host's support FragmentManager, so the host must be
     * an AppCompatActivity.
     */
    private void showItemRemovingPrompt(final Question question) {
        Bundle bundle = prepareAnswerRemovalPromptBundle();
        PromptDialog.newInstance(bundle).attachListener(new PromptDialog.OnPromptResponseListener() {
            @Override
            public void onPromptAccepted() {
                removeQuestionOnServer(question.getQid());
            }
        }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "");
    }

    /**
     * Title and positive button both use profile_remove. The positive action is passed as a string
     * resource id, not as resolved text.
     */
    private Bundle prepareAnswerRemovalPromptBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", getContext().getString(R.string.profile_remove));
        bundle.putString("dialogMessage", getContext().getString(R.string.profile_are_you_sure_you_want_to_remove_this_answer));
        bundle.putBoolean("isCancellable", true);
        bundle.putInt("dialogPositiveAction", R.string.profile_remove);
        return bundle;
    }

    /**
     * Sends a RemoveAnswerRequest with the question id through the shared NetworkActionMaker.MAKE
     * instance.
     */
    private void removeQuestionOnServer(String questionId) {
        RemoveAnswerRequest request = new RemoveAnswerRequest(questionId);
        NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
                if (result.getData().getError() == null) {
                }
            }
        });
    }

    private boolean isSelfProfile() {
        return UserUtils.isSelfProfile(mCurrentUserId);
    }

    /**
     * On the own profile the whole likes layout runs the action, elsewhere only the counter does.
     * In both cases the like icon also gets its own toggle listener in setupLikeAction.
     */
    private void setupLikes(Question current) {
        setupLikeButtonAppearance(current.getAnswer());
        Action action = new OpenAnswerDetailsAction(getContext(), current);
        applyForClickAction((isSelfProfile() ? mWallLikesContainer : mLikesCounter), action);
        setupLikeAction(current);
    }

    /**
     * The counter is hidden when there are no likes: a count of 0 gives GONE, and a count of 3 is
     * visible showing "3". The tag records the drawable id currently shown, orange when liked and
     * gray otherwise.
     */
    private void setupLikeButtonAppearance(WallItemAnswer answer) {
        int likedDrawable = R.drawable.ic_likes_orange;
        boolean hasLikes = answer.getLikeCount() > 0;
        mLikesCounter.setVisibility(hasLikes ? View.VISIBLE : View.GONE);
        mLikesCounter.setText(String.valueOf(answer.getLikeCount()));
        mLikeIndicator.setImageResource(answer.isLiked() ? R.drawable.ic_likes_orange : R.drawable.ic_likes_gray);
        mLikeIndicator.setTag(answer.isLiked() ? likedDrawable : R.drawable.ic_likes_gray);
    }

    /**
     * Pushes an InteractionEvent carrying the current screen name through GtmPushHelper.
     */
    private void logInteractionEventIntoGMT(String eventName) {
        new GtmPushHelper(getContext()).pushEvent(new InteractionEvent(eventName, getCurrentScreenName()));
    }

    /**
     * The icon is disabled before submitting, so further taps are ignored until
     * updateItemLikesPreview enables it again. LikeSubmitter toggles the like on the answer using
     * the question id and reports back to this holder.
     */
    private void setupLikeAction(final Question question) {
        mLikeIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLikeIndicator.setEnabled(false);
                logInteractionEventIntoGMT("like-topic");
                new LikeSubmitter(getContext(), question.getAnswer(), String.valueOf(question.getQid())).withCallback(ProfileQuestionViewHolder.this).toggleLike();
            }
        });
    }

    /**
     * Called by LikeSubmitter with the updated answer. It re-enables the icon and redraws the
     * count and colour from that answer.
     */
    @Override
    public void updateItemLikesPreview(WallItemAnswer answer) {
        mLikeIndicator.setEnabled(true);
        setupLikeButtonAppearance(answer);
    }

    @Override
    public void onLikeSubmittedToServerSuccessful() {

    }


    /**
     * Share shows when the item allows it or on the own profile. The configuration uses the answer
     * author's id together with the question id.
     */
    private void setupShare(Question question, boolean isSharingAllowed) {
        if (isSharingAllowed || isSelfProfile()) {
            mShareAction.setVisibility(View.VISIBLE);
            final String questionId = question.getQid();
            final String userId = question.getAnswer().getAuthorUserId();
            UniversalSharePanel.ShareRequest shareRequest = (UniversalSharePanel.ShareRequest) getContext();
            ShareConfiguration configuration = new ItemShareConfiguration(getContext(), userId, questionId);
            Action action = new OpenUniversalShareAction(shareRequest, configuration);
            applyForClickAction(mShareAction, action);
        } else {
            mShareAction.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the question body and current screen name to the re-ask action.
     */
    private void setupReAsk(Question question) {
        Action action = new OpenReAskQuestionAction(getContext(), question.getBody(), getCurrentScreenName());
        applyForClickAction(mReAskAction, action);
    }

    /**
     * Gives ProfileFragment's simple name on the own profile and UserProfileActivity's otherwise;
     * both the like analytics and re-ask use it.
     */
    private String getCurrentScreenName() {
        return isSelfProfile() ? ProfileFragment.class.getSimpleName() : UserProfileActivity.class.getSimpleName();
    }
}
