/*
 * Binds a like notification whose text depends on how many users liked and on whether the liked
 * item has text. applyData first records whether the item lists no users, which marks an anonymous
 * like. That flag switches in a random avatar, replaces the avatar action and selects the
 * anonymous template. Otherwise getLikesDescription picks a template by the item's user count,
 * naming up to two users from the list and putting the rest into a plural count. When the list
 * holds fewer names than the count implies, it falls back to fewer names and a larger count.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.EmptyClickActionContext;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.inbox.InboxNotificationData;
import com.evverel.model.domain.inbox.InboxNotificationUser;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

class InboxItemLikeViewHolder extends InboxItemViewHolder {

    /**
     * Holds state for the current bind only and is reassigned on every applyData, so a recycled
     * holder doesn't keep the previous item's value.
     */
    private boolean isAnonLikesItem;

    public InboxItemLikeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        // Set before super.applyData so that the overrides below, which read this flag, see the
        // current item's value if they run during that call.
        isAnonLikesItem = item.getUsers().size() == 0;
        super.applyData(item);
        applyLikeData(item);
    }

    public void applyLikeData(InboxItem item) {
        contentTextView.setText(Html.fromHtml(getLikesDescription(item)));
    }

    @NonNull
    @Override
    protected Action<Context> getAvatarAction(@NonNull InboxItem item) {
        // Anonymous likes get an EmptyClickActionContext instead of the inherited avatar action,
        // because there is no listed user.
        return isAnonLikesItem
               ?
               new EmptyClickActionContext()
               :
               super.getAvatarAction(item);
    }

    @Override
    void applyImageToImageView(String imageUrl) {
        // Anonymous likes show a random avatar and ignore imageUrl.
        if (isAnonLikesItem) {
            avatarView.applyRandomAvatar();
        } else {
            super.applyImageToImageView(imageUrl);
        }
    }

    private String getLikesDescription(InboxItem item) {
        final List<InboxNotificationUser> users = item.getUsers();
        final int userCount = item.getUserCount();
        // Checked before the count, because anonymity is decided by the empty user list and not by
        // getUserCount.
        if (isAnonLikesItem) return anonLikesTemplate(item.getData());
        // The count, not the list size, picks the template, and every count other than 1 and 2
        // goes to severalLikesTemplate.
        switch (userCount) {
            case 1:
                // Reads the first user; the anonymous check above has already ruled out an empty
                // list.
                return singleLikeTemplate(item.getData(), users.get(0));
            case 2:
                return twoLikesTemplate(userCount, item.getData(), users);
            default:
                return severalLikesTemplate(userCount, item.getData(), users);
        }
    }

    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private String singleLikeTemplate(InboxNotificationData data, InboxNotificationUser user) {
        return TextUtils.isEmpty(data.getText())
               ?
               String.format(getContext().getString(R.string.notifications_likes_one_no_text), applyLinkColor(escapeHtml(user.getLtrFullName())))
               :
               String.format(getContext().getString(R.string.notifications_likes_one_text), applyLinkColor(escapeHtml(user.getLtrFullName())), ThemeUtils.applyBoldStyle(escapeHtml(data.getText())));
    }

    private String twoLikesTemplate(int userCount, InboxNotificationData data, List<InboxNotificationUser> users) {
        // With fewer than two listed users, the text shows the first name plus a count of the
        // rest. For example, a count of 2 with one user gives "1 other", and the plural form is
        // chosen by that number of others.
        if (users.size() >= 2) {
            if (TextUtils.isEmpty(data.getText()))
                return String.format(getContext().getString(R.string.notifications_likes_two_no_text), applyLinkColor(escapeHtml(users.get(0).getLtrFullName())), applyLinkColor(escapeHtml(users.get(1).getLtrFullName())));
            return String.format(getContext().getString(R.string.notifications_likes_two_text), applyLinkColor(escapeHtml(users.get(0).getLtrFullName())), applyLinkColor(escapeHtml(users.get(1).getLtrFullName())), ThemeUtils.applyBoldStyle(escapeHtml(data.getText())));
        } else {
            if (TextUtils.isEmpty(data.getText())) {
                final String name = applyLinkColor(escapeHtml(users.get(0).getLtrFullName()));
                return getContext().getResources().getQuantityString(R.plurals.notifications_likes_one_count_no_text, userCount - 1, name, userCount - 1);
            }
            final String name = applyLinkColor(escapeHtml(users.get(0).getLtrFullName()));
            return getContext().getResources().getQuantityString(R.plurals.notifications_likes_one_count_text, userCount - 1, name, userCount - 1, escapeHtml(data.getText()));
        }
    }

    private String anonLikesTemplate(InboxNotificationData data) {
        // Anonymous likes show only the liked text in bold, and no user name is formatted in.
        return String.format(getContext().getString(R.string.notifications_likes_someone_text), ThemeUtils.applyBoldStyle(escapeHtml(data.getText())));
    }

    private String severalLikesTemplate(int userCount, InboxNotificationData data, List<InboxNotificationUser> users) {
        // Two listed names plus a plural count of the rest: a count of 5 with at least two listed
        // users shows two names and 3 others.
        if (users.size() >= 2) {
            final String firstName = applyLinkColor(escapeHtml(users.get(0).getLtrFullName()));
            final String secondName = applyLinkColor(escapeHtml(users.get(1).getLtrFullName()));
            final int others = userCount - 2;
            if (TextUtils.isEmpty(data.getText())) {
                return getContext().getResources().getQuantityString(R.plurals.notifications_likes_two_count_no_text, others, firstName, secondName, others);
            }

            return getContext().getResources().getQuantityString(R.plurals.notifications_likes_two_count_text, others, firstName, secondName, others, escapeHtml(data.getText()));
        } else {
            // With only one listed user, twoLikesTemplate names it and counts the rest, so a count
            // of 5 shows one name and 4 others.
            return twoLikesTemplate(userCount, data, users);
        }
    }
}
