/*
 * Binds a photo poll mention row: the initiator's encoded, link-colored name and the bolded,
 * encoded data text fill one string-resource template that Html.fromHtml parses. The row's click
 * opens the photo poll details only when AppConfiguration reports photo polls enabled; otherwise
 * this class binds no click.
 */
package com.evverel.inbox;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.OpenPhotoPollDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemPhotoPollMentionViewHolder extends InboxItemViewHolder {

    InboxItemPhotoPollMentionViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyMentionData(inboxItem);
        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            applyForClickAction(itemView, new OpenPhotoPollDetailsAction(inboxItem), getContext());
        }
    }

    private void applyMentionData(final InboxItem inboxItem) {
        contentTextView.setText(Html.fromHtml(getMentionText(inboxItem)));
    }

    private String getMentionText(final InboxItem inboxItem) {
        // Unlike the plain mention row there is no separate template for empty text, and a null
        // text passes through encodeHtml as null.
        return String.format(getContext().getString(2131887579),
                             applyLinkColor(encodeHtml(inboxItem.getInitiatedBy().getLtrFullName())), ThemeUtils.applyBoldStyle(encodeHtml(inboxItem.getData().getText())));
    }

    private static String encodeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
