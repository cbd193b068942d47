/*
 * Binds a photo poll vote notification whose text names up to two voters, counts the rest and
 * shows the poll text in bold. getLikesDescription chooses a template from the item's user count.
 * The two-vote and several-vote branches fall back to fewer names and a larger plural count when
 * the user list is shorter than the count. There is no anonymous case as there is for likes, so
 * the list needs at least one user. The row opens the poll details by numeric id only when photo
 * polls are enabled.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.clickactions.OpenPhotoPollDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.inbox.InboxNotificationData;
import com.evverel.model.domain.inbox.InboxNotificationUser;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

class InboxItemPhotoPollVoteViewHolder extends InboxItemViewHolder {

    InboxItemPhotoPollVoteViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        super.applyData(item);
        applyLikeData(item);

        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            // The entity id must be a decimal long, because Long.parseLong throws
            // NumberFormatException on anything else and the bind would fail.
            final long pollId = Long.parseLong(item.getEntityId());
            applyForClickAction(itemView, new OpenPhotoPollDetailsAction(pollId), getContext());
        }
    }

    private void applyLikeData(InboxItem item) {
        contentTextView.setText(Html.fromHtml(getLikesDescription(item)));
    }

    private String getLikesDescription(InboxItem item) {
        final List<InboxNotificationUser> users = item.getUsers();
        final int userCount = item.getUserCount();
        // Every count other than 1 and 2 goes to severalVotesTemplate.
        switch (userCount) {
            case 1:
                // Reads the first user, so a count of 1 needs a non-empty list.
                return singleVoteTemplate(item.getData(), users.get(0));
            case 2:
                return twoVotesTemplate(userCount, item.getData(), users);
            default:
                return severalVotesTemplate(userCount, item.getData(), users);
        }
    }

    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private String singleVoteTemplate(InboxNotificationData data, InboxNotificationUser user) {
        return String.format(getContext().getString(R.string.notifications_photopolls_one_text),
            applyLinkColor(escapeHtml(user.getLtrFullName())),
            ThemeUtils.applyBoldStyle(escapeHtml(data.getText())));
    }

    private String twoVotesTemplate(int userCount, InboxNotificationData data, List<InboxNotificationUser> users) {
        if (users.size() >= 2) {
            return String.format(getContext().getString(R.string.notifications_photopolls_two_text),
                applyLinkColor(escapeHtml(users.get(0).getLtrFullName())),
                applyLinkColor(escapeHtml(users.get(1).getLtrFullName())),
                ThemeUtils.applyBoldStyle(escapeHtml(data.getText())));

        } else {
            // One listed user with a count of 2 shows that name and 1 other, and the plural form
            // is chosen by that remainder.
            final String name = applyLinkColor(escapeHtml(users.get(0).getLtrFullName()));
            return getContext()
                .getResources()
                .getQuantityString(R.plurals.notifications_photopolls_one_count_text, userCount - 1, name,
                    userCount - 1,
                    ThemeUtils.applyBoldStyle(escapeHtml(data.getText())));
        }
    }

    private String severalVotesTemplate(int userCount, InboxNotificationData data, List<InboxNotificationUser> users) {
        if (users.size() >= 2) {
            final String firstName = applyLinkColor(escapeHtml(users.get(0).getLtrFullName()));
            final String secondName = applyLinkColor(escapeHtml(users.get(1).getLtrFullName()));
            // A count of 4 with two listed users shows both names and 2 others.
            final int others = userCount - 2;

            return getContext().getResources()
                .getQuantityString(R.plurals.notifications_photopolls_two_count_text, others,
                    firstName,
                    secondName,
                    others,
                    ThemeUtils.applyBoldStyle(escapeHtml(data.getText())));

        } else {
            // With fewer than two listed users, a count of 4 goes through twoVotesTemplate and
            // shows the first name and 3 others.
            return twoVotesTemplate(userCount, data, users);
        }
    }
}
