/*
 * Binds one NotificationItem to a notification row: a background chosen by the highlight flag, the
 * avatar, the time, a colored type indicator, an HTML description, and click actions for the row
 * and the avatar. applyData sets the shared parts first, then switches on the item type to a
 * per-type apply method and attaches the matching actions. For QUESTION the avatar action is set
 * inside applyQuestionData, not in applyData. Descriptions come from string resources filled by
 * String.format, with user names wrapped in a font tag by makeItBlue and free text HTML-escaped
 * before Html.fromHtml parses the result. Like descriptions choose among single, two-name and
 * plural templates from the reported count and from how many users are actually listed.
 */
package com.evverel.adapter.notifications;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.Action;
import com.evverel.adapter.clickactions.GiftPreviewAction;
import com.evverel.adapter.clickactions.OpenInboxAction;
import com.evverel.adapter.clickactions.OpenNotificationDetailsAction;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.custom.networkImage.UrlImageViewRounded;
import com.evverel.models.Gift;
import com.evverel.models.notifications.NotificationData;
import com.evverel.models.notifications.NotificationItem;
import com.evverel.models.notifications.NotificationUser;

import java.util.List;

/**
 * An item type outside the five cases in applyData gets no indicator, description or click action
 * from this holder.
 */
public class NotificationViewHolder extends BaseViewHolder<NotificationItem> {
    private final UrlImageViewRounded mAvatar;
    private final ImageView mIndicator;
    private final TextView mDescription;
    private final TextView mTime;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        mAvatar = (UrlImageViewRounded) itemView.findViewById(R.id.notification_avatar);
        mIndicator = (ImageView) itemView.findViewById(R.id.notification_type_indicator);
        mDescription = (TextView) itemView.findViewById(R.id.notification_description);
        mTime = (TextView) itemView.findViewById(R.id.notification_time);
    }

    @Override
    public void applyData(NotificationItem item) {
        // The flag read here is the one NotificationsAdapter.highlightItems sets and clears, so a
        // highlight change only shows after the row rebinds.
        itemView.setBackgroundResource(
                item.isHighlighted()
                        ? R.drawable.list_background_deep
                        : R.drawable.list_background
        );
        // The avatar starts as the initiator's thumbnail; for gifts applyGiftValues later replaces
        // it with the badge image.
        applyImageToImageView(item.getInitiatedBy().getThumbnail());
        mTime.setText(item.getPrettyTime());

        switch (item.getType()) {
            // Both answer types share one rendering: the answer template filled with the initiator
            // name and the answered text.
            case ANSWER:
            case MASS_ANSWER:
                applyAnswerData(item);
                applyForClickAction(itemView, new OpenNotificationDetailsAction(getContext(), item));
                applyForClickAction(mAvatar, new OpenUserDetailsAction((Activity) getContext(), item.getInitiatedBy().getUserId()));
                break;
            case LIKE:
                applyLikeData(item);
                applyForClickAction(itemView, new OpenNotificationDetailsAction(getContext(), item));
                applyForClickAction(mAvatar, new OpenUserDetailsAction((Activity) getContext(), item.getInitiatedBy().getUserId()));
                break;
            case GIFT:
                applyGiftData(item);
                // Row and avatar both open the gift preview, each with its own Gift built by
                // makeGiftFrom from the item's badge, sender and time.
                applyForClickAction(itemView, new GiftPreviewAction((AppCompatActivity)getContext(), makeGiftFrom(item)));
                applyForClickAction(mAvatar, new GiftPreviewAction((AppCompatActivity)getContext(), makeGiftFrom(item)));
                break;
            case QUESTION:
                applyQuestionData(item);
                // The entity id is passed as a string so the inbox can highlight that question; no
                // avatar action is set here because applyQuestionData has already set one.
                String questionId = String.valueOf(item.getEntityId());
                Action clickAction = new OpenInboxAction(getContext()).withQuestionToHighlight(questionId);
                applyForClickAction(itemView, clickAction);
                break;
            case MENTION:
                applyMentionData(item);
                applyForClickAction(itemView, new OpenNotificationDetailsAction(getContext(), item));
                applyForClickAction(mAvatar, new OpenUserDetailsAction((Activity) getContext(), item.getInitiatedBy().getUserId()));
                break;
        }
    }

    /**
     * Only the escaped answered text and the escaped, colored name reach Html.fromHtml, so user
     * text cannot be read as markup.
     */
    public void applyAnswerData(NotificationItem item) {
        mIndicator.setBackgroundResource(R.drawable.shape_circle_background_green);
        mIndicator.setImageResource(R.drawable.ic_simple_answer_small);
        final String initiatorFullName = item.getInitiatedBy().getFullName();
        final String answeredQuestion = item.getData().getText();
        mDescription.setText(
                Html.fromHtml(
                        String.format(getAnswerTemplate(), makeItBlue(initiatorFullName), escapeHtml(answeredQuestion))
                )
        );
    }

    public void applyLikeData(NotificationItem item) {
        mIndicator.setBackgroundResource(R.drawable.shape_circle_background_red);
        mIndicator.setImageResource(R.drawable.ic_simple_like_small);
        mDescription.setText(Html.fromHtml(getLikesDescription(item)));
    }

    public void applyGiftData(NotificationItem item) {
        mIndicator.setBackgroundResource(R.drawable.shape_circle_background_green);
        mIndicator.setImageResource(R.drawable.ic_simple_gift_small);
        applyGiftValues(item);
    }

    public void applyQuestionData(NotificationItem item) {
        mIndicator.setBackgroundResource(R.drawable.shape_circle_background_emerald);
        mIndicator.setImageResource(R.drawable.ic_simple_anonim_small);
        // An empty user list is treated as an anonymous question: the plain template is set
        // without Html.fromHtml and the avatar opens the inbox instead of a profile.
        if (item.getUsers().isEmpty()) {
            mDescription.setText(String.format(anonymousQuestionTemplate(), item.getData().getText()));
            applyForClickAction(mAvatar, new OpenInboxAction(getContext()));
        } else {
            NotificationUser initiator = item.getInitiatedBy();
            mDescription.setText(
                    Html.fromHtml(
                            String.format(openQuestionTemplate(), makeItBlue(initiator.getFullName()), escapeHtml(item.getData().getText()))
                    )
            );
            applyForClickAction(mAvatar, new OpenUserDetailsAction((Activity) getContext(), item.getInitiatedBy().getUserId()));
        }
    }

    private void applyMentionData(NotificationItem item) {
        mIndicator.setBackgroundResource(R.drawable.shape_circle_background_green);
        mIndicator.setImageResource(R.drawable.ic_simple_mention_small);
        mDescription.setText(Html.fromHtml(getMentionText(item)));
    }

    /**
     * With no mention text only the colored initiator name is formatted in; otherwise the escaped
     * text is passed as a second argument to the answer variant.
     */
    private String getMentionText(NotificationItem item) {
        String description;
        if (TextUtils.isEmpty(item.getData().getText())) {
            String mentionNotEmpty = getContext().getString(R.string.notification_mention);
            description = String.format(mentionNotEmpty, makeItBlue(item.getInitiatedBy().getFullName()));
        } else {
            String mentionEmpty = getContext().getString(R.string.notification_mention_answer);
            description = String.format(mentionEmpty, makeItBlue(item.getInitiatedBy().getFullName()), escapeHtml(item.getData().getText()));
        }

        return description;
    }

    private String getAnswerTemplate() {
        return getContext().getString(R.string.notification_answer);
    }

    /**
     * The template is chosen by getUserCount, the total number of likers, while the names come
     * from getUsers, which may list fewer; e.g. a count of 5 with three listed users goes to
     * severalLikesTemplate and names the first two plus 3 more.
     */
    private String getLikesDescription(NotificationItem item) {
        String like;
        List<NotificationUser> users = item.getUsers();
        int usersCount = item.getUserCount();
        switch (usersCount) {
            case 1:
                // A count of 1 reads users.get(0), so at least one user must be listed.
                like = singleLikeTemplate(item.getData(), users.get(0));
                break;
            case 2:
                like = twoLikesTemplate(usersCount, item.getData(), users);
                break;
            default:
                like = severalLikesTemplate(usersCount, item.getData(), users);
                break;
        }

        return like;
    }

    private String anonymousQuestionTemplate() {
        return getContext().getString(R.string.notification_question_anonymous);
    }

    private String openQuestionTemplate() {
        return getContext().getString(R.string.notification_question);
    }

    /**
     * When data has text, the answer template takes the escaped text as a second argument after
     * the colored name.
     */
    private String singleLikeTemplate(NotificationData data, NotificationUser user) {
        String description;
        if (TextUtils.isEmpty(data.getText())) {
            String singleLike = getContext().getString(R.string.notification_single_like);
            description = String.format(singleLike, makeItBlue(user.getFullName()));
        } else {
            String singleLike = getContext().getString(R.string.notification_single_like_answer);
            description = String.format(singleLike, makeItBlue(user.getFullName()), escapeHtml(data.getText()));
        }

        return description;
    }

    private String twoLikesTemplate(int totalCount, NotificationData data, List<NotificationUser> users) {
        String description;
        // With two listed users both names are shown; when the count allows two but fewer are
        // listed, the plural form names the first user and counts the rest.
        if (users.size() >= 2) {
            if (TextUtils.isEmpty(data.getText())) {
                String twoLikes = getContext().getString(R.string.notification_two_likes);
                description = String.format(twoLikes, makeItBlue(users.get(0).getFullName()), makeItBlue(users.get(1).getFullName()));
            } else {
                String twoLikes = getContext().getString(R.string.notification_two_likes_answer);
                description = String.format(
                        twoLikes,
                        makeItBlue(users.get(0).getFullName()),
                        makeItBlue(users.get(1).getFullName()),
                        escapeHtml(data.getText())
                );
            }
        } else {
            // The quantity and the number shown are both totalCount - 1, the users after the
            // first.
            if (TextUtils.isEmpty(data.getText())) {
                // For totalCount 2 with one listed user this gives quantity 1, so the singular
                // plural form is picked and the number shown is 1.
                description = getContext().getResources().getQuantityString(
                        R.plurals.notification_likes,
                        totalCount - 1,
                        makeItBlue(users.get(0).getFullName()),
                        totalCount - 1
                );
            } else {
                description = getContext().getResources().getQuantityString(
                        R.plurals.notification_likes_answer,
                        totalCount - 1,
                        makeItBlue(users.get(0).getFullName()),
                        totalCount - 1,
                        escapeHtml(data.getText())
                );
            }
        }

        return description;
    }

    private String severalLikesTemplate(int totalCount, NotificationData data, List<NotificationUser> users) {
        String description;
        // Fewer than two listed users cannot fill the two-name templates, so the one-name plural
        // branch of twoLikesTemplate is reused with the full total; e.g. a total of 4 with one
        // user listed shows that name and 3 others.
        if (users.size() < 2) {
            description = twoLikesTemplate(totalCount, data, users);
        } else {
            // restCount is the number of likers beyond the two named ones, e.g. a total of 7 gives
            // 5, and it serves both as the plural quantity and as the number shown.
            int restCount = totalCount - 2;
            String firstUser = makeItBlue(users.get(0).getFullName());
            String secondUser = makeItBlue(users.get(1).getFullName());

            if (TextUtils.isEmpty(data.getText())) {
                description = getContext().getResources().getQuantityString(
                        R.plurals.notification_likes_rest_of_users,
                        restCount,
                        firstUser,
                        secondUser,
                        restCount);
            }
            else {
                description = getContext().getResources().getQuantityString(
                        R.plurals.notification_likes_answer_rest_of_users,
                        restCount,
                        firstUser,
                        secondUser,
                        restCount,
                        escapeHtml(data.getText()));
            }


        }

        return description;
    }

    /**
     * The name is escaped before being wrapped, so the font tag is the only markup that
     * Html.fromHtml sees from this value.
     */
    private String makeItBlue(String item) {
        return String.format("<font color=\"#288EC1\">%s</font>", escapeHtml(item));
    }

    /**
     * Returns null for null input, and String.format prints a null %s argument as the word null.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private void applyGiftValues(NotificationItem current) {
        String template = getTemplateByGiftType(current.getGiftType());
        // Anonymous gifts set the template as plain text with no initiator name; every other type
        // formats the colored initiator name into it and parses the result as HTML.
        switch (current.getGiftType()) {
            case ANONYMOUS:
                mDescription.setText(template);
                break;
            default:
                String initiator = makeItBlue(current.getInitiatedBy().getFullName());
                mDescription.setText(Html.fromHtml(String.format(template, initiator)));
                break;
        }
        // Replaces the thumbnail set in applyData with the gift's badge image.
        applyImageToImageView(current.getBadgeUrl());
    }

    private Gift makeGiftFrom(NotificationItem item) {
        Gift gift = new Gift();
        gift.setBadgeUrl(item.getBadgeUrl());
        // Anonymous gifts leave the sender unset, so the preview Gift carries no giver id.
        if (item.getGiftType() != NotificationData.GiftType.ANONYMOUS) {
            gift.setFrom(item.getInitiatedBy().getUserId());
        }
        gift.setCreatedAt(item.getEffectiveAt());
        return gift;
    }

    /**
     * Types other than PRIVATE and PUBLIC get the anonymous template; when such a type is not
     * ANONYMOUS itself, applyGiftValues still formats the initiator name into it.
     */
    private String getTemplateByGiftType(NotificationData.GiftType giftType) {
        String template;
        switch (giftType) {
            case ANONYMOUS:
                template = getContext().getString(R.string.notification_gift_anonymous);
                break;
            case PRIVATE:
                template = getContext().getString(R.string.notification_gift_personally);
                break;
            case PUBLIC:
                template = getContext().getString(R.string.notification_gift_publicly);
                break;
            default:
                template = getContext().getString(R.string.notification_gift_anonymous);
                break;
        }
        return template;
    }

    /**
     * Both the initiator thumbnail and the gift badge go through this one avatar view, with
     * profile_big_default given as its default image.
     */
    private void applyImageToImageView(String uri) {
        mAvatar.setImageUrl(uri, R.drawable.profile_big_default);
    }
}
