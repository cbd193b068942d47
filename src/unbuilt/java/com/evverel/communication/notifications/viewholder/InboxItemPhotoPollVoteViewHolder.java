/*
 * Binds a photo poll vote row, wording the text by the total number of voters and how many of them
 * are named in the user list. One voter gets a single-name template, two get both names, and more
 * get two names plus a count of the rest. When the list is shorter than the count, the holder
 * falls back to one name plus a count. Every template here includes the poll text in bold.
 */
package com.evverel.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.OpenPhotoPollDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.inbox.InboxNotificationData;
import com.evverel.model.domain.inbox.InboxNotificationUser;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

class InboxItemPhotoPollVoteViewHolder extends InboxItemViewHolder {

    InboxItemPhotoPollVoteViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem item) {
        super.applyData(item);
        applyLikeData(item);
        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            // Long.parseLong throws NumberFormatException for an entity id that is not a decimal
            // number. This line runs only when the photo polls flag is on.
            long photoPollId = Long.parseLong(item.getEntityId());
            applyForClickAction(itemView, new OpenPhotoPollDetailsAction(photoPollId), getContext());
        }
    }

    private void applyLikeData(InboxItem item) {
        CharSequence description = getLikesDescription(item);
        contentTextView.setText(Html.fromHtml(description.toString()));
    }

    /**
     * There is no anonymous case here: a total of 1 reads the first user, so the list must hold at
     * least one entry. Totals of 0 or less fall to the default branch.
     */
    private String getLikesDescription(InboxItem item) {
        final List<InboxNotificationUser> users = item.getUsers();
        final int totalCount = item.getUserCount();
        switch (totalCount) {
            case 1:
                return singleVoteTemplate(item.getData(), users.get(0));
            case 2:
                return twoVotesTemplate(totalCount, item.getData(), users);
            default:
                return severalVotesTemplate(totalCount, item.getData(), users);
        }
    }

    private String singleVoteTemplate(InboxNotificationData data, InboxNotificationUser user) {
        return String.format(getContext().getString(R.string.notifications_photopolls_one_text),
            applyLinkColor(user.getLtrFullName()), ThemeUtils.applyBoldStyle(data.getText()));
    }

    private String twoVotesTemplate(int totalCount, InboxNotificationData data, List<InboxNotificationUser> users) {
        String result;
        if (users.size() >= 2) {

            result = String.format(getContext().getString(R.string.notifications_photopolls_two_text),
                applyLinkColor(users.get(0).getLtrFullName()),
                applyLinkColor(users.get(1).getLtrFullName()),
                ThemeUtils.applyBoldStyle(data.getText()));

        } else {
            // Only one named voter: for example, a total of 3 gives "A and 2 others", with the
            // plural form chosen by the others count.
            final String userName = applyLinkColor(users.get(0).getLtrFullName());
            // The plural quantity and the displayed number are the same value, totalCount - 1, so
            // a total of 2 gives the singular "1 other" form.
            result = getContext().getResources().getQuantityString(R.plurals.notifications_photopolls_one_count_text,
                totalCount - 1, userName, totalCount - 1, ThemeUtils.applyBoldStyle(data.getText()));

        }
        return result;
    }

    /**
     * A total of 6 with two named voters shows both names and 4 others. With fewer than two named
     * voters, it defers to twoVotesTemplate's one-name form, which counts 5 others.
     */
    private String severalVotesTemplate(int totalCount, InboxNotificationData data, List<InboxNotificationUser> users) {
        String result;
        if (users.size() >= 2) {
            String username1 = applyLinkColor(users.get(0).getLtrFullName());
            String username2 = applyLinkColor(users.get(1).getLtrFullName());
            int anotherUsersAmount = totalCount - 2;
            result = getContext().getResources().getQuantityString(
                R.plurals.notifications_photopolls_two_count_text, anotherUsersAmount, username1,
                username2, anotherUsersAmount, ThemeUtils.applyBoldStyle(data.getText()));
        } else {
            result = twoVotesTemplate(totalCount, data, users);
        }
        return result;
    }
}
