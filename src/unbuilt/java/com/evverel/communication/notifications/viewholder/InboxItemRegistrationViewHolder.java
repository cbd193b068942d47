/*
 * Binds a registration notification row. The initiator's name is HTML-escaped, link-colored and
 * inserted into the invites template, then rendered through Html.fromHtml. Tapping the row does
 * the same as tapping the avatar.
 */
package com.evverel.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemRegistrationViewHolder extends InboxItemViewHolder {

    public InboxItemRegistrationViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyRegistrationData(inboxItem);
    }

    @Override
    protected Action getItemAction(InboxItem item) {
        return getAvatarAction(item);
    }

    public void applyRegistrationData(final InboxItem inboxItem) {
        String formatMessage = getContext().getString(R.string.notifications_invites);
        // Escaping before applyLinkColor keeps markup inside a user's name from being interpreted
        // when the string is parsed as HTML.
        String userName = applyLinkColor(Html.escapeHtml(inboxItem.getInitiatedBy().getLtrFullName()));
        String text = String.format(formatMessage, userName);
        contentTextView.setText(Html.fromHtml(text));
    }
}
