/*
 * Binds each Question in a list to a row showing its body, its answer items, the answer time and a
 * like view, plus a report button that opens the wall report dialog for that question. getNewRow
 * builds a row once and has initViews attach an AnswerHolder as the row tag. getView then rebinds
 * that holder's fields for each position. Subclasses override getNewRow and AnswerHolder.setAnswer
 * to decorate rows differently while keeping the same binding.
 */
package com.evverel.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.EvverelBaseActivity;
import com.evverel.R;
import com.evverel.lib.AnswerViewBuilder;
import com.evverel.lib.EvverelSpannableStringBuilder;
import com.evverel.lib.DefaultAnswerLikeItem;
import com.evverel.lib.MyAnswerLikeItem;
import com.evverel.model.domain.answer.Answer;
import com.evverel.lib.model.Question;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends ArrayAdapter<Question> {
    /**
     * Kept so getView can index the questions directly and removeItemById can scan them by qid.
     */
    private final List<Question> questions;
    final LayoutInflater inflater;
    protected final EvverelBaseActivity baseActivity;

    public AnswerAdapter(EvverelBaseActivity answersActivity, int textViewResourceId, List<Question> questions) {
        super(answersActivity, textViewResourceId, questions);
        this.baseActivity = answersActivity;
        this.questions = questions;
        inflater = answersActivity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null) {
            row = getNewRow();
        }
        Question question = questions.get(position);

        // Every row comes from getNewRow, which sets an AnswerHolder as the tag through initViews,
        // so this cast holds for recycled rows as well.
        AnswerHolder holder = (AnswerHolder) row.getTag();

        // Stored on every bind because the report listener is created once per row, and it must
        // report the question the row shows now rather than the one it was first built for.
        holder.question = question;

		/*
         * Update answer
		 */
        holder.questionBody.setText(EvverelSpannableStringBuilder.getSpannableString(question.body));

        // If the question has no answer, the null dereference is caught and the row gets an empty
        // item list and a blank time, so a recycled row does not keep the previous answer.
        try {
            holder.setAnswer(question.answer.getAnswerItems(), inflater, baseActivity);
            holder.time.setText(question.answer.getPrettyTime());
        } catch (NullPointerException e) {
            holder.setAnswer(new ArrayList<Answer.AnswerItem>(), inflater, baseActivity);
            holder.time.setText("");
        }
        holder.likeItem.setNewQuestion(question);
        // The author name is added after the body text is set; questions without an author keep
        // the plain body.
        if (question.author != null) {
            EvverelSpannableStringBuilder.addNameToTextView(holder.questionBody, question.body, question.author, question.authorName);
        }
        return row;
    }

    /**
     * Removes the first question whose qid equals badId. A null id, or an id that matches nothing,
     * leaves the list unchanged, and questions with a null qid are skipped.
     */
    public void removeItemById(Long badId) {
        Question badQuestion = null;
        if (badId != null) {
            for (Question question : questions) {
                if (question.qid != null && question.qid.equals(badId)) {
                    badQuestion = question;
                    break;
                }
            }
            if (badQuestion != null) {
                remove(badQuestion);
            }
        }
    }

    protected View getNewRow() {
        View row;
        // Inflated without a parent; the list attaches the row when it is returned from getView.
        row = inflater.inflate(R.layout.list_item_answer, null, false);
        AnswerHolder answerHolder = new AnswerHolder();
        initViews(answerHolder, row);
        answerHolder.likeItem = new DefaultAnswerLikeItem(baseActivity);
        ((FrameLayout) row.findViewById(R.id.like_item_holder)).addView(answerHolder.likeItem.getView());

        // This adapter makes the report button visible, and its listener reads holder.question
        // when clicked.
        View reportButton = row.findViewById(R.id.report_button);
        reportButton.setVisibility(View.VISIBLE);
        reportButton.setOnClickListener(answerHolder.reportButtonClickListener);
        return row;
    }

    protected void initViews(AnswerHolder holder, View view) {
        holder.questionBody = (TextView) view.findViewById(R.id.question_body);
        holder.questionBody.setMovementMethod(new EvverelSpannableStringBuilder.EvverelMovementMethod(null));
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.answerHolder = (LinearLayout) view.findViewById(R.id.answer_holder);
        // The tag must be set here because getView casts row.getTag() back to AnswerHolder.
        view.setTag(holder);
    }

    class AnswerHolder {
        TextView questionBody;
        TextView time;
        MyAnswerLikeItem likeItem;
        Question question;
        LinearLayout answerHolder;
        final View.OnClickListener reportButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.openWallReportDialog(question.qid);
            }
        };

        public void setAnswer(ArrayList<Answer.AnswerItem> items, LayoutInflater inflater, Context appContext) {
            AnswerViewBuilder.updateAnswer(inflater, answerHolder, items, appContext, null);
        }
    }
}
