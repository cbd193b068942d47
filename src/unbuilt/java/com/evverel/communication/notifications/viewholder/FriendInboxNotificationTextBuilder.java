/*
 * Builds the HTML string for friend-related inbox notifications. It picks a localized template
 * from the item's type string and fills it with the initiator's name plus any answer text, user id
 * or thread name. build chooses the template and the main content, then getMessage formats them,
 * escaping values through escapeHtml before styling them. The favorite, friend-answer and
 * friend-joined view holders pass the result to Html.fromHtml.
 */
package com.evverel.communication.notifications.viewholder;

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

    /**
     * The type match here is case-sensitive, while getMessage compares the thread-answer type
     * ignoring case. A type other than the seven listed leaves the template empty, so
     * String.format returns an empty string and ignores the other arguments.
     */
    public String build() {
        String messageTemplate = "";
        String mainContent = null;
        switch (inboxItem.getType()) {
            case "friend_answer":
                // Empty or null answer text selects the short template, which has no text slot.
                // Otherwise the text is HTML-encoded and bolded before it becomes the main
                // content.
                if (TextUtils.isEmpty(inboxItem.getData().getText())) {
                    messageTemplate = context.getString(R.string.notifications_favorites_friend_answered_question);
                } else {
                    messageTemplate = context.getString(R.string.notifications_favorites_friend_answered_question_with_text);
                    mainContent = ThemeUtils.applyBoldStyle(TextUtils.htmlEncode(inboxItem.getData().getText()));
                }
                break;
            case "friend_avatar":
                messageTemplate = context.getString(R.string.notifications_favorites_friend_uploaded_photo);
                break;
            case "friend_background":
                messageTemplate = context.getString(R.string.notifications_favorites_friend_uploaded_background);
                break;
            case "friend_mood":
                messageTemplate = context.getString(R.string.notifications_favorites_friend_has_mood);
                break;
            case "friend_join":
                messageTemplate = context.getString(R.string.notifications_friend_joined);
                // For this template the main content is the initiator's user id, not a name.
                mainContent = inboxItem.getInitiatedBy().getUserId();
                break;
            case "friend_thread_answer":
                messageTemplate = context.getString(R.string.notifications_answers_thread_keep_text);
                mainContent = inboxItem.getData().getThreadName();
                break;
            case "friend_joined_by_invite":
                // Invite notifications join the title and the text with a space into a single
                // template.
                messageTemplate = context.getString(R.string.notifications_invite_title) + " "
                    + context.getString(R.string.notifications_invite_text);
                break;
        }
        String name = ThemeUtils.applyHtmlLinkColor(context, inboxItem.getInitiatedBy().getLtrFullName());
        return getMessage(messageTemplate, name, mainContent, inboxItem);
    }

    /**
     * The thread-answer template gets three arguments: the colored, escaped name, the thread name
     * in bold, and the escaped thread name again as plain text. Every other template gets the name
     * and the bolded text. String.format ignores any arguments beyond the template's placeholders.
     */
    private String getMessage(String template, String userName, String text, InboxItem inboxItem) {
        if (inboxItem.getType().equalsIgnoreCase("friend_thread_answer")) {
            return String.format(template,
                ThemeUtils.applyHtmlLinkColor(context, escapeHtml(inboxItem.getInitiatedBy().getLtrFullName())),
                ThemeUtils.applyBoldStyle(escapeHtml(text)), escapeHtml(inboxItem.getData().getThreadName()));
        } else {
            return String.format(template,
                ThemeUtils.applyHtmlLinkColor(context, escapeHtml(inboxItem.getInitiatedBy().getLtrFullName())),
                ThemeUtils.applyBoldStyle(text));
        }
    }

    /**
     * A null value passes through as null instead of being encoded.
     */
    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
