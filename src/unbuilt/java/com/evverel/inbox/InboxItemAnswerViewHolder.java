/*
 * Binds an answer notification row. The initiator's name and the answer text are HTML-encoded and
 * formatted into one of two string-resource templates, chosen by whether the item type names
 * THREAD_ANSWER, then parsed with Html.fromHtml. It may then replace the timestamp with the time
 * plus a coin count, and it binds the delete button to handler.deleteAnswer for the item.
 */
package com.evverel.inbox;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.configuration.AppConfiguration;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemAnswerViewHolder extends InboxItemViewHolder {

    public InboxItemAnswerViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyAnswerData(inboxItem);
    }

    private void applyAnswerData(final InboxItem inboxItem) {
        final String name = encodeHtml(inboxItem.getInitiatedBy().getLtrFullName());
        final String asnwerText = encodeHtml(inboxItem.getData().getText());
        // Compared with the enum constant's name ignoring case, so "thread_answer" and
        // "THREAD_ANSWER" both pick the thread template; a null type throws NullPointerException
        // here.
        if (inboxItem.getType().equalsIgnoreCase(InboxItem.Type.THREAD_ANSWER.name())) {
            // The thread template takes a third argument, the HTML-encoded thread name.
            contentTextView.setText(Html.fromHtml(String.format(getThreadAnswerTemplate(), applyLinkColor(name), ThemeUtils.applyBoldStyle(asnwerText),
                                                                encodeHtml(inboxItem.getData().getThreadName()))));
        } else {
            this.contentTextView.setText(Html.fromHtml(String.format(getAnswerTemplate(), applyLinkColor(name), ThemeUtils.applyBoldStyle(asnwerText))));
        }
        displayTimeAndCoins(inboxItem);
        applyQuickAction(inboxItem);
    }

    private static String encodeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private String getAnswerTemplate() {
        return getContext().getString(2131887489);
    }

    private String getThreadAnswerTemplate() {
        return getContext().getString(2131887493);
    }

    private void applyQuickAction(final InboxItem current) {
        optionsDeleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handler.deleteAnswer(current);
            }
        });
    }

    private void displayTimeAndCoins(final InboxItem item) {
        // Both conditions must hold; with coins turned off or a count of 0 or less, this method
        // does not touch the timestamp view.
        if (AppConfiguration.instance().isCoinsEnabled() && item.getCoins() > 0) {
            String text = itemView.getResources().getString(2131886492, item.getPrettyTime(),
                                                            String.valueOf(item.getCoins()), "🔥");
            timestampTextView.setText(text);
        }
    }
}
