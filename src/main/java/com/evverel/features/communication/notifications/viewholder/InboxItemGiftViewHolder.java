/*
 * Binds a gift notification: a message chosen by gift type, the badge image, and a gift preview on
 * both row and avatar click. applyGiftValues formats the template with the sender's escaped,
 * link-coloured name, except for anonymous gifts, whose template is set as is. makeGiftFrom builds
 * the Gift that the preview action receives from the inbox item's fields.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.GiftPreviewAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.inbox.InboxNotificationData;
import com.evverel.model.domain.profile.Gift;
import com.evverel.model.domain.user.User;

class InboxItemGiftViewHolder extends InboxItemViewHolder {

    public InboxItemGiftViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        super.applyData(item);
        applyGiftData(item);
    }

    @NonNull
    @Override
    protected Action<Context> getAvatarAction(@NonNull InboxItem item) {
        return new GiftPreviewAction(makeGiftFrom(item));
    }

    @NonNull
    @Override
    protected Action<Context> getItemAction(@NonNull InboxItem item) {
        // Opens the same preview as the avatar click; a new Gift is built on each call.
        return new GiftPreviewAction(makeGiftFrom(item));
    }

    public void applyGiftData(InboxItem item) {
        applyGiftValues(item);
    }

    private void applyGiftValues(InboxItem current) {
        String template = getTemplateByGiftType(current.getGiftType());

        switch (current.getGiftType()) {
            case ANONYMOUS:
                // Anonymous gifts show no sender name, so the template is set as plain text
                // without formatting or HTML parsing.
                contentTextView.setText(template);
                break;
            default:
                String fullName = current.getInitiatedBy().getLtrFullName();
                // The name is escaped before link colouring, so it can't add markup once the
                // result goes through Html.fromHtml.
                String name = applyLinkColor(fullName == null ? null : TextUtils.htmlEncode(fullName));
                contentTextView.setText(Html.fromHtml(String.format(template, name)));
                break;
        }

        applyImageToImageView(current.getBadgeUrl());
    }

    private String getTemplateByGiftType(InboxNotificationData.GiftType giftType) {
        switch (giftType) {
            case PUBLIC:
                return getContext().getString(R.string.notifications_gifts_user_sent_public);
            case PRIVATE:
                return getContext().getString(R.string.notifications_gifts_user_sent_private);
            // Any type other than PUBLIC and PRIVATE, including ANONYMOUS, uses the anonymous
            // text.
            default:
                return getContext().getString(R.string.notifications_gifts_anonymous);
        }
    }

    /**
     * Only anonymous gifts get an empty sender uid, so their preview carries no sender identity;
     * the id, type, time and badge come from the item.
     */
    private Gift makeGiftFrom(InboxItem item) {
        return new Gift(
            item.getEntityId(),
            item.getInboxItemType().toString(),
            item.getGiftType() != InboxNotificationData.GiftType.ANONYMOUS
            ?
            item.getInitiatedBy().getUid()
            :
            "",
            "",
            new User(),
            new User(),
            "code",
            item.getEffectiveAt(),
            item.getBadgeUrl());
    }
}
