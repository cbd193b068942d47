/*
 * Holds unread counts from the server and derives per-tab badge totals from them, adding some
 * fields only when the matching AppConfiguration flag is on. Flags are read on each getter call,
 * so results follow the current configuration rather than a value fixed when the object was built.
 * totalCount is the sum of the likes, answers, questions and other getters, and the empty checks
 * compare those sums with zero. Parceling writes the nested NotificationCount and then
 * directMessages, and CREATOR reads them back in that order.
 */
package com.evverel.network.response

import android.os.Parcel
import android.os.Parcelable
import com.evverel.configuration.AppConfiguration
import com.evverel.model.domain.notification.NotificationCount
import com.google.gson.annotations.SerializedName
import org.koin.core.Koin
import org.koin.core.KoinComponent

data class NotificationCountResponse(
    val notifications: NotificationCount = NotificationCount(),
    @SerializedName("direct_messages") val directMessages: Int = 0
) : Parcelable, KoinComponent {

    val registrationsCount: Int
        get() = notifications.registrations

    /**
     * Photo poll votes are counted as likes.
     */
    val likesCount: Int
        get() =
            notifications.likes +
                    notifications.photopoll_votes

    val giftCount: Int
        get() = notifications.gifts

    /**
     * Reports 0 when the coins animation flag is off, whatever the server sent.
     */
    val coinsCount: Int
        get() =
            if (AppConfiguration.instance().isCoinsAnimationOnProfileEnabled) {
                notifications.coins
            } else {
                0
            }

    /**
     * Example: answers 2, thread_answers 1 and chat_messages 3, with answer chat on and private
     * chat off, gives 6.
     */
    val answersCount: Int
        get() {
            var count: Int =
                notifications.answers +
                        notifications.thread_answers

            if (AppConfiguration.instance().isAnswerChatEnabled) {
                count += notifications.chat_messages
            }

            if (AppConfiguration.instance().isPrivateChatEnabled) {
                count += notifications.private_chat_messages
            }

            return count
        }

    /**
     * Adds notifications.shoutouts to the personal questions only when shoutouts are enabled. With
     * questions 1, thread_questions 2 and shoutouts 4, the result is 7 if enabled and 3 if not.
     */
    val questionsCount: Int
        get() {
            val count: Int = personalQuestionsCount

            return if (AppConfiguration.instance().isShoutoutEnabled) {
                count + notifications.shoutouts
            } else {
                count
            }
        }

    val personalQuestionsCount: Int
        get() =
            notifications.questions +
                    notifications.thread_questions

    val shoutoutsCount: Int
        get() = notifications.shoutouts_num

    private val followeePhotoPollsCount: Int
        get() =
            if (AppConfiguration.instance().isFriendCreatedPhotoPollPushEnabled) {
                notifications.followee_photopolls
            } else {
                0
            }

    private val rewardsCount: Int
        get() =
            if (AppConfiguration.instance().isAnswerRewardPushEnabled) {
                notifications.answer_rewards
            } else {
                0
            }

    private val secretAnswersCount: Int
        get() =
            if (AppConfiguration.instance().isSecretAnswersDisplayEnabled) {
                notifications.unlocked_secret_answers + notifications.secret_mentions
            } else {
                0
            }

    /**
     * Includes registrations and gifts, which also have their own getters. It also adds the three
     * flag-gated private counts, each of which is 0 when its flag is off.
     */
    val otherNotificationsCount: Int
        get() =
            notifications.registrations +
                    notifications.gifts +
                    notifications.mentions +
                    notifications.friend_join +
                    notifications.friend_answers +
                    notifications.friend_avatars +
                    notifications.friend_moods +
                    notifications.friend_backgrounds +
                    notifications.photopolls +
                    notifications.photopoll_mentions +
                    notifications.shoutout_answers +
                    notifications.thread_friend_answers +
                    notifications.friend_joined_by_invite +
                    followeePhotoPollsCount +
                    rewardsCount +
                    secretAnswersCount

    /**
     * Leaves out coinsCount, shoutoutsCount, directMessages and threads_updated.
     */
    val totalCount: Int
        get() = likesCount + answersCount + questionsCount + otherNotificationsCount

    val isTotalCountEmpty: Boolean
        get() = totalCount <= 0

    val isQuestionCountEmpty: Boolean
        get() = questionsCount <= 0

    /**
     * Checks the raw shoutouts field, whether or not shoutouts are enabled for questionsCount.
     */
    val isUnreadShoutoutCountEmpty: Boolean
        get() = notifications.shoutouts <= 0

    val isAnswerCountEmpty: Boolean
        get() = answersCount <= 0

    val isLikeCountEmpty: Boolean
        get() = likesCount <= 0

    val isCoinsCountEmpty: Boolean
        get() = coinsCount <= 0

    fun isOtherNotificationsEmpty(): Boolean {
        return otherNotificationsCount == 0
    }

    fun getThreadQuestionsCount(): Int {
        return notifications.thread_questions
    }

    val threadsUpdatedCount: Int
        get() = notifications.threads_updated


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel, with NotificationCount first and then
     * directMessages, or reading back yields the wrong values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        notifications.writeToParcel(dest, flags)
        dest.writeInt(directMessages)
    }

    companion object CREATOR : Parcelable.Creator<NotificationCountResponse> {
        override fun createFromParcel(parcel: Parcel): NotificationCountResponse {
            return NotificationCountResponse(NotificationCount.CREATOR.createFromParcel(parcel), parcel.readInt())
        }

        override fun newArray(size: Int): Array<NotificationCountResponse?> {
            return arrayOfNulls(size)
        }
    }
}
