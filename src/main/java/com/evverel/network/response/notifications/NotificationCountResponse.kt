/*
 * Turns raw notification counters into the badge totals that the client shows, and adds counts for
 * direct messages and sent shoutouts. Gson fills the snake_case fields through SerializedName, and
 * Parcelize lets the object pass between Android components. Each derived getter reads
 * AppConfiguration.instance() whenever it is called, so its result follows the current feature
 * flags rather than the flags at parse time. Turning a flag off drops its counter to zero in every
 * total that uses it.
 */
package com.evverel.network.response.notifications

import android.os.Parcelable
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.model.domain.notification.NotificationCount
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.koin.core.KoinComponent

@Parcelize
data class NotificationCountResponse(
    val notifications: NotificationCount = NotificationCount(),
    @SerializedName("direct_messages")
    val directMessages: Int = 0,
    @SerializedName("sent_shoutouts")
    val sentShoutouts: Int = 0
) : Parcelable, KoinComponent {

    val registrationsCount
        get() = notifications.registrations

    /**
     * Photo poll votes count as likes, so 2 likes and 3 votes give 5.
     */
    val likesCount
        get() = notifications.likes + notifications.photopoll_votes

    val giftCount
        get() = notifications.gifts

    /**
     * Coins are only counted when the coins animation on profile is enabled.
     */
    val coinsCount
        get() = if (AppConfiguration.instance().isCoinsAnimationOnProfileEnabled())
            notifications.coins
        else
            0

    val answersCount: Int
        get() {
            // With 2 answers, 1 thread answer, 3 chat messages (answer chat on) and 4 private
            // messages (private chat off), the result is 2+1+3+0 = 6.
            val answersAndThreadsAnswers = notifications.answers + notifications.thread_answers
            val chatMessages = if (AppConfiguration.instance().isAnswerChatEnabled()) notifications.chat_messages else 0
            val privateChatMessages = if (AppConfiguration.instance().isPrivateChatEnabled())
                notifications.private_chat_messages
            else
                0
            return answersAndThreadsAnswers + chatMessages + privateChatMessages
        }

    val answerChatMessages: Int
        get() = if (AppConfiguration.instance().isAnswerChatEnabled())
            notifications.chat_messages
        else
            0

    val questionsCount: Int
        get() {
            val questionsAndThreadQuestions = personalQuestionsCount
            // This local value hides the shoutoutsCount property; unlike that property, it is zero
            // when shoutouts are disabled.
            val shoutoutsCount = if (AppConfiguration.instance().isShoutoutEnabled()) notifications.shoutouts else 0
            return questionsAndThreadQuestions + shoutoutsCount
        }

    val personalQuestionsCount: Int
        get() {
            return notifications.questions + notifications.thread_questions
        }

    val shoutoutsCount: Int
        get() = notifications.shoutouts

    private val followeePhotoPollsCount: Int
        get() = if (AppConfiguration.instance().isFriendCreatedPhotoPollPushEnabled()) {
            notifications.followee_photopolls
        } else {
            0
        }

    private val rewardsCount: Int
        get() = if (AppConfiguration.instance().isAnswerRewardPushEnabled()) {
            notifications.answer_rewards
        } else {
            0
        }

    /**
     * Either unlocked secret answers or new mentions on a secret question.
     */
    private val secretAnswersCount: Int
        get() = if (AppConfiguration.instance().isSecretAnswersDisplayEnabled())
            notifications.unlocked_secret_answers + notifications.secret_mentions
        else
            0

    /**
     * Registrations and gifts are summed here as well as exposed through their own getters, so
     * totalCount counts them once, through this sum. Only the last three terms depend on flags.
     */
    val otherNotificationsCount
        get() = notifications.registrations + notifications.gifts + notifications.mentions +
            notifications.friend_join + notifications.friend_answers + notifications.friend_avatars +
            notifications.friend_moods + notifications.friend_backgrounds + notifications.photopolls +
            notifications.photopoll_mentions + notifications.shoutout_answers + notifications.thread_friend_answers +
            notifications.friend_joined_by_invite + followeePhotoPollsCount + rewardsCount + secretAnswersCount

    val sentShoutoutsCount: Int
        get() {
            return if (AppConfiguration.instance().isInboxSentShoutoutsEnabled()) sentShoutouts else 0
        }

    /**
     * Coins and directMessages are left out. For example, likes 5, answers 6, questions 2, other 4
     * and sent shoutouts 0 give 17.
     */
    val totalCount
        get() = likesCount + answersCount + questionsCount + otherNotificationsCount + sentShoutoutsCount

    /**
     * A total that is zero or negative counts as empty.
     */
    val isTotalCountEmpty
        get() = totalCount <= 0

    val isQuestionCountEmpty
        get() = questionsCount <= 0

    /**
     * Reads the raw shoutout counter, so the shoutout flag has no effect on this check.
     */
    val isUnreadShoutoutCountEmpty
        get() = notifications.shoutouts <= 0

    val isAnswerCountEmpty
        get() = answersCount <= 0

    val isLikeCountEmpty
        get() = likesCount <= 0

    val isCoinsCountEmpty
        get() = coinsCount <= 0

    /**
     * Uses == 0, not <= 0, so a negative sum is not treated as empty.
     */
    val isOtherNotificationsEmpty
        get() = otherNotificationsCount == 0

    val threadQuestionsCount
        get() = notifications.thread_questions

    val threadsUpdatedCount
        get() = notifications.threads_updated

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
