/*
 * Binds a favorites notification row: FriendInboxNotificationTextBuilder turns the context and
 * item into a markup string, which Html.fromHtml parses into the content view. Tapping the row
 * runs the same action as tapping the avatar.
 */
package com.evverel.inbox;

import android.text.Html;
import android.view.View;

import com.evverel.core.adapter.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemFavoriteViewHolder extends InboxItemViewHolder {

    InboxItemFavoriteViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem item) {
        super.applyData(item);
        applyFavoritesNotificationData(item);
    }

    @Override
    protected Action getItemAction(final InboxItem item) {
        return getAvatarAction(item);
    }

    private void applyFavoritesNotificationData(final InboxItem item) {
        final FriendInboxNotificationTextBuilder textBuilder = new FriendInboxNotificationTextBuilder(getContext(), item);
        final String text = textBuilder.build();
        contentTextView.setText(Html.fromHtml(text));
    }
}
