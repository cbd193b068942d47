/*
 * Binds one wall card (a question, its answer, the answer's author, likes and action buttons) to
 * its views. applyData is the single entry point: it reads the WallItemSetup's WallItem and that
 * item's answer, then runs one setup step per group of views, most of them building an Action and
 * attaching it with applyForClickAction. The report button either reports the post or offers
 * removal, depending on whether the logged-in user wrote the answer; removal goes through a
 * confirmation dialog, a network request and then mRequester. Several steps cast the holder's
 * context to an Activity subclass, so the holder must live inside one.
 */
package com.evverel.adapter.wall;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.MainActivity;
import com.evverel.adapter.ItemRemovingHolder;
import com.evverel.adapter.clickactions.Action;
import com.evverel.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.adapter.clickactions.OpenBlockReportAction;
import com.evverel.adapter.clickactions.OpenReAskQuestionAction;
import com.evverel.adapter.clickactions.OpenUniversalShareAction;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.adapter.clickactions.PerformLikeAction;
import com.evverel.custom.MultiAnswerView;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.custom.slidingPanel.ItemShareConfiguration;
import com.evverel.custom.slidingPanel.ShareConfiguration;
import com.evverel.dialog.PromptDialog;
import com.evverel.fragment.WallFragment;
import com.evverel.models.ResponseOk;
import com.evverel.models.wall.WallItem;
import com.evverel.models.wall.WallItemAnswer;
import com.evverel.models.wall.WallItemData;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.RemoveAnswerRequest;
import com.evverel.network.social.LikeSubmitter;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.DimenUtils;
import com.evverel.utils.SpannableHelper;

public class WallQuestionViewHolder extends ItemRemovingHolder<WallItemSetup> {
    private final EvveRelDraweeView mThumbnail;
    private final ImageView mVerifiedBadge;
    private final ImageButton mReportButton;
    private final ImageButton mShareButton;
    private final ImageButton mReAskButton;
    private final TextView mQuestionTextView;
    private final MultiAnswerView mMultiAnswerView;
    private final TextView mAnswerAuthorTextView;
    private final TextView mLikesCounter;
    private final ImageView mLikeAction;
    private final TextView mAuthorAndTime;
    private final View mFriendLikeView;
    private final TextView mFriendLikeText;

    /**
     * Looks up every child view once, so binding does no further searches; mAnswerAuthorTextView
     * and mAuthorAndTime are looked up by the same id.
     */
    public WallQuestionViewHolder(View itemView) {
        super(itemView);
        mThumbnail = (EvveRelDraweeView) itemView.findViewById(R.id.cardAvatarView);
        mVerifiedBadge = (ImageView) itemView.findViewById(R.id.userVerifiedBadge);
        mReportButton = (ImageButton) itemView.findViewById(R.id.answerCardReportAction);
        mShareButton = (ImageButton) itemView.findViewById(R.id.answerCardShareAction);
        mReAskButton = (ImageButton) itemView.findViewById(R.id.answerCardReAskAction);
        mQuestionTextView = (TextView) itemView.findViewById(R.id.cardQuestionView);
        mMultiAnswerView = (MultiAnswerView) itemView.findViewById(R.id.answerContainer);
        mAnswerAuthorTextView = (TextView) itemView.findViewById(R.id.answerCardAnswerAuthorTime);
        mLikesCounter = (TextView) itemView.findViewById(R.id.wallItemLikesCounter);
        mLikeAction = (ImageView) itemView.findViewById(R.id.wallItemLikesIcon);
        mAuthorAndTime = (TextView) itemView.findViewById(R.id.answerCardAnswerAuthorTime);
        mFriendLikeView = itemView.findViewById(R.id.answerCardFriendLikeContainer);
        mFriendLikeText = (TextView) itemView.findViewById(R.id.answerCardFriendsLikeText);
    }

    @Override
    public void applyData(@NonNull final WallItemSetup data) {
        final WallItem current = data.getWallItem();
        final WallItemData item = current.getData();
        final WallItemAnswer answer = item.getAnswer();

        setupQuestion(data);

        // Tapping the answer opens the same answer details screen as tapping the question text or
        // the card itself.
        final OpenAnswerDetailsAction onAnswerClick = new OpenAnswerDetailsAction(getContext(), data);
        mMultiAnswerView.applyAnswerItem(answer, true, onAnswerClick);

        setupAnswerAuthorAndTime(answer);

        setupReportPopup(current);

        setupShareAction(current, data.isSharingAllowed());

        setupItemThumbnail(data);

        setupFriendLike(data);

        setupLikes(current, answer);

        setupReAskAction(item.getBody());

        setupOpenAnswer(data);
    }

    /**
     * Makes a tap anywhere on the card open answer details; a new action is built on each tap from
     * the captured setup.
     */
    private void setupOpenAnswer(final WallItemSetup data) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Action openAnswerDetailsAction = new OpenAnswerDetailsAction(getContext(), data);
                openAnswerDetailsAction.execute();
            }
        });
    }

    /**
     * Forwarded items show the friend-like banner, and all others hide it so a recycled view does
     * not keep the previous item's banner.
     */
    private void setupFriendLike(WallItemSetup data) {
        if (data.isForwarded()) {
            mFriendLikeView.setVisibility(View.VISIBLE);

            setFriendLikeTextToView();
        } else {
            mFriendLikeView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the friend-like string with the like icon drawn over its placeholder. The
     * placeholder must be present: indexOf returns -1 otherwise, and setSpan rejects a negative
     * start.
     */
    private void setFriendLikeTextToView() {
        String likeText = getContext().getString(R.string.wall_you_friend_likes_this);

        // The "%1$s" placeholder in the text is replaced by the like icon
        int picturePlacementIndex = likeText.indexOf("%1$s");

        SpannableString spannableLikeText = new SpannableString(likeText);

        Drawable likeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_likes_gray);
        // An ImageSpan draws its drawable within the drawable's bounds, so without this 16dp
        // square the freshly loaded drawable, whose bounds are empty, would draw nothing.
        likeDrawable.setBounds(0, 0,
            DimenUtils.dipsToIntPixels(getContext(), 16f),
            DimenUtils.dipsToIntPixels(getContext(), 16f));

        ImageSpan imageSpan = new ImageSpan(likeDrawable, ImageSpan.ALIGN_BOTTOM);
        // The span covers exactly the four placeholder characters; for example, with the
        // placeholder at index 12 it spans 12 to 16, so only those characters are replaced by the
        // icon and the rest of the text shows as written.
        spannableLikeText.setSpan(imageSpan, picturePlacementIndex, picturePlacementIndex + "%1$s".length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mFriendLikeText.setText(spannableLikeText);
    }

    /**
     * Builds the question text by first adding links to the body with SpannableHelper.applyLinks,
     * then handing the builder to attachClickableUsernameIntoTextView with the item's author id
     * and name; tapping the text opens answer details.
     */
    private void setupQuestion(WallItemSetup data) {
        final WallItemData item = data.getWallItem().getData();

        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final String body = item.getBody();

        final CharSequence text = SpannableHelper.applyLinks(getContext(), body);
        builder.append(text);

        SpannableHelper.attachClickableUsernameIntoTextView(mQuestionTextView,
            builder,
            item.getAuthorUserId(),
            item.getAuthorName());

        final OpenAnswerDetailsAction openAnswerDetailsAction = new OpenAnswerDetailsAction(getContext(), data);
        applyForClickAction(mQuestionTextView, openAnswerDetailsAction);
    }

    /**
     * Shows the answer author's name, a middle dot, then the pretty time, for example "<name> ·
     * <time>"; tapping it opens that author's profile.
     */
    private void setupAnswerAuthorAndTime(final WallItemAnswer answer) {
        mAuthorAndTime.setText(String.format("%s \u00b7 %s",
            answer.getAuthorName(),
            answer.getPrettyTime()));
        applyForClickAction(mAnswerAuthorTextView,
            new OpenUserDetailsAction(((Activity) getContext()), answer.getAuthorUserId()));
    }

    /**
     * The button is always shown, but its action depends on the answer's author: for the user's
     * own answer it opens the removal prompt, otherwise it opens the block/report screen for this
     * post, identified by its question id.
     */
    private void setupReportPopup(WallItem item) {
        mReportButton.setVisibility(View.VISIBLE);
        if (isSelfAnswer(item.getData().getAnswer())) {
            setupQuestionRemovingAction(item);
        } else {
            final Action action = new OpenBlockReportAction(((Activity) getContext()),
                BlockReportActivity.BlockReportType.POST,
                String.valueOf(item.getData().getQid()));
            applyForClickAction(mReportButton, action);
        }
    }

    /**
     * Compares the answer author's id with the logged-in id; equals is called on the author id, so
     * a missing logged-in id simply gives false.
     */
    private boolean isSelfAnswer(WallItemAnswer answer) {
        final String loggedInUser = AppPreferences.INSTANCE.getLoggedInUserId();
        return answer.getAuthorUserId().equals(loggedInUser);
    }

    private void setupQuestionRemovingAction(final WallItem item) {
        mReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemRemovingPrompt(item);
            }
        });
    }

    /**
     * Removal runs only when the user accepts, because onPromptAccepted is the only callback
     * handled here; the AppCompatActivity cast is needed for the support fragment manager.
     */
    private void showItemRemovingPrompt(final WallItem item) {
        Bundle bundle = prepareAnswerRemovalPromptBundle();
        PromptDialog.newInstance(bundle)
            .attachListener(new PromptDialog.OnPromptResponseListener() {
                @Override
                public void onPromptAccepted() {
                    removeQuestionOnServer(item.getData().getQid());
                }
            }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "");
    }

    /**
     * Title and message are stored as resolved strings, while the positive action is stored as a
     * string resource id; cancellation is allowed.
     */
    private Bundle prepareAnswerRemovalPromptBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle",
            getContext().getString(R.string.profile_remove));
        bundle.putString("dialogMessage",
            getContext().getString(R.string.profile_are_you_sure_you_want_to_remove_this_answer));
        bundle.putBoolean("isCancellable", true);
        bundle.putInt("dialogPositiveAction", R.string.profile_remove);
        return bundle;
    }

    /**
     * The removal request is built from the question id, and the same id is passed on to the
     * result handler so the matching card can be dropped.
     */
    private void removeQuestionOnServer(final String questionId) {
        NetworkActionMaker.MAKE.networkRequest(new RemoveAnswerRequest(questionId),
            new NetworkActionCallback<ResponseOk>() {
                @Override
                public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
                    handleItemRemoveResponse(result, questionId);
                }
            });
    }

    /**
     * A null error means success: mRequester is asked to delete the card for this question id,
     * then a confirmation toast is shown. Otherwise the error's message resource is shown and the
     * card stays.
     */
    private void handleItemRemoveResponse(ResponseWrapper<ResponseOk> result, String questionId) {
        if (result.getData().getError() == null) {
            mRequester.onItemDeleteRequested(questionId);
            showToast(R.string.misc_messages_done);
        } else {
            showToast(result.getData().getErrorMessageResource());
        }
    }

    /**
     * When sharing is allowed, the share configuration is built from the answer author's id and
     * the question id, and the cast requires the context to be a MainActivity. When it is not
     * allowed, the button is hidden.
     */
    private void setupShareAction(WallItem item, boolean sharingAllowed) {
        if (sharingAllowed) {
            mShareButton.setVisibility(View.VISIBLE);
            final String questionId = item.getData().getQid();
            final String userId = item.getData().getAnswer().getAuthorUserId();
            final ShareConfiguration configuration = new ItemShareConfiguration(getContext(),
                userId,
                questionId);
            final Action action = new OpenUniversalShareAction((MainActivity) getContext(),
                configuration);
            applyForClickAction(mShareButton, action);
        } else {
            mShareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Re-asking passes the question body along with the simple class name "WallFragment" as the
     * source screen name.
     */
    private void setupReAskAction(String questionBody) {
        String screenName = WallFragment.class.getSimpleName();
        final Action action =
            new OpenReAskQuestionAction(getContext(), questionBody, screenName);
        applyForClickAction(mReAskButton, action);
    }

    /**
     * The avatar URL comes from the setup rather than the WallItem, and the verified badge follows
     * isAuthorVerified; tapping the avatar opens the answer author's profile.
     */
    private void setupItemThumbnail(WallItemSetup data) {
        final WallItem item = data.getWallItem();
        final String avatar = data.getAvatar();
        applyThumbnailImage(mThumbnail, avatar);
        mVerifiedBadge.setVisibility(data.isAuthorVerified() ? View.VISIBLE : View.GONE);
        applyForClickAction(mThumbnail,
            new OpenUserDetailsAction(((Activity) getContext()), item.getData().getAnswer().getAuthorUserId()));
    }

    /**
     * Hides the counter at zero likes and otherwise shows the count, for example 0 gives GONE and
     * 3 gives VISIBLE with "3"; the icon turns orange when the answer is liked. The like callback
     * also calls this method with an updated answer.
     */
    private void setupLikes(WallItem item, WallItemAnswer answer) {
        mLikesCounter.setVisibility(answer.getLikeCount() > 0 ? View.VISIBLE : View.GONE);
        mLikeAction.setImageResource(answer.isLiked() ? R.drawable.ic_likes_orange : R.drawable.ic_likes_gray);
        setupLikeActionClick(item);
        mLikesCounter.setText(String.valueOf(answer.getLikeCount()));
        setupLikesCounterAction(item);
    }

    /**
     * Each bind creates a new LikeSubmitter for the item's answer and question id, and its
     * callback points back at this holder and item.
     */
    private void setupLikeActionClick(WallItem item) {
        final WallItemAnswer answer = item.getData().getAnswer();
        final String questionId = String.valueOf(item.getData().getQid());

        final LikeSubmitter likeSubmitter = new LikeSubmitter(getContext(), answer, questionId)
            .withCallback(getLikeActionCallback(item));

        applyForClickAction(mLikeAction, new PerformLikeAction(likeSubmitter));
    }

    /**
     * A successful server submission needs no extra work here; the preview update re-renders the
     * counter and icon from the answer handed back.
     */
    @NonNull
    private LikeSubmitter.SubmitLikeActionCallback getLikeActionCallback(final WallItem item) {
        return new LikeSubmitter.SubmitLikeActionCallback() {
            @Override
            public void onLikeSubmittedToServerSuccessful() {
            }

            @Override
            public void updateItemLikesPreview(WallItemAnswer answer) {
                setupLikes(item, answer);
            }
        };
    }

    /**
     * Tapping the counter opens answer details, using an action built from the WallItem rather
     * than the whole setup.
     */
    private void setupLikesCounterAction(WallItem item) {
        Action action = new OpenAnswerDetailsAction(getContext(), item);
        applyForClickAction(mLikesCounter, action);
    }
}
