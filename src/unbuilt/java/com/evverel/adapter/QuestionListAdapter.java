/*
 * Binds a list of questions to rows showing body text, a time label and an overflow popup. Every
 * tap goes to one OnFieldClickListener, tagged with a FieldType. Callers replace or extend the
 * list, remove entries by object or id, or insert a random question. Inserting also arms a
 * one-shot scale animation for the row at that index. getView reuses rows through a Holder kept in
 * the view tag, rebinds all values and listeners on each call, and plays the armed animation once
 * when that position is drawn.
 */
package com.evverel.adapter;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.models.FieldType;
import com.evverel.models.questions.Question;
import com.evverel.utils.SpannableHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends CallbackBaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private final Animation mRandomQuestionAnimation;
    private final String mLoggedInUserId;

    private List<Question> mItems = new ArrayList<Question>();
    /**
     * Starts as an EmptyFieldListener and falls back to one, so click handlers call it without
     * null checks.
     */
    private OnFieldClickListener<Question> mListener = new EmptyFieldListener<Question>();

    private boolean mIsAnimationEnabled = false;
    /**
     * Row index to animate next; it is -1 until addRandomQuestion sets it, and it is only read
     * while mIsAnimationEnabled is true.
     */
    private int mAnimatedViewPosition = -1;

    public QuestionListAdapter(final Context context, final String loggedInUserId) {
        mLayoutInflater = LayoutInflater.from(context);
        mLoggedInUserId = loggedInUserId;
        mRandomQuestionAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_animation);
    }

    public void applyActionListener(final OnFieldClickListener<Question> listener) {
        mListener = listener == null ? new EmptyFieldListener<Question>() : listener;
    }

    public void setItems(final List<Question> items) {
        // Keeps the caller's list object rather than a copy, so later appends and insertions
        // change that same list.
        mItems = items;
        notifyDataSetChanged();
    }

    public void appendItems(final List<Question> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addRandomQuestion(final Question question) {
        // Example: if position 0 holds the daily question, the new one goes to index 1 and that
        // row animates. With an empty list, or with no daily question first, it goes to index 0.
        int index = 0;

        // Keep the daily question at the top
        if (!mItems.isEmpty() && mItems.get(0).isDaily()) {
            index = 1;
        }

        mItems.add(index, question);
        mAnimatedViewPosition = index;
        mIsAnimationEnabled = true;

        notifyDataSetChanged();
    }

    public void removeQuestion(final Question question) {
        // Notifies only when something was actually removed, which avoids a redraw for a question
        // not in the list.
        if (mItems.remove(question)) {
            notifyDataSetChanged();
        }
    }

    public void removeItemById(final String itemId) {
        // An id with no match passes null, which removes nothing unless the list holds a null
        // entry.
        removeQuestion(findQuestionById(itemId));
    }

    private Question findQuestionById(final String itemId) {
        for (Question q : mItems) {
            // The first question whose qid equals the id wins; getQid must not return null, or the
            // comparison throws.
            if (q.getQid().equals(itemId)) {
                return q;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return mItems.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Question current = getItem(position);

        Holder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.question_list_item_layout, null);

            holder = new Holder();
            setupHolder(convertView, holder);
        } else {
            // Recycled rows carry the Holder set in setupHolder, so the view lookups run once per
            // inflated row.
            holder = (Holder) convertView.getTag();
        }

        applyValues(holder, current);

        // The flag is cleared on the first bind of the animated position, so scrolling back to
        // that row later does not replay the animation.
        if (mIsAnimationEnabled && (position == mAnimatedViewPosition)) {
            convertView.startAnimation(mRandomQuestionAnimation);
            mIsAnimationEnabled = false;
        }

        return convertView;
    }

    private void setupHolder(final View convertView, final Holder holder) {
        holder.mQuestion = (TextView) convertView.findViewById(R.id.textViewQuestion);
        holder.mAuthor = (TextView) convertView.findViewById(R.id.textViewQuestionAuthor);
        holder.mTime = (TextView) convertView.findViewById(R.id.textViewQuestionTime);
        holder.mQuickAction = (ImageView) convertView.findViewById(R.id.questionItemQuickAction);
        holder.mHolder = convertView.findViewById(R.id.questionListItemHolder);

        convertView.setTag(holder);
    }

    private void applyValues(final Holder holder, final Question current) {
        // The author line is hidden for every row; its text and click listener are still bound.
        holder.mAuthor.setVisibility(View.GONE);
        holder.mAuthor.setText(current.getAuthorName());

        setupTime(holder, current);
        applyOnClickListener(holder.mAuthor, FieldType.QUESTION_USER_ID, current);

        setupQuickAction(holder.mQuickAction, current);

        applyOnClickListener(holder.mHolder, FieldType.QUESTION_ANSWER, current);

        holder.mQuestion.setText(SpannableHelper.applyLinks(current.getBody()));
        // The callback handed to the movement method reports QUESTION_ANSWER, matching taps on the
        // row holder and the time label.
        applyMovementMethod(holder, current);

        // Runs last, after the body text and movement method are in place on the question view.
        SpannableHelper.attachClickableUsernameIntoTextView(holder.mQuestion,
                current.getAuthor(),
                current.getAuthorName());
    }

    private void applyMovementMethod(final Holder holder, final Question current) {
        final SpannableHelper.MovementMethod movementMethod
                = new SpannableHelper.MovementMethod(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                mListener.onFieldClick(FieldType.QUESTION_ANSWER,
                        current);
            }
        });

        holder.mQuestion.setMovementMethod(movementMethod);
    }

    private void setupTime(final Holder holder, final Question current) {
        // The daily question shows a fixed label instead of its relative time.
        if (current.isDaily()) {
            holder.mTime.setText(R.string.inbox_question_of_day);
        } else {
            holder.mTime.setText(current.getPrettyTime());
        }

        applyOnClickListener(holder.mTime, FieldType.QUESTION_ANSWER, current);
    }

    /**
     * Each bind replaces the view's previous listener, so a recycled row reports the question it
     * currently shows.
     */
    private void applyOnClickListener(final View view, final FieldType type, final Question current) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mListener.onFieldClick(type, current);
            }
        });
    }

    private void setupQuickAction(final ImageView reportButton, final Question current) {
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showQuickAction(v, current);
            }
        });
    }

    private void showQuickAction(final View view, final Question current) {
        // A new popup is built on each tap, so item visibility is worked out at the moment of the
        // tap.
        final PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_block_report, popupMenu.getMenu());

        // Block and Report share one check, so both are shown or hidden together; Delete keeps
        // whatever visibility the menu resource gives it.
        popupMenu.getMenu().findItem(R.id.actionItemBlock)
                .setVisible(current.canQuestionBeBlocked(mLoggedInUserId));
        popupMenu.getMenu().findItem(R.id.actionItemReport)
                .setVisible(current.canQuestionBeBlocked(mLoggedInUserId));

        registerQuickActionItemClickListener(popupMenu, current);

        popupMenu.show();
    }

    private void registerQuickActionItemClickListener(final PopupMenu popupMenu,
                                                      final Question current) {
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionItemBlock: {
                        mListener.onFieldClick(FieldType.QUESTION_BLOCK, current);
                        break;
                    }

                    case R.id.actionItemReport: {
                        mListener.onFieldClick(FieldType.QUESTION_REPORT, current);
                        break;
                    }

                    case R.id.actionItemDelete: {
                        mListener.onFieldClick(FieldType.QUESTION_DELETE, current);
                        break;
                    }

                    default: {
                        break;
                    }
                }

                // Returns true for every item, including unrecognised ids, marking the click as
                // handled.
                return true;
            }
        });
    }

    private static class Holder {
        private TextView mAuthor;
        private TextView mQuestion;
        private TextView mTime;
        private ImageView mQuickAction;
        private View mHolder;
    }
}
