/*
 * Draws the inbox row that holds only a get-random-question button; each tap on that button is
 * forwarded to the RandomQuestionTrigger given to the constructor, and binding a question changes
 * nothing on the row.
 */
package com.evverel.adapter.inbox.holder;

import androidx.annotation.NonNull;
import android.view.View;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.model.domain.inbox.Question;

public class InboxGetRandomQuestionViewHolder extends BaseViewHolder<Question> implements View.OnClickListener {

    private final RandomQuestionTrigger mListener;

    public InboxGetRandomQuestionViewHolder(@NonNull View view, @NonNull RandomQuestionTrigger listener) {
        super(view);
        mListener = listener;
        itemView.findViewById(R.id.getRandomQuestionButton).setOnClickListener(this);
    }

    @Override
    public void applyData(@NonNull Question question) {

    }

    @Override
    public void onClick(View v) {
        mListener.onRandomQuestionRequested();
    }

    public interface RandomQuestionTrigger {
        void onRandomQuestionRequested();
    }
}
