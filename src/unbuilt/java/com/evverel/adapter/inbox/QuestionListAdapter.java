/*
 * Builds the inbox list from up to two fixed rows followed by the user's questions: an optional
 * visibility header at index 0, shown when preferences allow it, then the get-random-question
 * button row. Both rows are inserted on construction and again after every setItems call.
 * mPositionGetRandomQuestion tracks the button row, so the header, button and newly inserted
 * random questions stay in order. View types are Question.Type ordinals, and each type is mapped
 * to its own holder, with the dismiss, question and trigger callbacks wired in as holders are
 * created.
 */
package com.evverel.adapter.inbox;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.inbox.holder.InboxGetRandomQuestionViewHolder;
import com.evverel.configuration.AppConfiguration;
import com.evverel.models.questions.Question;
import com.evverel.utils.AppPreferences;

import java.util.List;

public class QuestionListAdapter extends PaginatedAdapter<Question, BaseViewHolder<Question>> implements QuestionHeaderViewHolder.DismissCallback {

    private final Context mContext;
    private final QuestionViewHolder.InboxQuestionHandler mQuestionHandler;
    private final InboxGetRandomQuestionViewHolder.RandomQuestionTrigger mRandomQuestionTrigger;
    /**
     * Index of the button row: 1 while the header sits above it at index 0, otherwise 0. Every
     * insert or removal above that row must change this value to match.
     */
    private int mPositionGetRandomQuestion;

    public QuestionListAdapter(@NonNull Context c, @NonNull QuestionViewHolder.InboxQuestionHandler opener, @NonNull InboxGetRandomQuestionViewHolder.RandomQuestionTrigger listener) {
        mContext = c;
        mQuestionHandler = opener;
        mRandomQuestionTrigger = listener;
        setupHeaders();
    }

    public void setupHeaders(){
        mPositionGetRandomQuestion = 0;
        // The header is inserted first, so the button row lands right after it. With the header
        // shown the list begins HEADER at 0 and HEADER_GET_RANDOM_QUESTION at 1; without it, the
        // button row is at 0.
        if (AppPreferences.INSTANCE.shouldShowInboxHeader(AppConfiguration.INSTANCE.getInboxHeaderConfiguration())) {
            mPositionGetRandomQuestion++;
            Question headerQuestion = generateHeaderQuestion();
            insertItemAtPosition(headerQuestion, 0);
        }
        // right after header
        Question getRandomQuestionItem = new Question();
        getRandomQuestionItem.setType(Question.Type.HEADER_GET_RANDOM_QUESTION);
        insertItemAtPosition(getRandomQuestionItem, mPositionGetRandomQuestion);
    }

    private Question generateHeaderQuestion() {
        Question question = new Question();
        question.setType(Question.Type.HEADER);
        question.setBody(mContext.getString(R.string.inbox_question_visibility));
        return question;
    }

    @Override
    public BaseViewHolder<Question> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the ordinal returned by getItemViewType, so this lookup depends on both
        // sides using the same Question.Type enum.
        final Question.Type type = Question.Type.values()[viewType];
        BaseViewHolder viewHolder;
        switch (type) {
            case HEADER:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_questions_header, parent, false);
                viewHolder = new QuestionHeaderViewHolder(view).withDismissCallback(this);
                break;
            case HEADER_GET_RANDOM_QUESTION:
                View getRandomQuestionItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_get_random_question, parent, false);
                viewHolder = new InboxGetRandomQuestionViewHolder(getRandomQuestionItemView, mRandomQuestionTrigger);
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
                viewHolder = new QuestionViewHolder(itemView).withQuestionHandler(mQuestionHandler);
                break;
        }
        return viewHolder;
    }

    @Override
    public void setItems(@NonNull List<Question> items) {
        super.setItems(items);
        // The header rows are inserted at the front of whatever list super.setItems leaves, and
        // the button index is recomputed from scratch.
        setupHeaders();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<Question> holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.applyData(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().ordinal();
    }

    @Override
    public void onHeaderDismiss() {
        // While it is shown the header is always at index 0, so removing it moves the button row
        // up by one.
        mPositionGetRandomQuestion--;
        removeItemAtPosition(0);
    }

    public void addRandomQuestion(Question question) {
        // A random question goes just below the button row, or one row further when the question
        // there is daily, so the daily question stays directly under the button. Example: header
        // shown, button at 1, daily question at 2, so the new question goes to 3.
        int positionAfterRandomQuestionButton = mPositionGetRandomQuestion + 1;
        int position;
        // The row below the button is read only when hasQuestions reports one; on an empty inbox
        // the new question goes straight below the button.
        if (hasQuestions()) {
            Question firstQuestionAfterRandomQuestionButton = getItem(positionAfterRandomQuestionButton);
            if (firstQuestionAfterRandomQuestionButton.isDaily()) {
                 position = positionAfterRandomQuestionButton + 1;
            } else {
                 position = positionAfterRandomQuestionButton;
            }
        } else {
             position = positionAfterRandomQuestionButton;
        }
        insertItemAtPosition(question, position);
    }

    public void removeQuestion(Question question) {
        final int position = mItems.indexOf(question);
        removeItemAtPosition(position);
    }

    public void removeQuestionWithId(String questionId) {
        Question questionWithId = findQuestionById(questionId);
        removeQuestion(questionWithId);
    }

    @Nullable
    private Question findQuestionById(@NonNull String questionId) {
        // Linear scan that returns the first item whose qid matches, or null when none does.
        for (Question question : mItems) {
            if (questionId.equals(question.getQid())) {
                return question;
            }
        }
        return null;
    }

    /**
     * Decides whether any real question follows the fixed rows. With two items the second decides:
     * HEADER plus button gives false, while button plus a question gives true. Three or more items
     * always give true, and zero or one always give false.
     */
    public boolean hasQuestions(){
        boolean hasQuestions = false;
        if (mItems.size() > 1){
            if (mItems.size() == 2) {
                Question.Type secondItemType = mItems.get(1).getType();
                hasQuestions = secondItemType != Question.Type.HEADER && secondItemType != Question.Type.HEADER_GET_RANDOM_QUESTION;
            } else if (mItems.size() > 2) {
                hasQuestions = true;
            }
        }
        return hasQuestions;
    }

}
