/*
 * Binds a friend-joined row. The base class fills the shared views, then the content is set from
 * FriendInboxNotificationTextBuilder's HTML; for the friend_join type, that builder inserts the
 * initiator's user id. Tapping the row does the same as tapping the avatar.
 */
package com.evverel.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import com.evverel.core.adapter.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemFriendJoinedViewHolder extends InboxItemViewHolder {

    InboxItemFriendJoinedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected Action getItemAction(InboxItem item) {
        return getAvatarAction(item);
    }

    @Override
    public void applyData(InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyFriendJoinedData(inboxItem);
    }

    private void applyFriendJoinedData(InboxItem item) {
        String text = new FriendInboxNotificationTextBuilder(getContext(), item).build();
        contentTextView.setText(Html.fromHtml(text));
    }
}
