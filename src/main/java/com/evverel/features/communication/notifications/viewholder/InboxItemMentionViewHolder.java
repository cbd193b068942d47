/*
 * Binds a mention notification and makes a row click open the answer details. getMentionText uses
 * the question template when the item has no text and the answer template, with the text in bold,
 * when it does. The sender name and the text are HTML-escaped before styling.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.clickactions.OpenAnswerDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

public class InboxItemMentionViewHolder extends InboxItemViewHolder {

    public InboxItemMentionViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        super.applyData(item);
        applyMentionData(item);
        // The click action is bound to itemView on every bind, so each item shown gets its own
        // answer-details action.
        applyForClickAction(itemView, new OpenAnswerDetailsAction(item), getContext());
    }

    private void applyMentionData(final InboxItem item) {
        contentTextView.setText(Html.fromHtml(getMentionText(item)));
    }

    protected String getMentionText(final InboxItem item) {
        return TextUtils.isEmpty(item.getData().getText())
               ?
               String.format(getContext().getString(R.string.notifications_mentions_in_question), applyLinkColor(escapeHtml(item.getInitiatedBy().getLtrFullName())))
               :
               String.format(getContext().getString(R.string.notifications_mentions_in_answer), applyLinkColor(escapeHtml(item.getInitiatedBy().getLtrFullName())), ThemeUtils.applyBoldStyle(escapeHtml(item.getData().getText())));
    }

    private static String escapeHtml(String text) {
        // Null passes through; any other text has its HTML special characters turned into
        // entities.
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
