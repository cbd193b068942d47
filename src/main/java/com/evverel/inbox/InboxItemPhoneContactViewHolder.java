/*
 * Binds a phone-contact inbox row: the contact name from the item data is HTML-encoded, colored as
 * a link, inserted into a string-resource template and parsed with Html.fromHtml into the content
 * view. Tapping the row runs the same action as tapping the avatar.
 */
package com.evverel.inbox;

import com.evverel.features.communication.notifications.viewholder.InboxItemViewHolder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.core.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemPhoneContactViewHolder extends InboxItemViewHolder {

    InboxItemPhoneContactViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem item) {
        super.applyData(item);
        applyPhoneContactNotificationData(item);
    }

    @Override
    protected Action getItemAction(InboxItem item) {
        return getAvatarAction(item);
    }

    private void applyPhoneContactNotificationData(final InboxItem item) {
        final String notificationText = getNotificationText(item);
        contentTextView.setText(Html.fromHtml(notificationText));
    }

    private String getNotificationText(final InboxItem item) {
        final String template = getContext().getString(2131887502);
        final String contactName = item.getData().getContactName();
        // Encoding comes before the link markup is added, so characters like < or & in the contact
        // name show as text and are not read as tags by Html.fromHtml.
        return String.format(template, ThemeUtils.applyHtmlLinkColor(getContext(), encodeHtml(contactName)));
    }

    private static String encodeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
