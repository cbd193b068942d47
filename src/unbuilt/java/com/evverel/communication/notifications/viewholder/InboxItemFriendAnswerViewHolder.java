/*
 * Binds a friend's answer row. The base class fills the shared views, then the content is set to
 * the HTML text from FriendInboxNotificationTextBuilder, rendered through Html.fromHtml. The item
 * click action is left to the base class.
 */
package com.evverel.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import com.evverel.model.domain.inbox.InboxItem;

class InboxItemFriendAnswerViewHolder extends InboxItemViewHolder {

    public InboxItemFriendAnswerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem item) {
        super.applyData(item);
        applyFavoritesNotificationData(item);
    }

    private void applyFavoritesNotificationData(final InboxItem item) {
        String text = new FriendInboxNotificationTextBuilder(getContext(), item).build();
        contentTextView.setText(Html.fromHtml(text));
    }
}
