/*
 * Variant of AnswerAdapter for the user's own answers. Rows use MyAnswerLikeItem and do not set up
 * the report button. Both a swipe and a long press call showDeleteButton on the HomeActivity with
 * the row's current question and the row view.
 */
package com.evverel.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evverel.HomeActivity;
import com.evverel.R;
import com.evverel.lib.AnswerViewBuilder;
import com.evverel.lib.MyAnswerLikeItem;
import com.evverel.lib.OnSwipeListener;
import com.evverel.lib.model.Answer;
import com.evverel.lib.model.Question;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerAdapter extends AnswerAdapter {
    final HomeActivity homeActivity;

    public MyAnswerAdapter(HomeActivity answersActivity, int textViewResourceId, List<Question> questions) {
        super(answersActivity, textViewResourceId, questions);
        homeActivity = answersActivity;
    }

    @Override
    protected View getNewRow() {
        View row;
        row = inflater.inflate(R.layout.list_item_answer, null, false);
        MyAnswerHolder answerHolder = new MyAnswerHolder();
        initViews(answerHolder, row);
        answerHolder.likeItem = new MyAnswerLikeItem(baseActivity);
        ((FrameLayout) row.findViewById(R.id.like_item_holder)).addView(answerHolder.likeItem.getView());

        // The holder keeps the row so its swipe and long-click callbacks can pass it to
        // showDeleteButton.
        answerHolder.row = row;
        row.setOnTouchListener(answerHolder.onSwipeListener);
        row.setOnLongClickListener(answerHolder);
        return row;
    }

    class MyAnswerHolder extends AnswerHolder implements View.OnLongClickListener {
        View row;

        OnSwipeListener onSwipeListener = new OnSwipeListener() {
            @Override
            public void onSwipe(View swipeDetector) {
                homeActivity.showDeleteButton(question, row);
            }
        };

        @Override
        public void setAnswer(ArrayList<Answer.AnswerItem> items, LayoutInflater inflater, Context appContext) {
            // Hands the swipe listener to updateAnswer where the base holder passes null.
            AnswerViewBuilder.updateAnswer(inflater, answerHolder, items, appContext, onSwipeListener);
        }

        @Override
        public boolean onLongClick(View v) {
            homeActivity.showDeleteButton(question, row);
            // Returning true consumes the long press.
            return true;
        }
    }
}
