/*
 * Binds a like notification row and words its text by how many users liked the item and how many
 * of them are named in the payload. An item with an empty user list is treated as anonymous: it
 * gets the "someone" template, a random avatar and an avatar click that does nothing. Named likes
 * are split into one, two and more than two likers, and each case falls back to fewer names when
 * the list is shorter than the count.
 */
package com.evverel.communication.notifications.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.EmptyClickAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.inbox.InboxNotificationData;
import com.evverel.model.domain.inbox.InboxNotificationUser;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

class InboxItemLikeViewHolder extends InboxItemViewHolder {

    /**
     * This is per-bind state, recomputed on every applyData call because the holder is bound to
     * different items.
     */
    private boolean isAnonLikesItem;

    public InboxItemLikeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem item) {
        // An empty user list counts as anonymous whatever getUserCount reports. The flag is set
        // before the base binding so that the overrides below already see the current item's value
        // if the base class calls them.
        isAnonLikesItem = item.getUsers().size() == 0;
        super.applyData(item);
        applyLikeData(item);
    }

    public void applyLikeData(InboxItem item) {
        CharSequence description = getLikesDescription(item);
        contentTextView.setText(Html.fromHtml(description.toString()));
    }

    @Override
    protected Action<Context> getAvatarAction(InboxItem item) {
        if (isAnonLikesItem) {
            return new EmptyClickAction();
        }
        return super.getAvatarAction(item);
    }

    @Override
    void applyImageToImageView(String imageUrl) {
        if (isAnonLikesItem) {
            avatarView.applyRandomAvatar();
        } else {
            super.applyImageToImageView(imageUrl);
        }
    }

    /**
     * The anonymous check comes before the count, so totalCount is only used when at least one
     * user is named. Totals of 3 and up, and totals of 0 or less, take the default branch.
     */
    private String getLikesDescription(InboxItem item) {
        final List<InboxNotificationUser> users = item.getUsers();
        final int totalCount = item.getUserCount();
        if (isAnonLikesItem) {
            return anonLikesTemplate(item.getData());
        }

        switch (totalCount) {
            case 1:
                // A total of 1 reads the first user, and the non-anonymous check guarantees the
                // list is not empty.
                return singleLikeTemplate(item.getData(), users.get(0));
            case 2:
                return twoLikesTemplate(totalCount, item.getData(), users);
            default:
                return severalLikesTemplate(totalCount, item.getData(), users);
        }
    }

    private String singleLikeTemplate(InboxNotificationData data, InboxNotificationUser user) {
        // Empty text selects a template with only a name slot. Otherwise the text is bolded into a
        // second slot.
        if (TextUtils.isEmpty(data.getText())) {
            return String.format(getContext().getString(R.string.notifications_likes_one_no_text),
                applyLinkColor(user.getLtrFullName()));
        } else {
            return String.format(getContext().getString(R.string.notifications_likes_one_text),
                applyLinkColor(user.getLtrFullName()), ThemeUtils.applyBoldStyle(data.getText()));
        }
    }

    private String twoLikesTemplate(int totalCount, InboxNotificationData data, List<InboxNotificationUser> users) {
        String result;
        // With at least two named users, both names are shown and no count is needed.
        if (users.size() >= 2) {
            if (TextUtils.isEmpty(data.getText())) {
                result = String.format(getContext().getString(R.string.notifications_likes_two_no_text),
                    applyLinkColor(users.get(0).getLtrFullName()),
                    applyLinkColor(users.get(1).getLtrFullName()));
            } else {
                result = String.format(getContext().getString(R.string.notifications_likes_two_text),
                    applyLinkColor(users.get(0).getLtrFullName()),
                    applyLinkColor(users.get(1).getLtrFullName()),
                    ThemeUtils.applyBoldStyle(data.getText()));
            }
        } else {
            // Only one named user: for example, a total of 2 renders as "A and 1 other" using the
            // plural form chosen by that remaining count.
            if (TextUtils.isEmpty(data.getText())) {
                String userName = applyLinkColor(users.get(0).getLtrFullName());
                // The plural quantity is totalCount - 1. For example, a total of 2 with one named
                // user gives 1, which selects the singular "1 other" form.
                result = getContext().getResources().getQuantityString(R.plurals.notifications_likes_one_count_no_text,
                    totalCount - 1, userName, totalCount - 1);
            } else {
                String userName = applyLinkColor(users.get(0).getLtrFullName());
                result = getContext().getResources().getQuantityString(R.plurals.notifications_likes_one_count_text, totalCount - 1,
                    userName, totalCount - 1, data.getText());
            }
        }
        return result;
    }

    /**
     * Anonymous likes always fill the text slot, even when the text is empty.
     */
    private String anonLikesTemplate(InboxNotificationData data) {
        return String.format(getContext().getString(R.string.notifications_likes_someone_text),
            ThemeUtils.applyBoldStyle(data.getText()));
    }

    /**
     * With two or more named users, the remaining likers are counted. For example, a total of 5
     * shows two names plus 3 others, and the quantity 3 selects the plural form.
     */
    private String severalLikesTemplate(int totalCount, InboxNotificationData data, List<InboxNotificationUser> users) {
        String result;
        if (users.size() >= 2) {
            String username1 = applyLinkColor(users.get(0).getLtrFullName());
            String username2 = applyLinkColor(users.get(1).getLtrFullName());
            int anotherUsersAmount = totalCount - 2;
            if (TextUtils.isEmpty(data.getText())) {
                result = getContext().getResources().getQuantityString(
                    R.plurals.notifications_likes_two_count_no_text, anotherUsersAmount, username1,
                    username2, anotherUsersAmount);
            } else {
                result = getContext().getResources().getQuantityString(
                    R.plurals.notifications_likes_two_count_text, anotherUsersAmount, username1,
                    username2, anotherUsersAmount, data.getText());
            }
        } else {
            // With only one named user, the count goes to twoLikesTemplate's one-name branch, so a
            // total of 4 becomes one name and 3 others.
            result = twoLikesTemplate(totalCount, data, users);
        }
        return result;
    }
}
