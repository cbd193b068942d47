/*
 * Binds a favorite-friend activity row. After the base binding, the content is set from
 * FriendInboxNotificationTextBuilder's HTML, and tapping the row does the same as tapping the
 * avatar.
 */
package com.evverel.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import com.evverel.core.adapter.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemFavoriteViewHolder extends InboxItemViewHolder {

    InboxItemFavoriteViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem item) {
        super.applyData(item);
        applyFavoritesNotificationData(item);
    }

    @Override
    protected Action getItemAction(InboxItem item) {
        return getAvatarAction(item);
    }

    private void applyFavoritesNotificationData(final InboxItem item) {
        String text = new FriendInboxNotificationTextBuilder(getContext(), item).build();
        // Html.fromHtml turns the builder's link-colored and bold markup into styled text.
        contentTextView.setText(Html.fromHtml(text));
    }
}
