/*
 * Shows inbox questions as header or question rows, picked by each question's type. The view type
 * is the ordinal of Question.Type, which onCreateViewHolder maps back through values(). Header
 * rows report dismissal to this adapter, and question rows forward field clicks to the listener
 * given at construction. The list-editing methods notify the adapter of each insert, removal or
 * full change.
 */
package com.evverel.adapter.inbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.EmptyFieldListener;
import com.evverel.adapter.OnFieldClickListener;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.models.questions.Question;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends PaginatedAdapter<BaseViewHolder<Question>> implements InboxHeaderViewHolder.DismissCallback {

    private List<Question> mQuestions;
    private OnFieldClickListener<Question> mFieldClickListener;

    public InboxAdapter(OnFieldClickListener<Question> listener) {
        mQuestions = new ArrayList<>();
        // A null listener is replaced by a no-op, so question rows always have one.
        mFieldClickListener = (listener == null) ? new EmptyFieldListener<Question>() : listener;
    }

    @Override
    public BaseViewHolder<Question> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<Question> viewHolder = null;
        Question.Type type = Question.Type.values()[viewType];

        LayoutInflater inflater;
        View view;

        // Only HEADER gets the header layout; every other type becomes a question row.
        switch (type) {
            case HEADER:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(2130903127, null);
                viewHolder = new InboxHeaderViewHolder(view).withDismissCallback(this);
                break;
            default:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(2130903154, null);
                viewHolder = new QuestionViewHolder(view).withOnFieldClickListener(mFieldClickListener);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<Question> holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.applyData(getItemAt(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).getType().ordinal();
    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    @Override
    public void onHeaderDismiss() {
        // Assumes the header sits at position 0; on an empty list the range check makes this a
        // no-op.
        removeItemAtPosition(0);
    }

    public boolean isEmpty() {
        return mQuestions.isEmpty();
    }

    /**
     * Keeps the caller's list itself, so later edits to that list change the adapter's data; null
     * keeps the current items but still refreshes.
     */
    public void setItems(List<Question> items) {
        if (items != null) {
            mQuestions = items;
        }
        notifyDataSetChanged();
    }

    public void addItems(List<Question> items) {
        if (items != null) {
            mQuestions.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps a daily question on top: with [daily, q1] the new question goes to index 1, giving
     * [daily, new, q1]; otherwise it goes to index 0.
     */
    public void addRandomQuestion(Question question) {
        boolean issetDaylyQuestion = !isEmpty() && mQuestions.get(0).isDaily();
        int index = issetDaylyQuestion ? 1 : 0;
        insertItemAtPosition(question, index);
    }

    public void insertItemAtPosition(Question item, int position) {
        mQuestions.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Out-of-range positions are ignored, including the -1 that indexOf returns for a question not
     * in the list.
     */
    public void removeItemAtPosition(int position) {
        if (position >= 0 && position < mQuestions.size()) {
            mQuestions.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeQuestion(Question question) {
        int position = mQuestions.indexOf(question);
        removeItemAtPosition(position);
    }

    public void removeQuestionWithId(String questionId) {
        Question question = findQuestionById(questionId);
        removeQuestion(question);
    }

    public int findItemPosition(String itemId) {
        Question question = findQuestionById(itemId);
        return mQuestions.indexOf(question);
    }

    /**
     * If no question has this id, the flag lands on the fresh Question from findQuestionById, so
     * no listed row changes.
     */
    public void highlightItemWithId(String questionId) {
        Question question = findQuestionById(questionId);
        question.setHighlighted(true);
        notifyDataSetChanged();
    }

    public void clearHighlights() {
        for (Question question : mQuestions) {
            question.setHighlighted(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Scans linearly by qid and returns a new Question instead of null when nothing matches.
     */
    private Question findQuestionById(String questionId) {
        for (Question question : mQuestions) {
            if (question.getQid().equals(questionId)) {
                return question;
            }
        }
        return new Question();
    }

    public Question getItemAt(int position) {
        return mQuestions.get(position);
    }
}
