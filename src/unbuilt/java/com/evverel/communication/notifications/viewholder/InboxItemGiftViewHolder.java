/*
 * Binds a gift notification row. The gift type selects a public, private or anonymous template,
 * the initiator's name is inserted for non-anonymous gifts, and the badge image is loaded. Both
 * the avatar and the row open a gift preview built from the inbox item's own fields.
 */
package com.evverel.communication.notifications.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.GiftPreviewAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.inbox.InboxNotificationData;
import com.evverel.model.domain.profile.Gift;
import com.evverel.model.domain.user.User;

class InboxItemGiftViewHolder extends InboxItemViewHolder {

    public InboxItemGiftViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem item) {
        super.applyData(item);
        applyGiftData(item);
    }

    /**
     * The avatar action is overridden as well, so avatar taps and row taps on a gift row behave
     * the same.
     */
    @Override
    protected Action<Context> getAvatarAction(InboxItem item) {
        return new GiftPreviewAction(makeGiftFrom(item));
    }

    @Override
    protected Action<Context> getItemAction(InboxItem item) {
        return new GiftPreviewAction(makeGiftFrom(item));
    }

    public void applyGiftData(InboxItem item) {
        applyGiftValues(item);
    }

    private void applyGiftValues(InboxItem inboxItem) {
        String messageTemplate = getTemplateByGiftType(inboxItem.getGiftType());
        switch (inboxItem.getGiftType()) {
            // Anonymous gifts skip formatting and show the template as plain text, so they need no
            // name from getInitiatedBy.
            case ANONYMOUS:
                contentTextView.setText(messageTemplate);
                break;
            default:
                String userName = applyLinkColor(inboxItem.getInitiatedBy().getLtrFullName());
                String htmlContent = String.format(messageTemplate, userName);
                contentTextView.setText(Html.fromHtml(htmlContent));
                break;
        }
        // The image view gets the gift's badge URL.
        applyImageToImageView(inboxItem.getBadgeUrl());
    }

    private String getTemplateByGiftType(InboxNotificationData.GiftType giftType) {
        switch (giftType) {
            case PUBLIC:
                return getContext().getString(R.string.notifications_gifts_user_sent_public);
            case PRIVATE:
                return getContext().getString(R.string.notifications_gifts_user_sent_private);
            // Any other gift type falls back to the anonymous template, which has no name slot.
            case ANONYMOUS:
            default:
                return getContext().getString(R.string.notifications_gifts_anonymous);

        }
    }

    /**
     * The preview Gift takes the entity id, the type name and the effective time from the inbox
     * item, plus the sender uid, which is empty for anonymous gifts. The remaining fields are
     * filled with an empty string, two new User objects and a literal code string.
     */
    private Gift makeGiftFrom(InboxItem item) {
        return new Gift(item.getEntityId(), item.getInboxItemType().toString(),
            item.getGiftType() != InboxNotificationData.GiftType.ANONYMOUS ? item.getInitiatedBy().getUid() : "",
            "", new User(), new User(), "code",
            item.getEffectiveAt(), item.getBadgeUrl());
    }
}
