/*
 * Binds a like notification row. isAnonLikesItem, true when the item's user list is empty,
 * switches the content text, avatar click and avatar image to anonymous versions. Otherwise the
 * text names up to two likers and counts the rest through plural resources, with a variant picked
 * by whether the liked item has text; names and text are HTML-encoded before formatting, and
 * Html.fromHtml parses the result.
 */
package com.evverel.inbox;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.EmptyClickAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.inbox.InboxNotificationData;
import com.evverel.model.domain.inbox.InboxNotificationUser;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

class InboxItemLikeViewHolder extends InboxItemViewHolder {

    /**
     * Per-bind state, reset on every applyData and read by getAvatarAction, applyImageToImageView
     * and getLikesDescription.
     */
    private boolean isAnonLikesItem;

    public InboxItemLikeViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem item) {
        // Set before super.applyData so that, if the base binding calls the overridden
        // getAvatarAction or applyImageToImageView, they already see this item's value rather than
        // the previous item's.
        isAnonLikesItem = item.getUsers().size() == 0;
        super.applyData(item);
        applyLikeData(item);
    }

    public void applyLikeData(final InboxItem item) {
        contentTextView.setText(Html.fromHtml(getLikesDescription(item)));
    }

    private static String encodeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    protected Action<Context> getAvatarAction(final InboxItem item) {
        if (isAnonLikesItem) {
            // Anonymous likes have no user in the list, so the avatar gets an EmptyClickAction
            // instead of the base action.
            return new EmptyClickAction();
        } else {
            return super.getAvatarAction(item);
        }
    }

    @Override
    void applyImageToImageView(final String imageUrl) {
        if (isAnonLikesItem) {
            // Anonymous likes show a fixed placeholder drawable, and the image URL is ignored.
            avatarView.setPlaceholder(2131231564);
        } else {
            super.applyImageToImageView(imageUrl);
        }
    }

    private String getLikesDescription(final InboxItem item) {
        final List<InboxNotificationUser> users = item.getUsers();
        // The count can exceed users.size(); the templates below check the list size before
        // indexing.
        final int userCount = item.getUserCount();

        if (isAnonLikesItem) {
            // Returning here keeps users.get(0) below from running on an empty list.
            return anonLikesTemplate(item.getData());
        }
        switch (userCount) {
            case 1:
                return singleLikeTemplate(item.getData(), users.get(0));
            case 2:
                return twoLikesTemplate(userCount, item.getData(), users);
            default:
                return severalLikesTemplate(userCount, item.getData(), users);
        }
    }

    private String singleLikeTemplate(final InboxNotificationData inboxNotificationData, final InboxNotificationUser user) {
        if (TextUtils.isEmpty(inboxNotificationData.getText())) {
            // TextUtils.isEmpty is true for null or "", so items without text use the name-only
            // template.
            return String.format(getContext().getString(2131887562), applyLinkColor(encodeHtml(user.getLtrFullName())));
        } else {
            return String.format(getContext().getString(2131887563),
                                 applyLinkColor(encodeHtml(user.getLtrFullName())),
                                 ThemeUtils.applyBoldStyle(encodeHtml(inboxNotificationData.getText())));
        }
    }

    private String twoLikesTemplate(final int userCount, final InboxNotificationData inboxNotificationData,
                                    final List<InboxNotificationUser> users) {
        if (users.size() >= 2) {
            if (TextUtils.isEmpty(inboxNotificationData.getText())) {
                return String.format(getContext().getString(2131887568),
                                     applyLinkColor(encodeHtml(users.get(0).getLtrFullName())),
                                     applyLinkColor(encodeHtml(users.get(1).getLtrFullName())));
            } else {
                return String.format(getContext().getString(2131887569),
                                     applyLinkColor(encodeHtml(users.get(0).getLtrFullName())), applyLinkColor(encodeHtml(users.get(1).getLtrFullName())),
                                     ThemeUtils.applyBoldStyle(encodeHtml(inboxNotificationData.getText())));
            }
        } else {
            // Fewer than two users are listed, so only the first is named and the rest are
            // counted. With userCount 2 and one user, the quantity is 1, which picks the plural
            // form for 1 and also fills the count.
            if (TextUtils.isEmpty(inboxNotificationData.getText())) {
                final String name1 = applyLinkColor(encodeHtml(users.get(0).getLtrFullName()));
                return getContext().getResources().getQuantityString(2131755034, userCount - 1, name1,
                                                                     userCount - 1);
            } else {
                final String name1 = applyLinkColor(encodeHtml(users.get(0).getLtrFullName()));
                return getContext().getResources().getQuantityString(2131755035, userCount - 1,
                                                                     name1, userCount - 1, encodeHtml(inboxNotificationData.getText()));
            }
        }
    }

    private String anonLikesTemplate(final InboxNotificationData inboxNotificationData) {
        return String.format(getContext().getString(2131887567),
                             ThemeUtils.applyBoldStyle(encodeHtml(inboxNotificationData.getText())));
    }

    private String severalLikesTemplate(final int userCount, final InboxNotificationData inboxNotificationData,
                                        final List<InboxNotificationUser> users) {
        // A second name does not exist, so this delegates to twoLikesTemplate, which names one
        // user; userCount 4 with one user reaches its else branch with quantity 3.
        if (users.size() < 2) {
            return twoLikesTemplate(userCount, inboxNotificationData, users);
        }
        final String name1 = applyLinkColor(encodeHtml(users.get(0).getLtrFullName()));
        final String name2 = applyLinkColor(encodeHtml(users.get(1).getLtrFullName()));
        // Example: userCount 5 with two listed users gives 3, which both picks the plural form and
        // fills the count after the two names.
        final int othersLikersCount = userCount - 2;
        if (TextUtils.isEmpty(inboxNotificationData.getText())) {
            return getContext().getResources().getQuantityString(2131755036, othersLikersCount,
                                                                 name1, name2, othersLikersCount);
        } else {
            return getContext().getResources().getQuantityString(2131755037, othersLikersCount,
                                                                 name1, name2, othersLikersCount, encodeHtml(inboxNotificationData.getText()));
        }
    }
}
