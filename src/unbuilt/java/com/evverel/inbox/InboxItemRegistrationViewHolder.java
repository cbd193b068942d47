/*
 * Binds a registration notification row: the initiator's HTML-encoded, link-colored name is
 * formatted into one string-resource template and parsed with Html.fromHtml. Tapping the row does
 * the same as tapping the avatar, because getItemAction returns getAvatarAction for the item.
 */
package com.evverel.inbox;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.core.adapter.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemRegistrationViewHolder extends InboxItemViewHolder {

    public InboxItemRegistrationViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem item) {
        super.applyData(item);
        applyRegistrationData(item);

    }

    @Override
    protected Action getItemAction(final InboxItem item) {
        return getAvatarAction(item);
    }

    public void applyRegistrationData(final InboxItem item) {
        final String template = getContext().getString(2131887557);
        // Encoding first means characters like < in the name show as text rather than as markup.
        final String username = applyLinkColor(encodeHtml(item.getInitiatedBy().getLtrFullName()));
        contentTextView.setText(Html.fromHtml(String.format(template, username)));
    }

    private static String encodeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
