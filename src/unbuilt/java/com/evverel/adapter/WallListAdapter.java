/*
 * Binds a wall feed to list rows, drawing each WallItem either as a question with its answer,
 * likes and report button, or as a gift notice with a badge image. setItems adopts the Wall's
 * item, user and forwarded-id lists, and appendItems adds to them. The user list supplies avatar
 * thumbnails by id, and the forwarded list decides which questions get a heart icon. getView
 * reuses rows through a Holder in the view tag. setupHolder picks the question or gift path from
 * the item's type string, first toggling the views only questions use. Every tappable view reports
 * to one OnFieldClickListener with a FieldType naming what was tapped.
 */
package com.evverel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.custom.MultiAnswerView;
import com.evverel.models.FieldType;
import com.evverel.models.user.User;
import com.evverel.models.wall.Wall;
import com.evverel.models.wall.WallItem;
import com.evverel.models.wall.WallItemAnswer;
import com.evverel.models.wall.WallItemData;
import com.evverel.utils.SpannableHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WallListAdapter extends CallbackBaseAdapter {
    private static final String QUESTION = "question";
    private static final String GIFT = "gift";
    /**
     * Two characters: the first is replaced by the heart image span, and the second leaves a gap
     * before the question body.
     */
    private static final String SPANNABLE_SPACE = "  ";

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    private List<WallItem> mItems = new ArrayList<WallItem>();
    private List<User> mUsers = new ArrayList<User>();
    private List<Long> mForwarded = new ArrayList<Long>();
    private OnFieldClickListener<WallItem> mOnFieldClickListener =
            new EmptyFieldListener<WallItem>();

    public WallListAdapter(final Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void applyOnFieldClickListener(final OnFieldClickListener<WallItem> listener) {
        mOnFieldClickListener = listener == null ? new EmptyFieldListener<WallItem>() : listener;
    }

    public void setItems(final Wall wall) {
        // Keeps the Wall's own lists, not copies, so appendItems and clear later modify them.
        mItems = wall.getWallItems();
        mUsers = wall.getUsers();
        mForwarded = wall.getForwarded();
        notifyDataSetChanged();
    }

    public void appendItems(final Wall wall) {
        mItems.addAll(wall.getWallItems());
        // Users are appended without removing repeats.
        mUsers.addAll(wall.getUsers());
        mForwarded.addAll(wall.getForwarded());
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        mUsers.clear();
        mForwarded.clear();
        notifyDataSetChanged();
    }

    public void removeItemById(final String itemId) {
        // findById returns null for an unknown id, which removes nothing unless the list holds a
        // null entry.
        if (mItems.remove(findById(itemId))) {
            notifyDataSetChanged();
        }
    }

    private WallItem findById(final String itemId) {
        for (WallItem item : mItems) {
            // The numeric qid is compared as text, so a qid of 42 matches the id "42" but not
            // "042".
            if (String.valueOf(item.getData().getQid()).equals(itemId)) {
                return item;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public WallItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WallItem current = getItem(position);

        Holder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.wall_list_item_layout, null);

            holder = new Holder();
            loadHolder(convertView, holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Runs on new and recycled rows alike, so every view state that differs between item types
        // has to be set here.
        setupHolder(holder, current);

        return convertView;
    }

    private void loadHolder(final View convertView, final Holder holder) {
        holder.mThumbnail = (ImageView) convertView.findViewById(R.id.wallItemThumbImageView);
        holder.mReportButton = (ImageButton) convertView.findViewById(R.id.wallItemReportAction);
        holder.mQuestion = (TextView) convertView.findViewById(R.id.wallQuestionTextView);
        holder.mQuestionAuthor = (TextView) convertView.findViewById(R.id.wallQuestionAuthor);
        holder.mAnswerContainer = (MultiAnswerView) convertView.findViewById(R.id.answerContainer);
        holder.mAnswerAuthor = (TextView) convertView.findViewById(R.id.wallAnswerAuthor);
        holder.mImageGift = (ImageView) convertView.findViewById(R.id.wallItemImageGift);
        holder.mLikesCounterHolder =
                (LinearLayout) convertView.findViewById(R.id.likesCountContainer);
        holder.mLikesCounter = (TextView) convertView.findViewById(R.id.wallItemLikesCounter);
        holder.mLikeAction = (ImageView) convertView.findViewById(R.id.wallItemLikesIcon);

        convertView.setTag(holder);
    }

    private void setupHolder(final Holder holder, final WallItem current) {
        if (current.getType().equals(QUESTION)) {
            // Visibility is set before the type-specific setup so that setupLikes can still hide
            // the likes row afterward for a zero count.
            toggleVisibility(holder, true);
            setupHolderForQuestion(holder, current);
        } else if (current.getType().equals(GIFT)) {
            toggleVisibility(holder, false);
            setupHolderForGift(holder, current);
        }
    }

    private void setupHolderForQuestion(final Holder holder, final WallItem current) {
        // A recycled row may have shown a gift badge, so the badge is hidden for questions.
        holder.mImageGift.setVisibility(View.GONE);

        final WallItemData item = current.getData();
        final WallItemAnswer answer = item.getAnswer();

        setupQuestion(holder, item);
        setupQuestionAuthor(holder, item, current);

        holder.mAnswerContainer.applyAnswerItem(answer, mOnFieldClickListener, current, true);
        setupAnswerAuthor(holder, current, answer);

        setupReportPopup(holder.mReportButton, current);
        setupItemThumbnail(holder, current, answer);

        setupLikes(holder, current, answer);
    }

    private ImageSpan getDrawableSpan(final Context context, final int resourceId) {
        final Drawable drawable = context.getResources().getDrawable(resourceId);
        // A drawable starts with empty bounds; without sizing it to its intrinsic width and
        // height, the image span would draw nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    private void setupQuestion(final Holder holder, final WallItemData item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Forwarded questions are prefixed with a heart icon
        if (isForwarded(item.getQid())) {
            builder.append(SPANNABLE_SPACE);
            final ImageSpan heart = getDrawableSpan(mContext, R.drawable.ic_wall_like);
            // The span covers only index 0, the first of the two spaces.
            builder.setSpan(heart, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Body links are applied first; the username helper then receives the whole builder,
        // including any heart prefix.
        builder.append(SpannableHelper.applyLinks(item.getBody()));

        SpannableHelper.attachClickableUsernameIntoTextView(holder.mQuestion,
                builder,
                item.getAuthor(),
                item.getAuthorName());
    }

    private void setupQuestionAuthor(final Holder holder,
            final WallItemData item,
            final WallItem current) {

        // The question author line stays hidden for both item types; its text and listener are
        // still bound.
        holder.mQuestionAuthor.setVisibility(View.GONE);
        holder.mQuestionAuthor.setText(item.getAuthorName());
        applyForClickListener(holder.mQuestionAuthor, FieldType.QUESTION_USER_ID, current);
    }

    private void setupReportPopup(final ImageButton reportButton, final WallItem current) {
        reportButton.setVisibility(View.VISIBLE);

        applyForClickListener(reportButton, FieldType.POST_REPORT, current);
    }

    private void setupAnswerAuthor(final Holder holder,
            final WallItem current,
            final WallItemAnswer answer) {

        holder.mAnswerAuthor.setText(answer.getAuthorName());
        applyForClickListener(holder.mAnswerAuthor, FieldType.ANSWER_USER_ID, current);
    }

    private void setupItemThumbnail(final Holder holder,
            final WallItem current,
            final WallItemAnswer answer) {
        final String currentId = answer.getAuthor();

        // The thumbnail shows the answer author's avatar, not the question author's.
        applyThumbnailImage(holder.mThumbnail, getImageForUser(currentId));
        applyForClickListener(holder.mThumbnail, FieldType.ANSWER_USER_ID, current);
    }

    private void applyThumbnailImage(final ImageView imageView, final String imageUri) {
        // An empty or null URI, including the empty string from getImageForUser when no user
        // matches, falls back to the placeholder avatar.
        if (TextUtils.isEmpty(imageUri)) {
            imageView.setImageResource(R.drawable.ic_empty_avatar);
        } else {
            ImageLoader.getInstance().displayImage(imageUri, imageView);
        }
    }

    private void setupLikes(final Holder holder,
            final WallItem current,
            final WallItemAnswer answer) {

        // With 0 likes the counter row is hidden; with 3 it stays visible and reads "3".
        holder.mLikesCounterHolder.setVisibility(answer.getLikeCount() > 0
                ? View.VISIBLE
                : View.GONE);

        holder.mLikeAction.setImageResource(answer.isLiked()
                ? R.drawable.ic_action_like_active
                : R.drawable.ic_action_like);
        applyForClickListener(holder.mLikeAction, FieldType.LIKE, current);

        holder.mLikesCounter.setText(String.valueOf(answer.getLikeCount()));
        applyForClickListener(holder.mLikesCounter, FieldType.LIKES, current);
    }

    private void applyForClickListener(final View view,
            final FieldType type,
            final WallItem value) {

        // setOnClickListener replaces any previous listener, so a recycled view reports the
        // WallItem it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnFieldClickListener.onFieldClick(type, value);
            }
        });
    }

    private void setupHolderForGift(final Holder holder, final WallItem current) {
        final WallItemData item = current.getData();
        // A gift row shows the recipient's avatar, looked up by the recipient id.
        final String currentId = item.getTo();

        // With a sender, the format's second argument is an empty string and the result is
        // trimmed, then the sender's id and name go to the username helper. Without a sender, a
        // different string resource carrying only the recipient's name is used.
        if (!TextUtils.isEmpty(item.getFrom())) {
            final SpannableStringBuilder builder =
                    new SpannableStringBuilder(String.format(mContext.getString(
                            R.string.wall_notifications_received_gift_from),
                            item.getToName(), ""
                    ).trim());

            SpannableHelper.attachClickableUsernameIntoTextView(holder.mQuestion,
                    builder,
                    item.getFrom(),
                    item.getFromName());

        } else {

            holder.mQuestion.setText(String.format(mContext
                    .getString(R.string.wall_notifications_received_gift),
                    item.getToName()));
        }

        applyThumbnailImage(holder.mThumbnail, getImageForUser(currentId));

        holder.mImageGift.setVisibility(View.VISIBLE);
        // FIT_XY stretches the badge to the view's bounds without keeping its aspect ratio.
        holder.mImageGift.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(item.getBadgeUrl(), holder.mImageGift);

        holder.mQuestionAuthor.setVisibility(View.GONE);

        applyForClickListener(holder.mThumbnail, FieldType.GIFT_USER_TO, current);
        applyForClickListener(holder.mImageGift, FieldType.GIFT, current);
    }

    /**
     * Only the report, answer, likes and answer author views are switched here; the gift badge and
     * question author are set by the type-specific setup.
     */
    private void toggleVisibility(final Holder holder, final boolean visible) {
        holder.mReportButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.mAnswerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.mLikesCounterHolder.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.mLikeAction.setVisibility(visible ? View.VISIBLE : View.GONE);

        holder.mAnswerAuthor.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private String getImageForUser(final String id) {
        String result = "";

        // The loop does not stop at the first match, so with repeated ids the last user in the
        // list decides the thumbnail.
        for (User user : mUsers) {
            if (user.getUid().equals(id)) {
                result = user.getAvatarThumbnail();
            }
        }

        return result;
    }

    private boolean isForwarded(final long id) {
        // The long is boxed to Long, matching the list's element type, so contains compares
        // values.
        return mForwarded.contains(id);
    }

    private static class Holder {
        private ImageView mThumbnail;
        private TextView mQuestion;
        private TextView mQuestionAuthor;
        private MultiAnswerView<WallItem> mAnswerContainer;
        private TextView mAnswerAuthor;
        private ImageButton mReportButton;
        private LinearLayout mLikesCounterHolder;
        private TextView mLikesCounter;
        private ImageView mImageGift;
        private ImageView mLikeAction;
    }
}
