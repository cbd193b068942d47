/*
 * Turns a raw push-type string into three display values: a badge drawable, a placeholder drawable
 * and a PushNotificationType. The three methods are static and independent, and each takes the
 * same kind of type string. Strings that are not listed get a default: ic_badge_default,
 * ic_placeholder_default, or the enum-name lookup. A null argument throws NullPointerException,
 * because Java's switch on a String dereferences it.
 */
package com.evverel.notification.pushwoosh;

import com.evverel.R;
import com.evverel.notification.utils.PushNotificationType;

public final class PushWooshNotificationHelper {

    /**
     * Starts from ic_badge_default and replaces it only for the grouped types. For example, "like"
     * and "anonymous_like" both give ic_badge_like_v2, "reward" gives ic_badge_reward_v2, and
     * "registration" or any unknown string keeps the default.
     */
    public static int getBadge(final String gcmType) {
        int badgeId = R.drawable.ic_badge_default;
        switch (gcmType) {
            case "shoutout_answer":
            case "answer":
            case "answer_with_coins":
            case "thread_answer":
            case "thread_answer_with_coins":
                badgeId = R.drawable.ic_badge_answer_v2;
                break;
            case "like":
            case "photo_poll_vote":
            case "anonymous_like":
            case "likes_thread_answers":
                badgeId = R.drawable.ic_badge_like_v2;
                break;
            case "anonymous_question":
            case "question_anon":
            case "public_question":
            case "public_question_with_coins":
            case "anonymous_shoutout":
            case "public_shoutout":
            case "public_shoutout_with_coins":
            case "thread_question":
            case "thread_question_with_coins":
            case "thread_question_anonymous":
            case "thread_question_anon_with_coins":
                badgeId = R.drawable.ic_badge_question_v2;
                break;
            case "mention_answer":
            case "mention_question":
            case "photo_poll_mention":
                badgeId = R.drawable.ic_badge_mention_v2;
                break;
            case "friend_answer":
            case "thread_friend_answer":
            case "friend_background":
            case "friend_avatar":
            case "friend_emoodji":
            case "friend_joined":
            case "pin_post":
            case "photo_poll":
                badgeId = R.drawable.ic_badge_friend_v2;
                break;
            case "new_follower":
                badgeId = R.drawable.ic_badge_follower_v2;
                break;
            case "followee_photo_poll":
                badgeId = R.drawable.ic_badge_follower_photo_poll_v2;
                break;
            case "reward":
                badgeId = R.drawable.ic_badge_reward_v2;
                break;
            // These announcement and call-to-action types are listed but assign nothing, so they
            // get the same default badge as the default branch.
            case "shoutout_available":
            case "shout_out_announcement":
            case "shout_out_cta":
            case "registration":
            case "text":
            case "discovery_notification":
            case "photo_poll_announcement":
            case "premium_moods_announcement":
            case "premium_moods_cta":
            case "summer_moods_cta":
            case "answer_threads_announcement":
            case "premium_moods_pack3_announcement":
                break;
            default:
                break;
        }
        return badgeId;
    }

    /**
     * Begins with ic_placeholder_default. There is no default branch, so any string not matched
     * keeps that drawable. The anonymous-question, anonymous-shoutout and anonymous-like types get
     * the incognito placeholder, and most user-content types share ic_placeholder_default_v3.
     */
    public static int getPlaceholder(final String gcmType) {
        int placeholderId = R.drawable.ic_placeholder_default;
        switch (gcmType) {
            case "anonymous_question":
            case "question_anon":
            case "anonymous_shoutout":
            case "anonymous_like":
                placeholderId = R.drawable.ic_placeholder_incognito_v2;
                break;
            case "like":
            case "public_question":
            case "public_question_with_coins":
            case "public_shoutout":
            case "public_shoutout_with_coins":
            case "answer":
            case "answer_with_coins":
            case "shoutout_answer":
            case "registration":
            case "mention_answer":
            case "mention_question":
            case "photo_poll_mention":
            case "friend_answer":
            case "thread_friend_answer":
            case "friend_background":
            case "friend_avatar":
            case "friend_joined":
            case "friend_emoodji":
            case "photo_poll":
            case "photo_poll_vote":
            case "pin_post":
            case "thread_answer":
            case "thread_answer_with_coins":
            case "thread_question":
            case "thread_question_with_coins":
            case "thread_question_anonymous":
            case "thread_question_anon_with_coins":
            case "followee_photo_poll":
            case "reward":
                placeholderId = R.drawable.ic_placeholder_default_v3;
                break;
            // These two types resolve to badge_question_android even though they are in the
            // placeholder lookup. For example, "new_follower" gives badge_question_android here
            // and ic_badge_follower_v2 from getBadge.
            case "new_follower":
            case "likes_thread_answers":
                placeholderId = R.drawable.badge_question_android;
                break;
            case "shoutout_available":
            case "shout_out_announcement":
            case "shout_out_cta":
                placeholderId = R.drawable.ic_placeholder_shout_out;
                break;
            case "premium_moods_announcement":
                placeholderId = R.drawable.ic_placeholder_premium_moods;
                break;
            // The easter types appear only in this method, so getBadge gives them
            // ic_badge_default.
            case "easter_start_cta":
                placeholderId = R.drawable.ic_placeholder_easter_start_cta;
                break;
            case "easter_hatched_cta":
                placeholderId = R.drawable.ic_placeholder_easter_sleeping_emoodji_announcement;
                break;
            case "premium_moods_cta":
                placeholderId = R.drawable.ic_placeholder_premium_moods_cta;
                break;
            case "premium_moods_pack3_announcement":
                placeholderId = R.drawable.ic_placeholder_premium_moods_pack3_announcement;
                break;
            case "summer_moods_cta":
                placeholderId = R.drawable.ic_placeholder_summer_moods_pack_cta;
                break;
            case "photo_poll_announcement":
                placeholderId = R.drawable.ic_placeholder_photo_poll_announcement;
                break;
            case "answer_threads_announcement":
                placeholderId = R.drawable.ic_placeholder_answer_threads_announcement;
                break;
            // These two cases assign nothing, so "text" and "discovery_notification" keep
            // ic_placeholder_default like any unlisted string.
            case "text":
            case "discovery_notification":
                break;
        }
        return placeholderId;
    }

    /**
     * The explicit cases fold several raw strings into one constant, for example
     * "thread_answer_with_coins" to ANSWER and "followee_photo_poll" to PHOTO_POLL. Plain strings
     * such as "answer" or "like" have no case of their own. They fall through to findByName, which
     * matches ANSWER and LIKE by ignoring case. The result may be null, so callers must check it.
     */
    public static PushNotificationType getPushNotificationType(final String pushType) {
        PushNotificationType pushNotificationType;
        switch (pushType) {
            case "thread_answer":
            case "thread_answer_with_coins":
            case "answer_with_coins":
                pushNotificationType = PushNotificationType.ANSWER;
                break;
            case "thread_question":
            case "thread_question_with_coins":
            case "public_question":
            case "public_question_with_coins":
            case "question_anon":
            case "anonymous_question":
            case "thread_question_anonymous":
            case "thread_question_anon_with_coins":
                pushNotificationType = PushNotificationType.QUESTION;
                break;
            case "mention_answer":
            case "mention_question":
                pushNotificationType = PushNotificationType.MENTION;
                break;
            // This type maps explicitly to OTHER rather than going through the name lookup.
            case "thread_friend_answer":
                pushNotificationType = PushNotificationType.OTHER;
                break;
            case "pin_post":
                pushNotificationType = PushNotificationType.FRIEND_PINNED_POST;
                break;
            case "friend_emoodji":
                pushNotificationType = PushNotificationType.FRIEND_MOOD;
                break;
            case "discovery_notification":
                pushNotificationType = PushNotificationType.DISCOVERY;
                break;
            case "shout_out_announcement":
                pushNotificationType = PushNotificationType.SHOUT_OUT_LAUNCH;
                break;
            case "shout_out_cta":
            case "shoutout_answer":
                pushNotificationType = PushNotificationType.SHOUT_OUT;
                break;
            case "likes_thread_answers":
                pushNotificationType = PushNotificationType.LIKE;
                break;
            case "photo_poll_vote":
            case "photo_poll":
            case "photo_poll_announcement":
            case "photo_poll_mention":
            case "followee_photo_poll":
                pushNotificationType = PushNotificationType.PHOTO_POLL;
                break;
            case "answer_threads_announcement":
                pushNotificationType = PushNotificationType.THREAD_LAUNCH;
                break;
            // Any string not listed above is resolved only by matching an enum constant name.
            default:
                pushNotificationType = findByName(pushType);
                break;
        }
        return pushNotificationType;
    }

    /**
     * Scans PushNotificationType.values() in declaration order and compares each name() to the
     * input ignoring case, so "mention" and "MENTION" both return MENTION. The first match wins.
     */
    private static PushNotificationType findByName(final String pushType) {
        final PushNotificationType[] values = PushNotificationType.values();
        for (PushNotificationType type : values) {
            if (pushType.equalsIgnoreCase(type.name())) {
                return type;
            }
        }
        // The string matched no constant name, so null is returned instead of a fallback type.
        return null;
    }
}
