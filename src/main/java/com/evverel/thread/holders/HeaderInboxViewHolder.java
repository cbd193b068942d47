/*
 * Binds a CounterHolder to the inbox header row in one of two looks. When there are new questions
 * it shows their count on one background in white text and hides the keep-answering line.
 * Otherwise it shows the total question count on another background in a second color and shows
 * that line. Both colors and the keep-answering text are resolved once in the constructor.
 */
package com.evverel.thread.holders;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.R;
import com.evverel.features.thread.CounterHolder;

import java.util.Locale;

public class HeaderInboxViewHolder extends BaseViewHolder<CounterHolder> {

    private AppCompatTextView textViewTitle;
    private View headerInboxAnswerThreadRootView;
    private AppCompatTextView textViewKeepAnswering;
    private int questionsColor;
    private int newQuestionsColor;

    public HeaderInboxViewHolder(View itemView) {
        super(itemView);
        textViewTitle = itemView.findViewById(2131363314);
        headerInboxAnswerThreadRootView = itemView.findViewById(2131362443);
        textViewKeepAnswering = itemView.findViewById(2131363303);

        // keep answering text view text
        textViewKeepAnswering.setText(getString(2131886787) + " " + getString(2131887890));

        // Both colors are resolved once here, so applyData only swaps them instead of looking them
        // up on every bind.
        questionsColor = ContextCompat.getColor(itemView.getContext(), 2131099805);
        newQuestionsColor = ContextCompat.getColor(itemView.getContext(), R.color.white);
    }

    /**
     * Resolves a string through the holder's context; only the constructor uses it, to build the
     * keep-answering text.
     */
    private String getString(int id) {
        return getContext().getString(id);
    }

    @Override
    public void applyData(CounterHolder viewModel) {
        // The total count is a boxed Long and is unboxed only in the no-new-questions branch
        // below.
        Long questions = viewModel.getQuestionsCount();
        if (viewModel.getNewQuestionsCount() > 0) {
            // if user has new questions
            headerInboxAnswerThreadRootView.setBackgroundResource(2131230887);
            // getQuantityString picks the plural form from the new-questions count and fills it
            // in, e.g. a count of 1 selects the singular form and 3 the plural. The result then
            // goes through String.format with the same count and the default locale.
            String title = getContext().getResources().getQuantityString(2131755045,
                    viewModel.getNewQuestionsCount(),
                    viewModel.getNewQuestionsCount());
            textViewTitle.setText(String.format(Locale.getDefault(), title, viewModel.getNewQuestionsCount()));
            textViewTitle.setTextColor(newQuestionsColor);
            // hide keep answering text view
            textViewKeepAnswering.setVisibility(View.GONE);
        } else {
            // if user has no new questions
            headerInboxAnswerThreadRootView.setBackgroundResource(2131230886);
            // This is the same plural lookup keyed by the total count narrowed to int. A total of
            // 0 still yields a title, in whichever form the resources map zero to.
            String title = getContext().getResources().getQuantityString(2131755026,
                    questions.intValue(),
                    questions.intValue());
            textViewTitle.setText(String.format(Locale.getDefault(), title, questions));
            textViewTitle.setTextColor(questionsColor);
            // show keep answering text view
            textViewKeepAnswering.setVisibility(View.VISIBLE);
        }
    }
}
