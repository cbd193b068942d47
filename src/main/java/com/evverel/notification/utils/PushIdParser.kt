/*
 * Turns the data bundle of an incoming push message into the notification object that will display
 * it, choosing the class from the numeric "type_id" entry. The single method, parse, reads and
 * converts that entry and then walks one when expression. Every branch passes the same Context and
 * Bundle to the chosen constructor, so each notification class reads whatever other fields it
 * needs from the bundle itself. The result is typed as PushNotificationBase, whose prepare method
 * produces the Android Notification.
 */
package com.evverel.notification.utils

import android.content.Context
import android.os.Bundle

import com.evverel.R
import com.evverel.notification.push.AFMEarnedNotification
import com.evverel.notification.push.AFMExpiredNotification
import com.evverel.notification.push.CustomPushNotification
import com.evverel.notification.push.InviteFriendsNotification
import com.evverel.notification.push.LikesPushNotification
import com.evverel.notification.push.MentionNotification
import com.evverel.notification.push.OtherPushNotification
import com.evverel.notification.push.PersonalQuestionsPushNotification
import com.evverel.notification.push.PrivacyPolicyUpdate
import com.evverel.notification.push.ShoutoutAnswersPushNotification
import com.evverel.notification.push.ShoutoutPushNotification
import com.evverel.notification.push.answer.AnswerNotification
import com.evverel.notification.push.answer.AnswerRewardNotification
import com.evverel.notification.push.answer.AnswerWithCoinsNotification
import com.evverel.notification.push.answer.UnlockedSecretAnswerNotification
import com.evverel.notification.push.chat.ChatMessageNotification
import com.evverel.notification.push.chat.PrivateChatMessageNotification
import com.evverel.notification.push.dailybonus.DailyBonusMissedNotification
import com.evverel.notification.push.dailybonus.DailyBonusReminderNotification
import com.evverel.notification.push.follow.FolloweePhotoPollNotification
import com.evverel.notification.push.follow.NewFollowerNotification
import com.evverel.notification.push.friend.FriendAnswerNotification
import com.evverel.notification.push.friend.FriendAvatarNotification
import com.evverel.notification.push.friend.FriendBackgroundNotification
import com.evverel.notification.push.friend.FriendJoinedNotification
import com.evverel.notification.push.friend.FriendMoodNotification
import com.evverel.notification.push.like.AnonLikeNotification
import com.evverel.notification.push.like.LikeNotification
import com.evverel.notification.push.mood.PremiumMoodsCTANotification
import com.evverel.notification.push.mood.PremiumMoodsLaunchtNotification
import com.evverel.notification.push.photopoll.PhotoPollAnnouncementNotification
import com.evverel.notification.push.photopoll.PhotoPollMentionNotification
import com.evverel.notification.push.photopoll.PhotoPollNotification
import com.evverel.notification.push.photopoll.PhotoPollVoteNotification
import com.evverel.notification.push.question.AnonQuestionWithCoinsAndTextNotification
import com.evverel.notification.push.question.AnonQuestionWithCoinsNotification
import com.evverel.notification.push.question.PublicQuestionWithCoinsAndTextNotification
import com.evverel.notification.push.question.PublicQuestionWithCoinsNotification
import com.evverel.notification.push.question.QuestionNotification
import com.evverel.notification.push.registration.OneClickRegistrationNotification
import com.evverel.notification.push.registration.RegistrationNotification
import com.evverel.notification.push.shoutout.AnonShotoutWithCoinsNotification
import com.evverel.notification.push.shoutout.MAUShoutoutQuestionNotification
import com.evverel.notification.push.shoutout.PublicShotoutWithCoinsNotification
import com.evverel.notification.push.shoutout.ShoutoutAnswerNotification
import com.evverel.notification.push.shoutout.ShoutoutAvailableNotification
import com.evverel.notification.push.shoutout.ShoutoutQuestionNotification
import com.evverel.notification.push.thread.ThreadAnonQuestionWithCoinsNotification
import com.evverel.notification.push.thread.ThreadAnswerNotification
import com.evverel.notification.push.thread.ThreadAnswerWithCoinsNotification
import com.evverel.notification.push.thread.ThreadFriendAnswerNotification
import com.evverel.notification.push.thread.ThreadQuestionNotification
import com.evverel.notification.push.thread.ThreadQuestionWithCoinsNotification

/**
 * Keeps no state of its own, so one instance can serve any number of parse calls.
 */
class PushIdParser {
    /**
     * Returns a new notification object on each call and caches nothing, so parsing the same
     * bundle twice builds two separate objects that share that Bundle instance.
     */
    fun parse(context: Context, data: Bundle): PushNotificationBase {
        // A bundle without the key gets -1, which no literal branch below lists, so it is decided
        // by the TYPE_ID branches or falls to OtherPushNotification.
        val typeId = if (data.containsKey("type_id")) {
            // The value is stored as a string and parsed here. A key mapped to null makes the !!
            // throw NullPointerException, and text that is not a decimal integer, such as "7a",
            // makes toInt throw NumberFormatException, so parse gives no fallback object for those
            // inputs.
            data.getString("type_id")!!.toInt()
        } else {
            -1
        }

        // Branches are tested top to bottom and the first match wins, so a value listed both in a
        // literal branch and in one of the TYPE_ID constants further down is handled by the
        // earlier literal branch. Values with no branch at all, for example 11 or 12 unless a
        // TYPE_ID covers them, end in OtherPushNotification.
        return when (typeId) {
            0 -> CustomPushNotification(context, data)
            // Four type values share one class, and it receives the same raw bundle, so any
            // distinction between them is left to LikeNotification.
            1, 2, 3, 4 -> LikeNotification(context, data)
            5, 6 -> QuestionNotification(context, data)
            7 -> AnswerNotification(context, data)
            8 -> RegistrationNotification(context, data)
            // Type 73 joins 9 and 10 here, so all three build a MentionNotification, while 71 and
            // 72 have no literal branch.
            9, 10, 73 -> MentionNotification(context, data)
            13 -> FriendJoinedNotification(context, data)
            14 -> FriendAnswerNotification(context, data)
            15 -> FriendAvatarNotification(context, data)
            16 -> FriendBackgroundNotification(context, data)
            17 -> FriendMoodNotification(context, data)
            18 -> PhotoPollNotification(context, data)
            19 -> PhotoPollVoteNotification(context, data)
            21 -> PhotoPollMentionNotification(context, data)
            23 -> PhotoPollAnnouncementNotification(context, data)
            25, 26 -> ShoutoutQuestionNotification(context, data)
            // Types 27 and 29 build the same class and differ only in the string resource handed
            // in as the third argument; these are the only constructor calls here with more than
            // two arguments.
            27 -> ShoutoutAvailableNotification(context, data, R.string.notifications_shoutouts_available_again)
            29 -> ShoutoutAvailableNotification(context, data, R.string.notifications_shoutouts_cta)
            31 -> ShoutoutAnswerNotification(context, data)
            32 -> PremiumMoodsLaunchtNotification(context, data)
            33 -> PremiumMoodsCTANotification(context, data)
            // 34 and 37 map to ThreadQuestionNotification, while 35 and 36, which lie between
            // them, map to other thread classes.
            34, 37 -> ThreadQuestionNotification(context, data)
            35 -> ThreadAnswerNotification(context, data)
            36 -> ThreadFriendAnswerNotification(context, data)
            47 -> InviteFriendsNotification(context, data)
            48 -> AFMEarnedNotification(context, data)
            49 -> AFMExpiredNotification(context, data)
            51 -> OneClickRegistrationNotification(context, data)
            52 -> PrivacyPolicyUpdate(context, data)
            53 -> AnonLikeNotification(context, data)
            55 -> AnswerRewardNotification(context, data)
            56 -> NewFollowerNotification(context, data)
            57 -> FolloweePhotoPollNotification(context, data)
            58 -> PublicQuestionWithCoinsNotification(context, data)
            59 -> AnonQuestionWithCoinsNotification(context, data)
            60 -> AnonQuestionWithCoinsAndTextNotification(context, data)
            61 -> ThreadQuestionWithCoinsNotification(context, data)
            62 -> ThreadAnonQuestionWithCoinsNotification(context, data)
            63 -> PublicShotoutWithCoinsNotification(context, data)
            64 -> AnonShotoutWithCoinsNotification(context, data)
            65 -> AnswerWithCoinsNotification(context, data)
            66 -> ThreadAnswerWithCoinsNotification(context, data)
            67 -> PublicQuestionWithCoinsAndTextNotification(context, data)
            68 -> UnlockedSecretAnswerNotification(context, data)
            69 -> DailyBonusReminderNotification(context, data)
            70 -> DailyBonusMissedNotification(context, data)
            74 -> ChatMessageNotification(context, data)
            75 -> PrivateChatMessageNotification(context, data)
            // Two literal values share this class; after this line come the branches keyed by
            // constants defined on the notification classes themselves.
            76, 77 -> MAUShoutoutQuestionNotification(context, data)
            in ShoutoutPushNotification.TYPE_ID -> ShoutoutPushNotification(context, data)
            in PersonalQuestionsPushNotification.TYPE_ID -> PersonalQuestionsPushNotification(context, data)
            // Unlike the two branches above it, which test membership with in and so need a
            // TYPE_ID that is a collection or range, this branch and the next compare with
            // equality against a single value.
            ShoutoutAnswersPushNotification.TYPE_ID -> ShoutoutAnswersPushNotification(context, data)
            // Anything not matched by now, including -1 when no constant covers it, goes to
            // OtherPushNotification.
            LikesPushNotification.TYPE_ID -> LikesPushNotification(context, data)

            else -> OtherPushNotification(context, data)
        }
    }

}
