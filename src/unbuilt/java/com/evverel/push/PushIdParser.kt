/*
 * Turns a push payload into the notification object that will render it. parse reads type_id from
 * the bundle, and a single when expression maps each known id to a notification class. The same
 * context and bundle are passed through to that class. Every id that is not listed ends in
 * OtherPushNotification.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle

import com.evverel.R

/**
 *  Maps the type id of a push payload to the notification that shows it
 */
internal class PushIdParser {

    fun parse(context: Context, data: Bundle): PushNotificationBase {
        // type_id arrives as a string, and a missing key becomes -1, which no branch lists. A
        // value that is present but not numeric makes toInt throw NumberFormatException out of
        // parse. A value that is not a string makes getString return null, so the !! throws.
        val notificationTypeId: Int = if (data.containsKey("type_id"))
            data.getString("type_id")!!.toInt()
        else
            -1

        // Each id appears in only one branch, so the order of the branches has no effect. Ids such
        // as 11, 12, 20 or 22 match nothing and take the else branch.
        return when (notificationTypeId) {
            0 -> CustomPushNotification(context, data)
            // Both 5 and 6 build a QuestionNotification, which reads type_id again to pick its
            // placeholder image.
            5, // question
            6 // open question
            -> QuestionNotification(context, data)

            7 // answer
            -> AnswerNotification(context, data)

            8 -> RegistrationNotification(context, data)

            9,
            10,
            73
            -> MentionNotification(context, data)

            1,
            2,
            3,
            4
            -> LikeNotification(context, data)

            51 -> OneClickRegistrationNotification(context, data)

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

            // Ids 27 and 29 share one class and differ only in the string resource passed as the
            // third argument.
            27 -> ShoutoutAvailableNotification(context, data, R.string.notifications_shoutouts_available_again)

            29 -> ShoutoutAvailableNotification(context, data, R.string.notifications_shoutouts_cta)

            31 -> ShoutoutAnswerNotification(context, data)

            33 -> PremiumMoodsCTANotification(context, data)

            32 -> PremiumMoodsLaunchtNotification(context, data)

            34, 37 -> ThreadQuestionNotification(context, data)

            35 -> ThreadAnswerNotification(context, data)

            36 -> ThreadFriendAnswerNotification(context, data)

            55 -> AnswerRewardNotification(context, data)

            56 -> NewFollowerNotification(context, data)

            57 -> FolloweePhotoPollNotification(context, data)

            44 -> ValentineLaunchNotification(context, data)

            47 -> InviteFriendsNotification(context, data)

            48 -> AFMEarnedNotification(context, data)

            49 -> AFMExpiredNotification(context, data)

            52 -> PrivacyPolicyUpdate(context, data)

            53 -> AnonLikeNotification(context, data)

            // Ids 58 and 63 map to the public coin question and shoutout classes. Their messages
            // show a name only when user_name is in the payload.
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

            76, 77 -> MAUShoutoutQuestionNotification(context, data)

            74 -> ChatMessageNotification(context, data)

            75 -> PrivateChatMessageNotification(context, data)

            else -> OtherPushNotification(context, data)
        }
    }
}
