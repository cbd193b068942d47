/*
 * User holds one account's profile data, settings and counters, and the same object stands in as a
 * profile header, search result, answer-details entry, follower item and status holder through the
 * interfaces it implements. Most accessors return fields as they are. Online status, self-profile
 * and VIP checks ask the AppConfiguration, UserUtils and UserManager singletons. getPhotos can add
 * an entry to the shared pictures list, so later readers of pictures see that entry. Users sort by
 * full name.
 */
package com.evverel.model.domain.user

import android.text.TextUtils
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.FollowerItem
import com.evverel.core.user.UserManager
import com.evverel.core.user.UserUtils
import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.features.profile.ProfileAdapterItemType
import com.evverel.features.profile.ProfileItem
import com.evverel.features.search.SearchUser
import com.evverel.model.domain.advertisements.free.Reward

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor on
 * the JVM. The generated equals and hashCode cover all of these properties, including the mutable
 * ones.
 */
data class User(
    val uid: String = "",
    var location: String = "",
    val countryCode: String = "",
    val avatarUrl: String? = "",
    val avatarThumbUrl: String? = "",
    var lang: String = "",
    var bio: String = "",
    var email: String = "",
    var webSite: String = "",
    var birthDate: String = "",
    var fullName: String? = "",
    val backgroundUrl: String? = "",
    val backgroundThumbUrl: String? = "",
    val showKarmaWarning: Boolean = false,
    val active: Boolean = false,
    val hasPassword: Boolean = false,
    val acceptedPolicy: Boolean = false,
    var friend: Boolean = true,
    val shouldUnblock: Boolean = false,
    var allowAnonymousQuestion: Boolean = false,
    var allowShoutout: Boolean = true,
    var allowUnregisteredQuestion: Boolean = true,
    var showOnlineStatus: Boolean = true,
    var online: Boolean = false,
    var allowAnswerSharing: Boolean = false,
    var allowSubscribing: Boolean = false,
    var blocked: Boolean = false,
    val showAds: Boolean = false,
    val likeCount: Int = 0,
    val giftCount: Int = 0,
    val answerCount: Int = 0,
    val followerCount: Int = 0,
    val badActorWarning: Int = 0,
    var themeId: Int = 0,
    val verifiedAccount: Long = 0,
    val userStatus: String = "regular",
    val userBadge: String? = null,
    var isFavorite: Boolean = false,
    var emoodjiId: Int = 0,
    val createdAt: Long = 0,
    var videoAutoPlay: Int = 1,
    var genderId: Int = 0,
    val emoodjiLastMod: Long? = null,
    var assumedBirthday: Boolean? = null,
    val wallet: Wallet = Wallet(),
    val coinsPerOne: CoinsPerOne = CoinsPerOne(),
    val pictures: MutableList<UserAvatar> = ArrayList(),
    val hashtags: List<String> = ArrayList(),
    val similarInterests: List<String> = ArrayList(),
    var consents: MutableList<UserConsent> = ArrayList(),
    val userRewards: List<Reward> = ArrayList(),
    val premiumFeatures: List<String> = ArrayList(),
    val isUserSubscribed: Boolean = false,
    val isFreeTrialAvailable: Boolean = false
) : ProfileItem, SearchUser, AnswerDetailsListData, FollowerItem, UserStatusHolder, Comparable<User> {
    // Inserts the current avatar as the first picture when no self avatar entry is present
    fun getPhotos(): List<UserAvatar> {
        // photos is only used to check whether a self-avatar entry already exists. The method
        // returns pictures itself.
        val photos = ArrayList<UserAvatar>()
        for (userAvatar in pictures) {
            if (userAvatar.id == SELF_AVATAR_ID) {
                photos.add(userAvatar)
            }
        }

        // A null or empty avatarUrl adds nothing. After one insertion, later calls find the
        // SELF_AVATAR_ID entry, so repeated calls do not add duplicates.
        if (photos.isEmpty() && !TextUtils.isEmpty(avatarUrl)) {
            pictures.add(0, UserAvatar(SELF_AVATAR_ID, avatarThumbUrl, avatarUrl))
        }

        return pictures
    }

    fun interests(): String {
        val builder = StringBuilder()
        // Only the first three interests are used, joined by single spaces. For example,
        // ["art","music","film","food"] gives "#art #music #film", and an empty list gives "".
        for (interest in similarInterests.take(3)) {
            if (builder.isNotEmpty()) {
                builder.append(" ")
            }
            builder.append("#$interest")
        }
        return builder.toString()
    }

    fun getCoinsAmountForQuestion(): Int {
        return coinsPerOne.question
    }

    fun getCoinsAmountForAnswer(): Int {
        return coinsPerOne.answer
    }

    fun isOnline(): Boolean {
        // All three must hold: the user is online, the user shows online status, and the app-wide
        // flag is on. Turning the flag off hides everyone's online state.
        return online && showOnlineStatus && AppConfiguration.instance()
            .isOnlineStatusEnabled
    }

    fun isSelfProfile(): Boolean {
        return UserUtils.getInstance().isSelfProfile(uid)
    }

    fun isVerified(): Boolean {
        // Any positive verifiedAccount value, such as 1, counts as verified. Zero and negative
        // values do not.
        return verifiedAccount > NOT_VERIFIED
    }

    fun isVipPlus(): Boolean {
        return UserManager.isVipPlus(this)
    }

    fun isVipSale(): Boolean {
        return UserManager.isVipSale(this)
    }

    fun isRegular(): Boolean {
        return UserManager.isRegular(this)
    }

    fun getUidWithPrefix(): String {
        return "@$uid"
    }

    fun isFriend(): Boolean {
        return friend
    }

    fun hasAllowedAnonymousQuestions(): Boolean {
        return allowAnonymousQuestion
    }

    fun hasAllowedAnswerSharing(): Boolean {
        return allowAnswerSharing
    }

    fun hasAllowedSubscribing(): Boolean {
        return allowSubscribing
    }

    fun isActive(): Boolean {
        return active
    }

    fun shouldShowWarning(): Boolean {
        return showKarmaWarning
    }

    fun getBadActorWarningCount(): Int {
        return badActorWarning
    }

    fun isBlocked(): Boolean {
        return blocked
    }

    fun hasPassword(): Boolean {
        return hasPassword
    }

    // The follower interface maps onto the friend field. markAsFollower writes friend, so isFriend
    // and isFollower always agree.
    override val followerId: String
        get() = uid

    override val isFollower: Boolean
        get() = isFriend()

    override fun markAsFollower(isFollower: Boolean) {
        friend = isFollower
    }

    override fun getUser(): User {
        return this
    }

    // Only the uid is returned, replacing the data class's full-field string, so logs and string
    // templates show just the id.
    override fun toString() = uid

    override fun type(): ProfileAdapterItemType {
        return ProfileAdapterItemType.HEADER
    }

    override val status get() = userStatus
    override val vipBadge get() = userBadge

    // Premium features match by exact string, so these checks depend on the feature names stored
    // in premiumFeatures.
    fun canCreateSecretAnswers() = premiumFeatures.contains("secret_answers")
    fun hasActiveAdsFreeMode() = premiumFeatures.contains("ads_free_mode")

    override fun compareTo(other: User): Int {
        // A null fullName compares as "", so users without names sort before named ones.
        // String.compareTo is case-sensitive, so "Zed" sorts before "amy".
        return (fullName ?: "").compareTo(other.fullName ?: "")
    }

    // Of the older User (the old notification details screen reads it).
    fun shouldShowAds() = showAds

    companion object {
        private const val NOT_VERIFIED = 0
        @JvmField val SELF_AVATAR_ID = -1
    }
}
