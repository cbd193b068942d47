/*
 * Binds a favorite-friend inbox item: its text is the HTML from
 * FriendInboxNotificationTextBuilder, and a click on the row does the same as a click on the
 * avatar.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.core.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;

class InboxItemFavoriteViewHolder extends InboxItemViewHolder {

    InboxItemFavoriteViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        super.applyData(item);
        applyFavoritesNotificationData(item);
    }

    @NonNull
    @Override
    protected Action getItemAction(@NonNull InboxItem item) {
        // Row clicks reuse the inherited avatar action, so both lead to the same place.
        return getAvatarAction(item);
    }

    private void applyFavoritesNotificationData(@NonNull final InboxItem item) {
        final String message = new FriendInboxNotificationTextBuilder(getContext(), item).build();
        contentTextView.setText(Html.fromHtml(message));
    }
}
