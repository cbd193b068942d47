/*
 * Fills a notification row's content line from a localized format string, with the initiating
 * user's name HTML-escaped and link-coloured. A tap anywhere on the row runs the same action as
 * the avatar. The base binding runs first, so the avatar, timestamp and indicators come from the
 * parent class.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemRegistrationViewHolder extends InboxItemViewHolder {
    public InboxItemRegistrationViewHolder(@NonNull final View view) {
        super(view);
    }

    @Override
    public void applyData(@NonNull final InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyRegistrationData(inboxItem);
    }

    @NonNull
    @Override
    protected Action getItemAction(@NonNull final InboxItem inboxItem) {
        // The whole row reuses the avatar action, which by default opens the initiating user's
        // profile.
        return getAvatarAction(inboxItem);
    }

    public void applyRegistrationData(@NonNull final InboxItem inboxItem) {
        final String namePattern = getContext().getString(R.string.notifications_invites);
        // The name is escaped before the colour markup is wrapped around it, so markup characters
        // in a user's name show as text and cannot break the generated HTML.
        final String userName = applyLinkColor(Html.escapeHtml(inboxItem.getInitiatedBy().getLtrFullName()));
        contentTextView.setText(Html.fromHtml(String.format(namePattern, userName)));
    }
}
