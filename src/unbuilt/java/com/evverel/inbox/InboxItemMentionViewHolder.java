/*
 * Binds a mention notification row: the initiator's HTML-encoded, link-colored name, plus the
 * bolded and encoded text when the item has any, goes into one of two string-resource templates
 * and is parsed with Html.fromHtml. After the content is set, the row's click is bound to open the
 * answer details for this item.
 */
package com.evverel.inbox;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.core.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemMentionViewHolder extends InboxItemViewHolder {

    public InboxItemMentionViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyMentionData(inboxItem);
        applyForClickAction(itemView, new OpenAnswerDetailsAction(inboxItem), getContext());
    }

    private void applyMentionData(final InboxItem inboxItem) {
        contentTextView.setText(Html.fromHtml(getMentionText(inboxItem)));
    }

    private String getMentionText(final InboxItem inboxItem) {
        // Null and "" both count as empty and use the name-only template; otherwise the template
        // takes the name, then the text.
        if (TextUtils.isEmpty(inboxItem.getData().getText())) {
            return String.format(getContext().getString(2131887582),
                                 applyLinkColor(encodeHtml(inboxItem.getInitiatedBy().getLtrFullName())));
        } else {
            return String.format(getContext().getString(2131887578),
                                 applyLinkColor(encodeHtml(inboxItem.getInitiatedBy().getLtrFullName())),
                                 ThemeUtils.applyBoldStyle(encodeHtml(inboxItem.getData().getText())));
        }
    }

    private static String encodeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
