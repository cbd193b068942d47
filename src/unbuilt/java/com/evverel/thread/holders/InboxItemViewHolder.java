/*
 * Row holder for a question in the thread inbox that hands question rendering to a
 * QuestionViewHolder. That holder is built over the same item view, set to thread-inbox mode and
 * given the question handler. applyData copies the item's avatar onto its Question before binding.
 * updateFooterState switches between a footer and a bottom divider.
 */
package com.evverel.thread.holders;

import android.view.View;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.inbox.QuestionViewHolder;
import com.evverel.model.domain.inbox.Question;
import com.evverel.thread.ThreadInboxItem;

public class InboxItemViewHolder extends BaseViewHolder<ThreadInboxItem> {

    private View footer;
    private View viewDivider;
    private QuestionViewHolder questionViewHolder;

    public InboxItemViewHolder(final View itemView, QuestionViewHolder.InboxQuestionHandler questionHandler, final String trackingViewName) {
        super(itemView);

        QuestionViewHolder questionViewHolder = new QuestionViewHolder(itemView, trackingViewName);
        questionViewHolder.withQuestionHandler(questionHandler);
        this.questionViewHolder = questionViewHolder;
        this.questionViewHolder.setThreadInbox();
        viewDivider = itemView.findViewById(R.id.div_bottom_questions);

        footer = itemView.findViewById(R.id.inbox_question_footer);
    }

    @Override
    public void applyData(ThreadInboxItem threadInboxItem) {
        // The avatar is written onto the Question object itself, so anything else holding that
        // Question sees the change.
        Question question = threadInboxItem.getQuestionItem();
        question.setAvatarThumbUrl(threadInboxItem.getAvatar());
        questionViewHolder.applyData(question);
    }

    /**
     * Footer and divider never show together: a visible footer hides the divider and a hidden
     * footer shows it. The footer's background depends only on isLastItem, so the last row gets a
     * different drawable from the others.
     */
    public void updateFooterState(boolean footerVisible, boolean isLastItem) {
        footer.setBackgroundResource(
                isLastItem
                        ? 2131230885
                        : 2131230884
        );

        footer.setVisibility(footerVisible ? View.VISIBLE : View.GONE);

        viewDivider.setVisibility(footerVisible ? View.GONE : View.VISIBLE);
    }
}
