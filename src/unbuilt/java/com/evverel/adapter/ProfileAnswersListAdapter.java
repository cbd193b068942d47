/*
 * Shows a list of questions with their answers, for either the logged-in user's own profile or
 * another user's profile, recycling row views through a tagged holder. The mode is chosen once at
 * construction. It decides whether a row offers remove or report, and whether the own-profile
 * likes counter or the wall-style like icon and counter are shown. Every tappable part sends its
 * FieldType and the row's question to one OnFieldClickListener, which falls back to a no-op
 * listener. List changes refresh only when something actually changes.
 */
package com.evverel.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.custom.MultiAnswerView;
import com.evverel.models.FieldType;
import com.evverel.models.questions.Question;
import com.evverel.utils.SpannableHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfileAnswersListAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;

    private List<Question> mItems;
    /**
     * Fixed at construction and read on every bind to choose between own-profile and other-profile
     * controls.
     */
    private final Boolean mIsLoggedInUser;
    /**
     * Never null: the constructor and attachListener both put a no-op listener in place of null.
     */
    private OnFieldClickListener<Question> mListener;

    public ProfileAnswersListAdapter(Context context, boolean isCurrentUser) {
        mItems = new ArrayList<Question>();
        mLayoutInflater = LayoutInflater.from(context);
        mListener = new EmptyFieldListener<Question>();
        mIsLoggedInUser = isCurrentUser;
    }

    public void attachListener(OnFieldClickListener<Question> listener) {
        mListener = listener == null ? new EmptyFieldListener<Question>() : listener;
    }

    public void setItems(List<Question> list) {
        // Null becomes a new empty list; otherwise the caller's list is kept by reference and
        // later changed by addItems, removeItem and clear.
        mItems = list == null ? new ArrayList<Question>() : list;
        notifyDataSetChanged();
    }

    public void addItems(List<Question> questions) {
        // A null or empty list returns early, so the list is not refreshed.
        if (questions == null || questions.size() <= 0) {
            return;
        }
        mItems.addAll(questions);
        notifyDataSetChanged();
    }

    public void removeItem(Question item) {
        // Refreshes only when the list reports that it removed the item, which it matches with
        // Question's equals.
        if (mItems.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void removeItemById(String itemId) {
        // When no question has the id, null is passed on, and the list refreshes only if its
        // remove reports a change.
        removeItem(findQuestionById(itemId));
    }

    private Question findQuestionById(String itemId) {
        // Linear scan that returns the first match; a question with a null qid throws here.
        for(Question item : mItems) {
            if (item.getQid().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the list can be queried without checks.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Question getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Question current = getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.profile_list_item_answer_layout, null);
            holder = new Holder();
            initializeHolder(holder, convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }

        applyValuesToHolder(holder, current);
        return convertView;
    }

    private void initializeHolder(Holder holder, View convertView) {
        holder.mQuestion = (TextView) convertView.findViewById(R.id.profileListItemQuestionTitle);
        holder.mQuestionAuthor = (TextView) convertView.findViewById(R.id.profileListItemQuestionAuthor);
        // Unchecked generic cast; the view only needs to accept Question items through
        // applyAnswerItem.
        holder.mAnswerContainer = (MultiAnswerView<Question>) convertView.findViewById(R.id.answerContainer);
        holder.mTime = (TextView) convertView.findViewById(R.id.profileListItemTimeLabel);

        holder.mOwnLikesCounter = (TextView) convertView.findViewById(R.id.profileListItemLikesCounter);
        holder.mOtherLikesCounter = (TextView) convertView.findViewById(R.id.wallItemLikesCounter);

        holder.mAnswerReport = (ImageView) convertView.findViewById(R.id.profileListItemReportAction);
        holder.mLikeIndicator = (ImageView) convertView.findViewById(R.id.wallItemLikesIcon);

        holder.mProfileLikesContainer = (LinearLayout) convertView.findViewById(R.id.profileListItemLikesContainer);

        holder.mWallLikesCounter = (LinearLayout) convertView.findViewById(R.id.likesCountContainer);
        holder.mWallLikesContainer  = (LinearLayout) convertView.findViewById(R.id.wallItemLikesLayout);
        convertView.setTag(holder);
    }

    private void applyValuesToHolder(Holder holder, Question current) {
        // Order matters. The links are added first, then the clickable username on the same
        // TextView, then LinkMovementMethod, without which the clickable spans do not react to
        // taps.
        holder.mQuestion.setText(SpannableHelper.applyLinks(current.getBody()));
        SpannableHelper.attachClickableUsernameIntoTextView(holder.mQuestion, current.getAuthor(), current.getAuthorName());
        holder.mQuestion.setMovementMethod(LinkMovementMethod.getInstance());
        setupQuestionAuthor(holder, current);
        holder.mAnswerContainer.applyAnswerItem(current.getAnswer(), mListener, current, false);
        // Needs the question to have a non-null answer, as do all the like counts below.
        holder.mTime.setText(current.getAnswer().getPrettyTime());
        setupReportAction(holder, current);
        setupLikes(holder, current);
    }

    private void setupQuestionAuthor(Holder holder, Question current) {
        // The author label is always hidden, but it still gets its text and a QUESTION_USER_ID
        // click handler.
        holder.mQuestionAuthor.setVisibility(View.GONE);
        holder.mQuestionAuthor.setText(current.getAuthorName());
        applyForClickListener(holder.mQuestionAuthor, FieldType.QUESTION_USER_ID, current);
    }

    private void setupReportAction(Holder holder, Question current) {
        // Own profile shows the dismiss icon and sends POST_REMOVE; another profile shows the
        // report icon and sends POST_REPORT.
        holder.mAnswerReport.setImageResource(mIsLoggedInUser ? R.drawable.ic_action_dismiss : R.drawable.ic_action_report);
        if (mIsLoggedInUser) {
            applyForClickListener(holder.mAnswerReport, FieldType.POST_REMOVE, current);
        } else {
            applyForClickListener(holder.mAnswerReport, FieldType.POST_REPORT, current);
        }
    }

    private void setupLikes(Holder holder, Question current) {
        setupOwnLikes(holder, current);
        setupOthersLikes(holder, current);
    }

    private void setupOwnLikes(Holder holder, Question current) {
        // Example: own profile with 3 likes shows the container and counter with "3"; 0 likes, or
        // another user's profile, hides both. The counter copies the container's visibility, so
        // they always match.
        final boolean likesCounterShouldBeVisible = mIsLoggedInUser && current.getAnswer().getLikeCount() > 0;
        holder.mProfileLikesContainer.setVisibility(!likesCounterShouldBeVisible ? View.GONE : View.VISIBLE);
        holder.mOwnLikesCounter.setVisibility(holder.mProfileLikesContainer.getVisibility());
        holder.mOwnLikesCounter.setText(String.valueOf(current.getAnswer().getLikeCount()));
        applyForClickListener(holder.mProfileLikesContainer, FieldType.LIKES, current);
    }

    private void setupOthersLikes(Holder holder, Question current) {
        // Example: another user's profile with 2 likes shows the whole wall block and the counter
        // with "2". With 0 likes the counter block is GONE but the like icon stays visible. On the
        // own profile the whole wall block is GONE.
        final boolean likesCounterShouldBeVisible = !mIsLoggedInUser && current.getAnswer().getLikeCount() > 0;
        holder.mWallLikesCounter.setVisibility(likesCounterShouldBeVisible ? View.VISIBLE : View.GONE);
        holder.mWallLikesContainer.setVisibility(mIsLoggedInUser ? View.GONE : View.VISIBLE);
        holder.mOtherLikesCounter.setText(String.valueOf(current.getAnswer().getLikeCount()));
        holder.mLikeIndicator.setImageResource(current.getAnswer().isLiked() ? R.drawable.ic_action_like_active : R.drawable.ic_action_like);
        // The tag holds the same drawable id as the icon just set, so whoever holds the view can
        // read which like state it shows.
        holder.mLikeIndicator.setTag(!current.getAnswer().isLiked() ? R.drawable.ic_action_like : R.drawable.ic_action_like_active);
        applyForClickListener(holder.mLikeIndicator, FieldType.LIKE, current);
        applyForClickListener(holder.mOtherLikesCounter, FieldType.LIKES, current);
    }

    /**
     * Each bind sets a new listener that captures the field type and the current question,
     * replacing the one from the row's previous question.
     */
    private void applyForClickListener(View view, final FieldType type, final Question value) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFieldClick(type, value);
            }
        });
    }

    private static class Holder {
        private TextView mQuestion;
        private TextView mQuestionAuthor;
        private MultiAnswerView<Question> mAnswerContainer;
        private TextView mTime;

        private TextView mOwnLikesCounter;
        private TextView mOtherLikesCounter;
        private ImageView mAnswerReport;
        private ImageView mLikeIndicator;

        private LinearLayout mProfileLikesContainer;
        private LinearLayout mWallLikesCounter;
        private LinearLayout mWallLikesContainer;
    }
}
