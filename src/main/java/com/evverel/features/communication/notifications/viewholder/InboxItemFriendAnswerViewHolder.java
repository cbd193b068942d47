/*
 * Binds a friend's answer notification by rendering the HTML from
 * FriendInboxNotificationTextBuilder into the content text, without overriding any click action.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.model.domain.inbox.InboxItem;

class InboxItemFriendAnswerViewHolder extends InboxItemViewHolder {

    public InboxItemFriendAnswerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        super.applyData(item);
        applyFavoritesNotificationData(item);
    }

    private void applyFavoritesNotificationData(@NonNull final InboxItem item) {
        final String message = new FriendInboxNotificationTextBuilder(getContext(), item).build();
        contentTextView.setText(Html.fromHtml(message));
    }
}
