/*
 * Binds a photo poll vote row, much like the like row but with no anonymous case. The text names
 * up to two voters and counts the rest through plural resources, always including the bolded,
 * encoded poll text, and Html.fromHtml parses it. When photo polls are enabled, the row's click
 * opens the poll details by a numeric id parsed from the entity id.
 */
package com.evverel.inbox;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.OpenPhotoPollDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.inbox.InboxNotificationData;
import com.evverel.model.domain.inbox.InboxNotificationUser;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

class InboxItemPhotoPollVoteViewHolder extends InboxItemViewHolder {

    InboxItemPhotoPollVoteViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem inboxItem) {
        super.applyData(inboxItem);
        applyLikeData(inboxItem);
        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            // Parsed only when the feature is on; a non-numeric entity id throws
            // NumberFormatException here.
            final long photoPollId = Long.parseLong(inboxItem.getEntityId());
            applyForClickAction(itemView, new OpenPhotoPollDetailsAction(photoPollId), getContext());
        }
    }

    private void applyLikeData(final InboxItem item) {
        contentTextView.setText(Html.fromHtml(getLikesDescription(item)));
    }

    private String getLikesDescription(final InboxItem item) {
        final List<InboxNotificationUser> users = item.getUsers();
        final int userCount = item.getUserCount();
        // Every branch ends up reading users.get(0), so the user list must hold at least one
        // entry; userCount may be larger than the list.
        switch (userCount) {
            case 1:
                return singleVoteTemplate(item.getData(), users.get(0));
            case 2:
                return twoVotesTemplate(userCount, item.getData(), users);
            default:
                return severalVotesTemplate(userCount, item.getData(), users);
        }
    }

    private String singleVoteTemplate(final InboxNotificationData inboxNotificationData, final InboxNotificationUser user) {
        // The single-voter template takes the name, then the bolded poll text.
        return String.format(getContext().getString(2131887595), applyLinkColor(encodeHtml(user.getLtrFullName())),
                             ThemeUtils.applyBoldStyle(encodeHtml(inboxNotificationData.getText())));
    }

    private static String encodeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private String twoVotesTemplate(final int userCount, final InboxNotificationData inboxNotificationData,
                                    final List<InboxNotificationUser> users) {
        if (users.size() >= 2) {
            return String.format(getContext().getString(2131887598), applyLinkColor(encodeHtml(users.get(0).getLtrFullName())),
                                 applyLinkColor(encodeHtml(users.get(1).getLtrFullName())), ThemeUtils.applyBoldStyle(encodeHtml(inboxNotificationData.getText())));

        } else {
            // Only one user is listed: the first is named and userCount - 1 others are counted,
            // and that number also picks the plural form. Example: userCount 2 with one user gives
            // 1.
            final String name1 = applyLinkColor(encodeHtml(users.get(0).getLtrFullName()));
            return getContext().getResources()
                               .getQuantityString(2131755039, userCount - 1, name1, userCount - 1,
                                                  ThemeUtils.applyBoldStyle(encodeHtml(inboxNotificationData.getText())));
        }
    }

    private String severalVotesTemplate(final int userCount, final InboxNotificationData inboxNotificationData,
                                        final List<InboxNotificationUser> users) {
        // Delegates when fewer than two users are listed; for example, userCount 6 with one user
        // reaches twoVotesTemplate's else branch with 5 others.
        if (users.size() < 2) {
            return twoVotesTemplate(userCount, inboxNotificationData, users);
        }
        final String name1 = applyLinkColor(encodeHtml(users.get(0).getLtrFullName()));
        final String name2 = applyLinkColor(encodeHtml(users.get(1).getLtrFullName()));
        // Example: userCount 6 with two listed users names both and counts 4 others.
        final int othersVotesCount = userCount - 2;
        return getContext().getResources()
                           .getQuantityString(2131755040, othersVotesCount, name1, name2,
                                   othersVotesCount, ThemeUtils.applyBoldStyle(encodeHtml(inboxNotificationData.getText())));
    }
}
