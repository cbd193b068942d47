/*
 * Binds one wall entry, a question with its answer, to a card. applyData hands each part of the
 * item setup to a setup method that fills text and images and attaches a click action through
 * applyForClickAction. Several setups cast the context to Activity, and sharing casts it to
 * MainActivity. Liking feeds back into the card: the like callback reruns setupLikes with the
 * updated answer, which rebuilds the counter, the icon and both like click actions.
 */
package com.evverel.adapter.wall;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.MainActivity;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.Action;
import com.evverel.adapter.clickactions.OpenAnswerLikesAction;
import com.evverel.adapter.clickactions.OpenBlockReportAction;
import com.evverel.adapter.clickactions.OpenReAskQuestionAction;
import com.evverel.adapter.clickactions.OpenUniversalShareAction;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.adapter.clickactions.PerformLikeAction;
import com.evverel.custom.MultiAnswerView;
import com.evverel.custom.networkImage.UrlImageViewRounded;
import com.evverel.fragment.WallFragment;
import com.evverel.models.wall.WallItem;
import com.evverel.models.wall.WallItemAnswer;
import com.evverel.models.wall.WallItemData;
import com.evverel.network.social.LikeSubmitter;
import com.evverel.utils.SpannableHelper;

public class WallQuestionHolder extends BaseViewHolder<WallItemSetup> {

    private final UrlImageViewRounded mThumbnail;
    private final ImageButton mReportButton;
    private final ImageButton mShareButton;
    private final TextView mQuestionTextView;
    private final MultiAnswerView mMultiAnswerView;
    private final TextView mAnswerAuthorTextView;
    private final TextView mLikesCounter;
    private final ImageView mLikeAction;
    private final ImageButton mReAskButton;

    public WallQuestionHolder(View itemView) {
        super(itemView);
        mThumbnail = (UrlImageViewRounded) itemView.findViewById(R.id.wall_item_answers_thumbnail);
        mReportButton = (ImageButton) itemView.findViewById(R.id.wall_action_report);
        mShareButton = (ImageButton) itemView.findViewById(R.id.wall_action_share);
        mReAskButton = (ImageButton) itemView.findViewById(R.id.wall_resend_question);
        mQuestionTextView = (TextView) itemView.findViewById(R.id.wall_item_question_body);
        mMultiAnswerView = (MultiAnswerView) itemView.findViewById(R.id.wall_item_answers_list_view);
        mAnswerAuthorTextView = (TextView) itemView.findViewById(R.id.wall_item_answer_item_author);
        mLikesCounter = (TextView) itemView.findViewById(R.id.wall_item_action_like_count);
        mLikeAction = (ImageView) itemView.findViewById(R.id.wall_action_like);
    }

    @Override
    public void applyData(WallItemSetup itemSetup) {
        WallItem wallItem = itemSetup.getWallItem();
        WallItemData wallData = wallItem.getData();
        WallItemAnswer wallAnswer = wallData.getAnswer();

        setupQuestion(itemSetup);
        mMultiAnswerView.applyAnswerItem(wallAnswer, true);
        setupAnswerAuthor(wallAnswer);
        setupReportPopup(mReportButton, wallItem);
        setupShareAction(wallItem, itemSetup.isSharingAllowed());
        setupItemThumbnail(itemSetup);
        setupLikes(wallItem, wallAnswer);
        setupReAskAction(wallData.getBody());
    }

    private void setupQuestion(WallItemSetup itemSetup) {
        WallItemData wallData = itemSetup.getWallItem().getData();
        SpannableStringBuilder question = new SpannableStringBuilder();
        // For forwarded items a single space is added first and covered by an arrow ImageSpan over
        // range 0 to 1, so the icon replaces that character and the question text follows it.
        if (itemSetup.isForwarded()) {
            question.append(" ");
            ImageSpan arrowIcon = getDrawableSpan(getContext(), R.drawable.arrow);
            question.setSpan(arrowIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        question.append(SpannableHelper.applyLinks(wallData.getBody()));

        // The helper receives the built text and the question author's id and name, while the
        // answer author is handled separately in setupAnswerAuthor.
        SpannableHelper.attachClickableUsernameIntoTextView(mQuestionTextView, question, wallData.getAuthor(), wallData.getAuthorName());
    }

    private ImageSpan getDrawableSpan(Context context, int resource) {
        Drawable drawable = context.getResources().getDrawable(resource);
        // ImageSpan draws the drawable within its bounds, which default to empty, so without
        // setBounds the icon would have zero size; the intrinsic size keeps it at the resource's
        // natural dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }

    private void setupAnswerAuthor(WallItemAnswer wallAnswer) {
        mAnswerAuthorTextView.setText(wallAnswer.getAuthorName());

        applyForClickAction(mAnswerAuthorTextView, new OpenUserDetailsAction((Activity) getContext(), wallAnswer.getAuthor()));
    }

    private void setupReportPopup(final ImageButton reportButton, WallItem wallItem) {
        // Set visible on every bind, unlike the share button, which may be hidden.
        reportButton.setVisibility(View.VISIBLE);
        // Reports with type POST, identified by the question id converted to a string.
        Action clickAction = new OpenBlockReportAction((Activity) getContext(), BlockReportActivity.BlockReportType.POST, String.valueOf(wallItem.getData().getQid()));

        applyForClickAction(reportButton, clickAction);
    }

    private void setupShareAction(WallItem wallItem, boolean isSharingAllowed) {
        // Visibility is set in both branches, so the button always matches this item's sharing
        // flag; the share action needs the context to be a MainActivity.
        if (isSharingAllowed) {
            mShareButton.setVisibility(View.VISIBLE);
            String qid = String.valueOf(wallItem.getData().getQid());
            // Shares with the answer's author, not the question author.
            String userName = wallItem.getData().getAnswer().getAuthor();
            Action clickAction = new OpenUniversalShareAction((MainActivity) getContext(), qid, userName);

            applyForClickAction(mShareButton, clickAction);
        } else {
            mShareButton.setVisibility(View.GONE);
        }
    }

    private void setupReAskAction(String question) {
        // The wall fragment's simple class name is passed as the screen the re-ask starts from.
        String screenName = WallFragment.class.getSimpleName();
        Action clickAction = new OpenReAskQuestionAction(super.getContext(), question, screenName);
        applyForClickAction(mReAskButton, clickAction);
    }

    private void setupItemThumbnail(WallItemSetup itemSetup) {
        WallItem wallItem = itemSetup.getWallItem();
        // The avatar comes from the setup, while tapping it opens the answer author's details.
        applyThumbnailImage(mThumbnail, itemSetup.getAvatar());
        Action clickAction = new OpenUserDetailsAction((Activity) getContext(), wallItem.getData().getAnswer().getAuthor());

        applyForClickAction(mThumbnail, clickAction);
    }

    private void setupLikes(WallItem wallItem, WallItemAnswer wallAnswer) {
        // The counter is hidden when the count is zero or less: 0 likes hides it and 3 likes shows
        // "3". Its text is still set either way.
        mLikesCounter.setVisibility( (wallAnswer.getLikeCount() > 0) ? View.VISIBLE : View.GONE);
        int drawableResource = (wallAnswer.isLiked()) ? R.drawable.ic_explore_liked : R.drawable.ic_explore_like;
        mLikeAction.setImageResource(drawableResource);
        // The click action is rebuilt here, so each refresh through the like callback attaches a
        // new submitter with a new callback.
        setupLikeActionClick(wallItem);
        mLikesCounter.setText(String.valueOf(wallAnswer.getLikeCount()));
        setupLikesCounterAction(wallItem, wallAnswer);
    }

    private void setupLikeActionClick(final WallItem wallItem) {
        WallItemAnswer answer = wallItem.getData().getAnswer();
        String questionId = String.valueOf(wallItem.getData().getQid());

        // The submitter gets the answer from the item data, while the callback later passes an
        // updated answer back to setupLikes.
        LikeSubmitter likeActionTarget = new LikeSubmitter(getContext(), answer, questionId)
                .withCallback(getLikeActionCallback(wallItem));

        applyForClickAction(mLikeAction, new PerformLikeAction(likeActionTarget));
    }

    private LikeSubmitter.SubmitLikeActionCallback getLikeActionCallback(final WallItem wallItem) {
        return new LikeSubmitter.SubmitLikeActionCallback() {
            @Override
            public void updateItemLikesPreview(WallItemAnswer wallAnswer) {
                // Reruns the whole likes binding with the returned answer, refreshing the icon,
                // the count and both click actions for the same wall item.
                setupLikes(wallItem, wallAnswer);
            }
        };

    }

    private void setupLikesCounterAction(final WallItem wallItem, final WallItemAnswer wallAnswer) {
        String questionId = String.valueOf(wallItem.getData().getQid());
        String answerAuthor = wallAnswer.getAuthor();
        // Opens the answer's likes, identified by question id and answer author; the cast requires
        // an Activity context.
        Action likesCounterAction = new OpenAnswerLikesAction((Activity)getContext(), questionId, answerAuthor);

        applyForClickAction(mLikesCounter, likesCounterAction);
    }
}
