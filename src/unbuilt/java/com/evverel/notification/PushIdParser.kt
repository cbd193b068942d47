/*
 * Maps the type_id extra of an incoming push Bundle to the notification class that renders it.
 * parse reads the id, picks a class in a single when expression, and passes it the same Context
 * and Bundle, so each notification reads its own fields directly from the push data. Ids with no
 * branch fall to OtherPushNotification, so parse returns an object for any numeric or missing id.
 * The parser keeps no state, so one instance can serve many pushes.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import com.evverel.R

class PushIdParser {
    fun parse(context: Context, data: Bundle): PushNotificationBase {
        // A missing type_id becomes -1, which matches no branch. A key that is present but holds
        // null fails the !! with NullPointerException, and text that isn't numeric makes
        // Integer.valueOf throw NumberFormatException. Neither exception is caught here.
        val pushType = if (data.containsKey("type_id")) Integer.valueOf(data.getString("type_id")!!) else -1
        val newPush: PushNotificationBase

        // Push type ids as sent by the server
        when (pushType.toInt()) {
            // Example: type_id "3" falls in the range 1..4 and gives LikeNotification, while "11",
            // "12" or "22" match no branch and reach the else case.
            0 -> newPush = CustomPushNotification(context, data)
            in 1..4 -> newPush = LikeNotification(context, data)
            5, 6 -> newPush = QuestionNotification(context, data)
            7 -> newPush = AnswerNotification(context, data)
            8 -> newPush = RegistrationNotification(context, data)
            9, 10, 73 -> newPush = MentionNotification(context, data)
            13 -> newPush = FriendJoinedNotification(context, data)
            14 -> newPush = FriendAnswerNotification(context, data)
            15 -> newPush = FriendAvatarNotification(context, data)
            16 -> newPush = FriendBackgroundNotification(context, data)
            17 -> newPush = FriendMoodNotification(context, data)
            // 18 and 19 build different classes, but both report PHOTO_POLL from getTypeId.
            18 -> newPush = PhotoPollNotification(context, data)
            19 -> newPush = PhotoPollVoteNotification(context, data)
            20 -> newPush = DiscoveryNotification(context, data)
            21 -> newPush = PhotoPollMentionNotification(context, data)
            23 -> newPush = PhotoPollAnnouncementNotification(context, data)
            25, 26 -> newPush = ShoutoutQuestionNotification(context, data)
            // 27 and 29 share one class and differ only in the string resource passed as the third
            // argument.
            27 -> newPush = ShoutoutAvailableNotification(context, data, R.string.notifications_shoutouts_available_again)
            29 -> newPush = ShoutoutAvailableNotification(context, data, R.string.notifications_shoutouts_cta)
            31 -> newPush = ShoutoutAnswerNotification(context, data)
            32 -> newPush = PremiumMoodsLaunchtNotification(context, data)
            33 -> newPush = PremiumMoodsCTANotification(context, data)
            34, 37 -> newPush = ThreadQuestionNotification(context, data)
            35 -> newPush = ThreadAnswerNotification(context, data)
            36 -> newPush = ThreadFriendAnswerNotification(context, data)
            44 -> newPush = ValentineLaunchNotification(context, data)
            47 -> newPush = InviteFriendsNotification(context, data)
            48 -> newPush = AFMEarnedNotification(context, data)
            49 -> newPush = AFMExpiredNotification(context, data)
            51 -> newPush = OneClickRegistrationNotification(context, data)
            52 -> newPush = PrivacyPolicyUpdate(context, data)
            53 -> newPush = AnonLikeNotification(context, data)
            55 -> newPush = AnswerRewardNotification(context, data)
            56 -> newPush = NewFollowerNotification(context, data)
            57 -> newPush = FolloweePhotoPollNotification(context, data)
            // 58 and 67 map to the plain and the with-text variants. The class for 67 extends the
            // one for 58 and changes only the message.
            58 -> newPush = PublicQuestionWithCoinsNotification(context, data)
            59 -> newPush = AnonQuestionWithCoinsNotification(context, data)
            60 -> newPush = AnonQuestionWithCoinsAndTextNotification(context, data)
            61 -> newPush = ThreadQuestionWithCoinsNotification(context, data)
            62 -> newPush = ThreadAnonQuestionWithCoinsNotification(context, data)
            63 -> newPush = PublicShotoutWithCoinsNotification(context, data)
            64 -> newPush = AnonShotoutWithCoinsNotification(context, data)
            65 -> newPush = AnswerWithCoinsNotification(context, data)
            66 -> newPush = ThreadAnswerWithCoinsNotification(context, data)
            67 -> newPush = PublicQuestionWithCoinsAndTextNotification(context, data)
            68 -> newPush = UnlockedSecretAnswerNotification(context, data)
            69 -> newPush = DailyBonusReminderNotification(context, data)
            70 -> newPush = DailyBonusMissedNotification(context, data)
            74 -> newPush = ChatMessageNotification(context, data)
            75 -> newPush = PrivateChatMessageNotification(context, data)
            else -> newPush = OtherPushNotification(context, data)
        }
        // newPush is assigned on every branch, including else, so it is always initialised here.
        return newPush
    }
}
