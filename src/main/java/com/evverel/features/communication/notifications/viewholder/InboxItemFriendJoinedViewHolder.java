/*
 * Binds a "friend joined" inbox item by rendering the HTML from FriendInboxNotificationTextBuilder
 * into the content text, with a row click doing what an avatar click does.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.core.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemFriendJoinedViewHolder extends InboxItemViewHolder {

    InboxItemFriendJoinedViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @NonNull
    @Override
    protected Action getItemAction(@NonNull InboxItem item) {
        // Row and avatar clicks both come from getAvatarAction, so they open the same target.
        return getAvatarAction(item);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        super.applyData(item);
        applyFriendJoinedData(item);
    }

    private void applyFriendJoinedData(InboxItem item) {
        final String message = new FriendInboxNotificationTextBuilder(getContext(), item).build();
        contentTextView.setText(Html.fromHtml(message));
    }
}
