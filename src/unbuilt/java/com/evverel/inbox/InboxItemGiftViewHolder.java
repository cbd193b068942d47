/*
 * Binds a gift notification row. The gift type picks a string-resource template; anonymous gifts
 * show that template as plain text, while other types insert the sender's encoded, link-colored
 * name and parse the result as HTML. The badge image is loaded afterwards, and both the avatar and
 * the row open a gift preview built from the item.
 */
package com.evverel.inbox;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.GiftPreviewAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.inbox.InboxNotificationData;
import com.evverel.model.domain.profile.Gift;
import com.evverel.model.domain.user.User;

class InboxItemGiftViewHolder extends InboxItemViewHolder {

    public InboxItemGiftViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyGiftData(inboxItem);
    }

    @Override
    protected Action<Context> getAvatarAction(final InboxItem item) {
        return new GiftPreviewAction(makeGiftFrom(item));
    }

    @Override
    protected Action<Context> getItemAction(final InboxItem item) {
        return new GiftPreviewAction(makeGiftFrom(item));
    }

    public void applyGiftData(final InboxItem item) {
        applyGiftValues(item);
    }

    private void applyGiftValues(final InboxItem item) {
        final String template = getTemplateByGiftType(item.getGiftType());
        // A null gift type throws NullPointerException at this switch, as it also does in
        // getTemplateByGiftType.
        switch (item.getGiftType()) {
            case ANONYMOUS:
                // The template is neither formatted nor parsed as HTML here, so it is shown as its
                // raw text.
                this.contentTextView.setText(template);
                break;
            default:
                final String username = applyLinkColor(encodeHtml(item.getInitiatedBy().getLtrFullName()));

                contentTextView.setText(Html.fromHtml(String.format(template, username)));

                break;
        }
        applyImageToImageView(item.getBadgeUrl());
    }


    private String getTemplateByGiftType(InboxNotificationData.GiftType type) {
        switch (type) {
            case PUBLIC:
                return getContext().getString(2131887540);
            case PRIVATE:
                return getContext().getString(2131887539);
            case ANONYMOUS:
            default:
                return getContext().getString(2131887538);
        }
    }

    private static String encodeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private Gift makeGiftFrom(final InboxItem inboxItem) {
        // Only the entity id, the item type as a string, the effective time and the badge URL come
        // from the item; the sender uid is used unless the gift is ANONYMOUS, which passes an
        // empty string, and the other arguments are fixed.
        return new Gift(inboxItem.getEntityId(),
                inboxItem.getInboxItemType().toString(),
                inboxItem.getGiftType() != InboxNotificationData.GiftType.ANONYMOUS ? inboxItem.getInitiatedBy().getUid() : "",
                "",
                new User(),
                new User(),
                "code",
                inboxItem.getEffectiveAt(),
                inboxItem.getBadgeUrl());
    }
}
