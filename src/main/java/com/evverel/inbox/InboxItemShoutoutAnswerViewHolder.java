/*
 * Supplies the content of a shoutout answer row to the base answer holder: the initiator's name
 * and the answer text are each HTML-encoded, styled, placed into a string-resource template and
 * parsed into styled text. It also binds the delete button to handler.deleteAnswer for the bound
 * item after the base binding.
 */
package com.evverel.inbox;

import com.evverel.features.communication.notifications.viewholder.InboxItemViewHolder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemShoutoutAnswerViewHolder extends InboxItemBaseShoutoutAnswerViewHolder {

    InboxItemShoutoutAnswerViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyQuickAction(inboxItem);
    }

    @Override
    protected CharSequence getContent(final InboxItem item) {
        final String name = encodeHtml(item.getInitiatedBy().getLtrFullName());
        final String asnwerText = encodeHtml(item.getData().getText());
        // The template takes two arguments in order: the link-colored name, then the bolded answer
        // text.
        return Html.fromHtml(String.format(getAnswerTemplate(), applyLinkColor(name), ThemeUtils.applyBoldStyle(asnwerText)));
    }

    private static String encodeHtml(final String text) {
        // Null passes through unchanged; any other text has its HTML special characters escaped.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private String getAnswerTemplate() {
        return getContext().getString(2131887659);
    }

    private void applyQuickAction(final InboxItem current) {
        optionsDeleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handler.deleteAnswer(current);
            }
        });
    }
}
