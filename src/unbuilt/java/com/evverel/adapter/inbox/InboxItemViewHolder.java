/*
 * Binds one inbox notification row. It sets the background by highlight, the avatar from the
 * initiator, the relative time, and a type-specific description built from HTML string templates
 * and rendered with Html.fromHtml. Each type also sets its own click actions. Names and user text
 * are HTML-escaped before they go into templates, and names are wrapped in a colored font tag. For
 * likes, the wording depends on the reported user count and on how many users the item actually
 * carries.
 */
package com.evverel.adapter.inbox;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.GiftPreviewAction;
import com.evverel.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.models.Gift;
import com.evverel.models.notifications.InboxItem;
import com.evverel.models.notifications.NotificationData;
import com.evverel.models.notifications.NotificationUser;
import com.evverel.utils.UrlUtilities;

import java.util.List;

public class InboxItemViewHolder extends BaseViewHolder<InboxItem> {

    private final EvveRelDraweeView mAvatar;
    private final TextView mDescription;
    private final TextView mTime;

    public InboxItemViewHolder(@NonNull final View view) {
        super(view);
        mAvatar = (EvveRelDraweeView) view.findViewById(R.id.notificationItemAvatar);
        mDescription = (TextView) view.findViewById(R.id.notificationItemDescription);
        mTime = (TextView) view.findViewById(R.id.notificationItemTime);
    }

    @Override
    public void applyData(@NonNull final InboxItem item) {
        // Set on every bind because recycled views keep the previous row's background.
        itemView.setBackgroundResource(item.isHighlighted() ? R.drawable.selector_white_yellow : R.drawable.selector_white);
        // Gift rows later replace this image with the gift badge in applyGiftValues.
        applyImageToImageView(item.getInitiatedBy().getThumbnail());
        mTime.setText(item.getPrettyTime());

        // Types with no case, such as MOTIVATOR, get an empty description and no click listeners,
        // so a recycled view shows nothing from the last bind.
        switch (item.getType()) {
            // ANSWER and MASS_ANSWER share the same description and click actions.
            case ANSWER:
            case MASS_ANSWER:
                applyAnswerData(item);
                applyForClickAction(itemView, new OpenAnswerDetailsAction(getContext(), item));
                applyForClickAction(mAvatar,
                        new OpenUserDetailsAction((Activity) getContext(), item.getInitiatedBy().getUserId()));
                break;
            case LIKE:
                applyLikeData(item);
                applyForClickAction(itemView, new OpenAnswerDetailsAction(getContext(), item));
                applyForClickAction(mAvatar,
                        new OpenUserDetailsAction((Activity) getContext(), item.getInitiatedBy().getUserId()));
                break;
            case GIFT:
                applyGiftData(item);
                // Each action gets its own Gift built from the item.
                applyForClickAction(itemView, new GiftPreviewAction((AppCompatActivity) getContext(), makeGiftFrom(item)));
                applyForClickAction(mAvatar, new GiftPreviewAction((AppCompatActivity) getContext(), makeGiftFrom(item)));
                break;
            case MENTION:
                applyMentionData(item);
                applyForClickAction(itemView, new OpenAnswerDetailsAction(getContext(), item));
                applyForClickAction(mAvatar, new OpenUserDetailsAction((Activity) getContext(), item.getInitiatedBy().getUserId()));
                break;
            case REGISTRATION:
                applyRegistrationData(item);
                applyForClickAction(itemView, new OpenUserDetailsAction((AppCompatActivity) getContext(),item.getInitiatedBy().getUserId()));
                break;
            default:
                mDescription.setText("");
                itemView.setOnClickListener(null);
                mAvatar.setOnClickListener(null);
                break;
        }
    }

    public void applyAnswerData(final InboxItem item) {
        final String initiatorFullName = item.getInitiatedBy().getFullName();
        // The question text is escaped so that characters such as < or & show as text after
        // Html.fromHtml. The name is escaped inside applyLinkColor.
        final String answeredQuestion = htmlEncode(item.getData().getText());
        mDescription.setText(Html.fromHtml(String.format(getAnswerTemplate(), applyLinkColor(initiatorFullName), answeredQuestion)));
    }

    public void applyLikeData(final InboxItem item) {
        mDescription.setText(Html.fromHtml(getLikesDescription(item)));
    }

    public void applyGiftData(final InboxItem item) {
        applyGiftValues(item);
    }

    public void applyRegistrationData(@NonNull final InboxItem inboxItem) {
        final String template = getContext().getString(R.string.notifications_invites);
        final String initiator = applyLinkColor(inboxItem.getInitiatedBy().getFullName());
        mDescription.setText(Html.fromHtml(String.format(template, initiator)));
    }

    private void applyMentionData(final InboxItem item) {
        mDescription.setText(Html.fromHtml(getMentionText(item)));
    }

    private String getMentionText(final InboxItem item) {
        final String result;

        // No text means a mention in a question, so the template takes only the name. Otherwise
        // the answer template also takes the escaped text.
        if (TextUtils.isEmpty(item.getData().getText())) {
            String template = getContext().getString(R.string.notifications_mentions_in_question);
            result = String.format(template, applyLinkColor(item.getInitiatedBy().getFullName()));
        } else {
            String template = getContext().getString(R.string.notifications_mentions_in_answer);
            result = String.format(template, applyLinkColor(item.getInitiatedBy().getFullName()), htmlEncode(item.getData().getText()));
        }

        return result;
    }

    private String getAnswerTemplate() {
        return getContext().getString(R.string.notifications_answers_one_text);
    }

    private String getLikesDescription(final InboxItem item) {
        final List<NotificationUser> users = item.getUsers();
        // The count comes from the server and can be larger than the list of users. The templates
        // below handle a list shorter than the count.
        final int usersCount = item.getUserCount();
        final String result;

        // For example, count 1 uses one name, count 2 uses two names, and any other count goes to
        // severalLikesTemplate.
        switch (usersCount) {
            case 1:
                result = singleLikeTemplate(item.getData(), users.get(0));
                break;
            case 2:
                result = twoLikesTemplate(usersCount, item.getData(), users);
                break;
            default:
                result = severalLikesTemplate(usersCount, item.getData(), users);
                break;
        }

        return result;
    }

    private String singleLikeTemplate(final NotificationData data, final NotificationUser user) {
        final String result;

        if (TextUtils.isEmpty(data.getText())) {
            String resource = getContext().getString(R.string.notifications_likes_one_no_text);
            result = String.format(resource, applyLinkColor(user.getFullName()));
        } else {
            String resource = getContext().getString(R.string.notifications_likes_one_text);
            result = String.format(resource, applyLinkColor(user.getFullName()), htmlEncode(data.getText()));
        }

        return result;
    }

    private String twoLikesTemplate(final int totalCount, final NotificationData data, final List<NotificationUser> users) {
        final String result;

        //total user count could be 2, but we don't receive the second user in NotificationUser array
        if (users.size() >= 2) {
            if (TextUtils.isEmpty(data.getText())) {
                String resource = getContext().getString(R.string.notifications_likes_two_no_text);
                result = String.format(resource, applyLinkColor(users.get(0).getFullName()), applyLinkColor(users.get(1).getFullName()));
            } else {
                String resource = getContext().getString(R.string.notifications_likes_two_text);
                result = String.format(resource, applyLinkColor(users.get(0).getFullName()),
                        applyLinkColor(users.get(1).getFullName()), htmlEncode(data.getText()));
            }

        } else {
            // Only one user is available. One name is shown plus a plural count of the rest. For
            // example, totalCount 2 gives quantity 1.
            if (TextUtils.isEmpty(data.getText())) {
                final String name = applyLinkColor(users.get(0).getFullName());
                // getQuantityString picks the plural form from the first number and formats with
                // the rest. The quantity is passed again as a format argument.
                result = getContext().getResources().getQuantityString(R.plurals.notifications_likes_one_count_no_text,
                        totalCount - 1, name, totalCount - 1 );
            } else {
                final String name = applyLinkColor(users.get(0).getFullName());
                result = getContext().getResources().getQuantityString(R.plurals.notifications_likes_one_count_text,
                        totalCount - 1, name, totalCount - 1, htmlEncode(data.getText()));
            }
        }

        return result;
    }

    private String severalLikesTemplate(final int total, final NotificationData data, final List<NotificationUser> users) {
        final String result;

        //there should be at least 2 users, otherwise we're calling twoLikes
        if (users.size() < 2) {
            // With fewer than two users, only the one-name fallback in twoLikesTemplate can be
            // formatted, using total - 1 as the count of others.
            result = twoLikesTemplate(total, data, users);
        } else {
            final String firstName = applyLinkColor(users.get(0).getFullName());
            final String secondName = applyLinkColor(users.get(1).getFullName());
            // The count of users not named. For example, total 5 shows two names and a quantity of
            // 3.
            final int quantity = total - 2;

            if (TextUtils.isEmpty(data.getText())) {
                result = getContext().getResources().getQuantityString(R.plurals.notifications_likes_two_count_no_text,
                        quantity, firstName, secondName, quantity);
            } else {
                result = getContext().getResources().getQuantityString(R.plurals.notifications_likes_two_count_text,
                        quantity, firstName, secondName, quantity, htmlEncode(data.getText()));
            }
        }

        return result;
    }

    private String applyLinkColor(final String item) {
        // Escapes the name first, then wraps it in a font tag with a fixed color. The result is
        // HTML that Html.fromHtml renders later.
        return String.format("<font color=\"#fa644d\">%s</font>", htmlEncode(item));
    }

    private static String htmlEncode(final String text) {
        // Null is returned unchanged instead of being passed to TextUtils.htmlEncode.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private void applyGiftValues(final InboxItem current) {
        final String template = getTemplateByGiftType(current.getGiftType());

        // Anonymous gifts show the template as plain text, with no name and no HTML parsing. Every
        // other gift type formats the initiator's colored name into the template.
        switch (current.getGiftType()) {
            case ANONYMOUS:
                mDescription.setText(template);
                break;
            default:
                final String initiator = applyLinkColor(current.getInitiatedBy().getFullName());
                mDescription.setText(Html.fromHtml(String.format(template, initiator)));
                break;
        }

        // Replaces the initiator avatar set in applyData with the gift badge.
        applyImageToImageView(current.getBadgeUrl());
    }

    private Gift makeGiftFrom(final InboxItem item) {
        final Gift gift = new Gift();
        gift.setBadgeUrl(item.getBadgeUrl());
        // The sender id is set only for non-anonymous gifts.
        if (item.getGiftType() != NotificationData.GiftType.ANONYMOUS)
            gift.setFrom(item.getInitiatedBy().getUserId());
        gift.setCreatedAt(item.getEffectiveAt());
        return gift;
    }

    private String getTemplateByGiftType(final NotificationData.GiftType giftType) {
        final String template;
        // PUBLIC and PRIVATE have their own templates. Every other gift type, ANONYMOUS included,
        // gets the anonymous template.
        switch (giftType) {
            case PUBLIC:
                template = getContext().getString(R.string.notifications_gifts_user_sent_public);
                break;
            case PRIVATE:
                template = getContext().getString(R.string.notifications_gifts_user_sent_private);
                break;
            default:
                template = getContext().getString(R.string.notifications_gifts_anonymous);
                break;
        }
        return template;
    }

    private void applyImageToImageView(final String uri) {
        // The placeholder is set before each load, so a recycled view does not keep the old image
        // while the new one loads.
        mAvatar.setPlaceholder(R.drawable.ic_empty_avatar);
        mAvatar.setImageURI(UrlUtilities.parse(uri));
    }
}
