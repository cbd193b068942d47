/*
 * Lists questions for a HomeActivity, each row showing the question text, a time label and, when
 * there is an author, the author's name. getView inflates a row once, wires a QuestionHolder into
 * it through initializeHolderItems, and on every call rebinds that holder to the question at the
 * position through setupHolderValues. The holder is also the row's touch handler, so a tap asks
 * the activity to answer the question and a swipe asks it to show delete and block buttons for
 * that row.
 */
package com.evverel.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evverel.HomeActivity;
import com.evverel.R;
import com.evverel.lib.EvverelSpannableStringBuilder;
import com.evverel.lib.OnSwipeListener;
import com.evverel.lib.model.Question;

import java.util.List;

public class QuestionAdapter extends ArrayAdapter<Question> {

    private final List<Question> mQuestions;
    private final HomeActivity mQuestionsActivity;
    private final int mLayoutResourceId;
    private final LayoutInflater mLayoutInflater;

    public QuestionAdapter(HomeActivity questionsActivity, int resource, List<Question> questions) {
        super(questionsActivity, resource, questions);
        // The inflater comes from the context given to super, which is the activity.
        mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutResourceId = resource;
        mQuestionsActivity = questionsActivity;
        mQuestions = questions;
    }

    


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        QuestionHolder holder = null;

        if (null == row) {
            row = mLayoutInflater.inflate(mLayoutResourceId, parent, false);
            holder = new QuestionHolder();
            initializeHolderItems(row, holder);
        } else {
            holder = (QuestionHolder) row.getTag();
        }
        Question question = mQuestions.get(position);

        setupHolderValues(holder, question);

        return row;
    }

    private void initializeHolderItems(View row, QuestionHolder questionHolder) {
        // row and time must be set before applyListeners runs, because it attaches the holder to
        // both.
        questionHolder.row = row;
        questionHolder.questionBody = (TextView) row.findViewById(R.id.question);
        // The holder is passed to the movement method for both of its constructor arguments.
        questionHolder.questionBody.setMovementMethod(new EvverelSpannableStringBuilder.EvverelMovementMethod(questionHolder, questionHolder));

        questionHolder.time = (TextView) row.findViewById(R.id.time);

        questionHolder.applyListeners();

        row.setTag(questionHolder);
    }

    private void setupHolderValues(QuestionHolder questionHolder, Question question) {
        // Listeners are attached once per row, so replacing the question on each bind keeps them
        // acting on the question the row currently shows.
        questionHolder.question = question;
        questionHolder.questionBody.setText(EvverelSpannableStringBuilder.getSpannableString(question.body));

        // Daily questions show a fixed label instead of their relative time.
        if (!question.isTypeOf("daily")) {
            questionHolder.time.setText(question.getPrettyTime());
        } else {
            questionHolder.time.setText(R.string.inbox_question_of_day);
        }

        // The name is added after the body text is set, and the helper takes the body and both
        // author fields.
        if (null != question.author) {
            EvverelSpannableStringBuilder.addNameToTextView(questionHolder.questionBody, question.body, question.author, question.authorName);
        }
    }

    /**
     * An inner class, so its handlers can reach the adapter's activity.
     */
    private class QuestionHolder extends OnSwipeListener implements View.OnClickListener {
        private Question question;
        private TextView questionBody;
        private TextView time;
        private View row;

        @Override
        public void onClick(View v) {
            mQuestionsActivity.answerQuestion(question);
        }

        void applyListeners() {
            time.setOnTouchListener(this);
            row.setOnTouchListener(this);
        }

        @Override
        public void onSwipe(View v) {
            mQuestionsActivity.showDeleteBlockButtons(question, row);
        }

        @Override
        public void onTap(View v) {
            mQuestionsActivity.answerQuestion(question);
        }
    }

}
