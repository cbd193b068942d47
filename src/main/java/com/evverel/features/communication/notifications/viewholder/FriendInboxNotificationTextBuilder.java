/*
 * Builds the HTML message for a friend-related inbox item, which the view holders pass to
 * Html.fromHtml. build picks a localized template from the item's type string and, for some types,
 * an escaped extra value. getMessage then formats the template with the sender's escaped,
 * link-coloured name and that value. Thread answers also get the thread name as a third argument,
 * and user-supplied strings go through escapeHtml before markup is wrapped around them.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class FriendInboxNotificationTextBuilder {

    private final Context context;
    private final InboxItem inboxItem;

    FriendInboxNotificationTextBuilder(@NonNull Context context, @NonNull InboxItem inboxItem) {
        this.context = context;
        this.inboxItem = inboxItem;
    }

    public String build() {
        // Starts empty so that a type not listed below formats to an empty message instead of
        // failing, since String.format on "" returns "" whatever arguments follow.
        String template = "";
        // Stays null for types whose template takes only the sender's name; String.format ignores
        // arguments beyond the template's placeholders.
        String dataBoldStyle = null;
        switch (inboxItem.getType()) {
            case "friend_join":
                template = context.getString(R.string.notifications_friend_joined);
                dataBoldStyle = escapeHtml(inboxItem.getInitiatedBy().getUserId());
                break;
            case "friend_answer":
                // An answer without text uses the shorter template, so no empty bold span is
                // shown.
                if (TextUtils.isEmpty(inboxItem.getData().getText())) {
                    template = context.getString(R.string.notifications_favorites_friend_answered_question);
                } else {
                    template = context.getString(R.string.notifications_favorites_friend_answered_question_with_text);
                    dataBoldStyle = ThemeUtils.applyBoldStyle(escapeHtml(inboxItem.getData().getText()));
                }
                break;
            case "friend_mood":
                template = context.getString(R.string.notifications_favorites_friend_has_mood);
                break;
            case "friend_avatar":
                template = context.getString(R.string.notifications_favorites_friend_uploaded_photo);
                break;
            case "friend_background":
                template = context.getString(R.string.notifications_favorites_friend_uploaded_background);
                break;
            case "friend_thread_answer":
                template = context.getString(R.string.notifications_answers_thread_keep_text);
                dataBoldStyle = escapeHtml(inboxItem.getData().getThreadName());
                break;
            case "friend_joined_by_invite":
                // The title and body strings are joined with a space into one template, so the
                // sender name fills whichever of them holds the placeholder.
                template = context.getString(R.string.notifications_invite_title) + " " + context.getString(R.string.notifications_invite_text);
                break;
        }

        return getMessage(template, ThemeUtils.applyHtmlLinkColor(context, escapeHtml(inboxItem.getInitiatedBy().getLtrFullName())), dataBoldStyle, inboxItem);
    }

    private static String escapeHtml(String text) {
        // Null passes through, so callers can escape optional fields without a check; otherwise <,
        // >, & and quotes become entities, so user text can't add tags to the message.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private String getMessage(String template, String fullNameLinkColor, String dataBoldStyle, InboxItem inboxItem) {
        // Only thread answers get a third argument, the escaped thread name, which fills the
        // template's third placeholder.
        return inboxItem.getType().equalsIgnoreCase("friend_thread_answer")
               ? String.format(template, ThemeUtils.applyHtmlLinkColor(context, escapeHtml(inboxItem.getInitiatedBy().getLtrFullName())), ThemeUtils.applyBoldStyle(dataBoldStyle), escapeHtml(inboxItem.getData().getThreadName()))
               : String.format(template, ThemeUtils.applyHtmlLinkColor(context, escapeHtml(inboxItem.getInitiatedBy().getLtrFullName())), ThemeUtils.applyBoldStyle(dataBoldStyle));
    }
}
