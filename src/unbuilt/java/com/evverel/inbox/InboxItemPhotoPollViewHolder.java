/*
 * Binds a photo poll row: the initiator's name is HTML-encoded and link-colored, the data text is
 * encoded and bolded, and both fill one string-resource template in that order before
 * Html.fromHtml parses it. When photo polls are enabled in AppConfiguration, the row's click opens
 * the poll details for the item; the click is bound before the text is set.
 */
package com.evverel.inbox;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.OpenPhotoPollDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemPhotoPollViewHolder extends InboxItemViewHolder {

    InboxItemPhotoPollViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem inboxItem) {
        super.applyData(inboxItem);
        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            applyForClickAction(itemView, new OpenPhotoPollDetailsAction(inboxItem), getContext());
        }
        contentTextView.setText(Html.fromHtml(String.format(getTemplate(), getFormattedFullName(inboxItem), getFormattedText(inboxItem))));
    }

    private String getTemplate() {
        return getContext().getString(2131887590);
    }

    private String getFormattedFullName(final InboxItem inboxItem) {
        return applyLinkColor(encodeHtml(inboxItem.getInitiatedBy().getLtrFullName()));
    }

    private String getFormattedText(final InboxItem inboxItem) {
        // Encoding runs first, so characters in the text itself are not parsed as tags by
        // Html.fromHtml.
        return ThemeUtils.applyBoldStyle(encodeHtml(inboxItem.getData().getText()));
    }

    private static String encodeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
