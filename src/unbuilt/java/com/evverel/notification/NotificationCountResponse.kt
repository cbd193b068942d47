/*
 * Wraps the server's raw Count and derives the badge totals shown in the app. Each getter re-reads
 * AppConfiguration, and some read AppPreferences, on every call, so a feature flag that is off
 * removes its counter from the sums. Parcelling writes and reads only the Count.
 */
package com.evverel.notification

import android.os.Parcel
import android.os.Parcelable
import com.evverel.configuration.AppConfiguration
import com.evverel.util.AppPreferences

data class NotificationCountResponse(
        private val count: Count = Count()) : Parcelable {

    val likesCount: Int
        get() = with(count) {
            // For example, likes 2, photopoll_votes 1 and thread_likes 3 give 3 with like-all off
            // and 6 with it on.
            likes + photopoll_votes + if (AppConfiguration.instance().isLikeAllEnabled) thread_likes else 0
        }

    val coinsCount: Int
        get() = if (AppConfiguration.instance().isCoinsAnimationOnProfileEnabled) count.coins else 0

    val answersCount: Int
        get() = count.answers + if (AppConfiguration.instance().isAnswerThreadsEnabled) count.thread_answers else 0

    val questionsCount: Int
        get() = with(count) {
            // Shoutouts are added only when the config flag and the inbox preference are both
            // true.
            questions +
                    (if (AppConfiguration.instance().isShoutoutEnabled
                            && AppPreferences.instance().shouldShowShoutoutInInbox()) shoutouts else 0) +
                    (if (AppConfiguration.instance().isAnswerThreadsEnabled) thread_questions else 0)
        }

    val shoutoutsCount: Int
        get() = count.shoutouts_num

    private val pinnedPostsCount: Int
        get() = if (AppConfiguration.instance().isPinnedPostsEnabled) count.pin_post else 0

    private val followeePhotoPollsCount: Int
        get() = if (AppConfiguration.instance().isFriendCreatedPhotoPollPushEnabled) count.followee_photopolls else 0

    private val phoneContactsFoundCount: Int
        get() = if (AppConfiguration.instance().isConnectContactsEnabled) count.phone_contact_found else 0

    private val rewardsCount: Int
        get() = if (AppConfiguration.instance().isAnserRewardPushEnabled) count.answer_rewards else 0

    val otherNotificationsCount: Int
        get() = with(count) {
            // The private gated counters are summed here, so each contributes 0 when its flag is
            // off.
            registrations + gifts + mentions + friend_join + friend_answers + friend_avatars +
                    friend_moods + friend_backgrounds + photopolls + photopoll_mentions +
                    pinnedPostsCount + shoutout_answers + thread_friend_answers +
                    friend_joined_by_invite + phoneContactsFoundCount + followeePhotoPollsCount +
                    rewardsCount
        }

    val totalCount: Int
        get() = likesCount + answersCount + questionsCount + otherNotificationsCount

    val isTotalCountEmpty: Boolean
        get() = totalCount <= 0

    val isQuestionCountEmpty: Boolean
        get() = questionsCount <= 0

    val isUnreadShoutoutCountEmpty: Boolean
        get() = count.shoutouts <= 0

    val isAnswerCountEmpty: Boolean
        get() = answersCount <= 0

    val isLikeCountEmpty: Boolean
        get() = likesCount <= 0

    val isCoinsCountEmpty: Boolean
        get() = coinsCount <= 0

    val isOtherNotificationsEmpty: Boolean
        get() = otherNotificationsCount == 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationCountResponse> = object : Parcelable.Creator<NotificationCountResponse> {
            override fun createFromParcel(source: Parcel): NotificationCountResponse = NotificationCountResponse(source)
            override fun newArray(size: Int): Array<NotificationCountResponse?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the single Count written by writeToParcel; the two must keep the same layout.
     */
    constructor(parcel: Parcel) : this(count = parcel.readParcelable<Count>(Count::class.java.classLoader))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // With a null dest, nothing is written.
        dest?.writeParcelable(count, flags)
    }
}
