/*
 * Binds a friend-answer notification row: the content text comes from
 * FriendInboxNotificationTextBuilder and is parsed with Html.fromHtml, while a tap on the row
 * opens the answer details through an OpenAnswerDetailsAction for the item.
 */
package com.evverel.inbox;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemFriendAnswerViewHolder extends InboxItemViewHolder {

    public InboxItemFriendAnswerViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem item) {
        super.applyData(item);
        applyFavoritesNotificationData(item);
    }

    @Override
    protected Action<Context> getItemAction(final InboxItem item) {
        // Builds a new action on each call from the item passed in.
        return new OpenAnswerDetailsAction(item);
    }

    private void applyFavoritesNotificationData(final InboxItem item) {
        final FriendInboxNotificationTextBuilder textBuilder = new FriendInboxNotificationTextBuilder(getContext(), item);
        final String text = textBuilder.build();
        contentTextView.setText(Html.fromHtml(text));
    }

}
