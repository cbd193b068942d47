/*
 * Builds the HTML text of a friend-activity inbox notification. build picks a format string by the
 * item's type and, for some types, a second argument. getMessage fills the format with the
 * initiator's escaped, link-coloured name and that argument wrapped in bold. For thread answers it
 * adds the escaped thread name as a third argument.
 */
package com.evverel.inbox;

import android.content.Context;
import android.text.TextUtils;

import com.evverel.R;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class FriendInboxNotificationTextBuilder {

    private final Context context;
    private final InboxItem inboxItem;

    FriendInboxNotificationTextBuilder(Context context, InboxItem inboxItem) {
        this.context = context;
        this.inboxItem = inboxItem;
    }

    public String build() {
        // A type matched by no case keeps this empty format, so getMessage formats "" and the
        // result is an empty string.
        String actionStringRes = "";
        String formatName = null;
        switch (inboxItem.getType()) {
            case "friend_mood":
                actionStringRes = context.getString(R.string.notifications_friend_changed_mood);
                break;
            case "friend_avatar":
                actionStringRes = context.getString(R.string.notifications_friend_changed_avatar);
                break;
            case "friend_background":
                actionStringRes = context.getString(R.string.notifications_friend_changed_background);
                break;
            case "friend_join":
                actionStringRes = context.getString(R.string.notifications_friend_joined);
                formatName = inboxItem.getInitiatedBy().getUserId();
                break;
            case "friend_thread_answer":
                actionStringRes = context.getString(R.string.thread_user_replied);
                formatName = escapeHtml(inboxItem.getData().getThreadName());
                break;
            case "friend_joined_by_invite":
                String part1 = context.getString(R.string.notifications_friend_invited);
                String part2 = context.getString(R.string.notifications_friend_invited_texts);
                // The invite message is the two resource strings joined by one space; formatName
                // stays null for this type.
                actionStringRes = part1 + " " + part2;
                break;
            case "friend_answer":
                // TextUtils.isEmpty treats null and "" alike, so both take the text-less resource
                // and leave formatName null.
                if (TextUtils.isEmpty(inboxItem.getData().getText())) {
                    actionStringRes = context.getString(R.string.notifications_friend_answered);
                } else {
                    actionStringRes = context.getString(R.string.notifications_friend_answered_with_text);
                    formatName = ThemeUtils.applyBoldStyle(escapeHtml(inboxItem.getData().getText()));
                }
                break;
        }
        return getMessage(actionStringRes, ThemeUtils.applyHtmlLinkColor(context, inboxItem.getInitiatedBy().getLtrFullName()), formatName, inboxItem);
    }

    private String getMessage(String actionStringRes, String nameFirst, String nameSecond, InboxItem inboxItem) {
        String msg;
        // For "friend_thread_answer" build has set nameSecond to the escaped thread name, so the
        // format gets three arguments: the coloured name, that name in bold, and the escaped
        // thread name as plain text.
        if (inboxItem.getType().equalsIgnoreCase("friend_thread_answer")) {
            msg = String.format(
                actionStringRes,
                ThemeUtils.applyHtmlLinkColor(context, escapeHtml(inboxItem.getInitiatedBy().getLtrFullName())),
                ThemeUtils.applyBoldStyle(nameSecond),
                escapeHtml(inboxItem.getData().getThreadName())
            );
        } else {
            msg = String.format(
                actionStringRes,
                ThemeUtils.applyHtmlLinkColor(context, escapeHtml(inboxItem.getInitiatedBy().getLtrFullName())),
                ThemeUtils.applyBoldStyle(nameSecond)
            );
        }
        return msg;
    }

    private static String escapeHtml(String value) {
        // Null passes through unchanged so optional fields can be escaped directly; htmlEncode
        // turns characters such as < and & into entities before the text is placed in HTML.
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
