/*
 * Binds answer-style inbox rows: after the base binding it puts the text from getContent into the
 * content view and points the delete button at handler.deleteAnswer for the bound item. Subclasses
 * decide only the text; the delete wiring is shared.
 */
package com.evverel.inbox;

import com.evverel.features.communication.notifications.viewholder.InboxItemViewHolder;

import android.view.View;

import com.evverel.model.domain.inbox.InboxItem;

abstract class InboxItemBaseShoutoutAnswerViewHolder extends InboxItemViewHolder {

    InboxItemBaseShoutoutAnswerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyAnswerData(inboxItem);
    }

    private void applyAnswerData(final InboxItem inboxItem) {
        this.contentTextView.setText(getContent(inboxItem));
        applyQuickAction(inboxItem);
    }

    private void applyQuickAction(final InboxItem current) {
        optionsDeleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The item is captured at bind time, so a click deletes whichever item was bound
                // last.
                handler.deleteAnswer(current);
            }
        });
    }

    /**
     * Supplies the content view's text; called on every bind, after super.applyData.
     */
    protected abstract CharSequence getContent(InboxItem item);
}
