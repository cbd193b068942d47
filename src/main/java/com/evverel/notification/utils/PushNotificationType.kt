/*
 * Declares the push notification kinds as plain constants with no fields or methods; each
 * constant's name and ordinal follow declaration order, so reordering or renaming changes any
 * value derived from them.
 */
package com.evverel.notification.utils

/**
 * Entries from DISCOVERY onward come after OTHER, under the note on older pushes. Lookup by name
 * is exact, so SHOUT_OUT and SHOUTOUT are distinct constants, as are LIKE and LIKES.
 */
enum class PushNotificationType {
    ANSWER,
    ANSWER_REWARD,
    LIKE,
    QUESTION,
    MENTION,
    REGISTRATION,
    NEW_FOLLOWER,
    CUSTOM_PUSH,
    FRIEND_JOINED,
    FRIEND_ANSWER,
    FRIEND_AVATAR,
    FRIEND_BACKGROUND,
    FRIEND_MOOD,
    PHOTO_POLL,
    SHOUT_OUT,
    MAU_SHOUT_OUT,
    PREMIUM_MOODS_ANNOUNCEMENT,
    PREMIUM_MOODS_CTA,
    THREAD_QUESTION,
    THREAD_ANSWER,
    INVITE_FRIENDS,
    LOCAL,
    AFM_EARNED,
    AFM_EXPIRED,
    ONE_CLICK_REG,
    PRIVACY_POLICY_UPDATE,
    ANON_LIKE,
    SECRET_ANSWER,
    DAILY_BONUS,
    UNFINISHED_ANSWER,
    CHAT_MESSAGE,
    PRIVATE_CHAT_MESSAGE,
    PERSONAL_QUESTIONS,
    LIKES,
    ANSWERS,
    SHOUTOUT,
    OTHER,
    // Types of the older pushes.
    DISCOVERY,
    VALENTINE_LAUNCH,
    FRIEND_PINNED_POST,
    PHONE_CONTACT_FOUND,
    SHOUT_OUT_LAUNCH,
    THREAD_LAUNCH,
    SCHOOLS_LAUNCH
}
