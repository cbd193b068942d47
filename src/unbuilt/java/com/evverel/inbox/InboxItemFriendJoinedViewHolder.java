/*
 * Binds a friend-joined notification row: FriendInboxNotificationTextBuilder builds a markup
 * string from the context and item, and Html.fromHtml parses it into the content view. A tap on
 * the row does the same as a tap on the avatar.
 */
package com.evverel.inbox;

import android.text.Html;
import android.view.View;

import com.evverel.core.adapter.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemFriendJoinedViewHolder extends InboxItemViewHolder {

    InboxItemFriendJoinedViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    protected Action getItemAction(final InboxItem item) {
        return getAvatarAction(item);
    }

    @Override
    public void applyData(final InboxItem item) {
        super.applyData(item);
        applyFriendJoinedData(item);
    }

    private void applyFriendJoinedData(final InboxItem item) {
        final FriendInboxNotificationTextBuilder textBuilder = new FriendInboxNotificationTextBuilder(getContext(), item);
        final String text = textBuilder.build();
        contentTextView.setText(Html.fromHtml(text));
    }
}
