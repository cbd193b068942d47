/*
 * Models one user's profile, privacy settings, counters and attached lists, and plays several list
 * roles at once: it returns itself as the user, gives its uid as the follower id and always shows
 * as a profile header. Most getters read one field, but a few combine state: online status needs
 * the user's own flag, their show-status choice and the app configuration, and the photo list gets
 * the profile avatar inserted in front when read. Equality and hashing cover every constructor
 * field, so changing any var, or the pictures list, changes both.
 */
package com.evverel.user

import android.text.TextUtils
import com.evverel.advertisements.free.Reward
import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.FollowerItem
import com.evverel.profile.ProfileAdapterItemType
import com.evverel.profile.ProfileItem
import com.evverel.search.SearchUser

/**
 * Every parameter has a default. friend, allowShoutout, allowInDiscovery,
 * allowUnregisteredQuestion and showOnlineStatus start true and videoAutoPlay starts at 1, while
 * the other flags start false and the counts at 0. pictures is a mutable list that getPhotos edits
 * in place.
 */
class User(
    val uid: String = "",
    var location: String = "",
    val countryCode: String = "",
    val avatarUrl: String = "",
    val avatarThumbUrl: String = "",
    var lang: String = "",
    var bio: String = "",
    val email: String = "",
    var phoneNumber: String = "",
    var webSite: String = "",
    var birthDate: String = "",
    var fullName: String = "",
    val backgroundUrl: String = "",
    private val backgroundThumbUrl: String = "",
    private val showKarmaWarning: Boolean = false,
    private val active: Boolean = false,
    private val hasPassword: Boolean = false,
    val acceptedPolicy: Boolean = false,
    private var friend: Boolean = true,
    private val shouldUnblock: Boolean = false,
    var allowAnonymousQuestion: Boolean = false,
    var allowShoutout: Boolean = true,
    var allowInDiscovery: Boolean = true,
    var allowUnregisteredQuestion: Boolean = true,
    var showOnlineStatus: Boolean = true,
    private var online: Boolean = false,
    var allowAnswerSharing: Boolean = false,
    private var allowSubscribing: Boolean = false,
    private var blocked: Boolean = false,
    private val showAds: Boolean = false,
    val likeCount: Int = 0,
    val giftCount: Int = 0,
    val answerCount: Int = 0,
    val followerCount: Int = 0,
    private val badActorWarning: Int = 0,
    var themeId: Int = 0,
    val verifiedAccount: Long = 0,
    var isFavorite: Boolean = false,
    var emoodjiId: Int = 0,
    val createdAt: Long = 0,
    var videoAutoPlay: Int = 1,
    var genderId: Int = 0,
    val emoodjiLastMod: Long? = null,
    val wallet: Wallet = Wallet(),
    private val pictures: MutableList<UserAvatar> = ArrayList(),
    val hashtags: List<String> = ArrayList(),
    val similarInterests: List<String> = ArrayList(),
    private var consents: List<UserConsent> = ArrayList(),
    val userRewards: List<Reward> = ArrayList()
) : AnswerDetailsListData, FollowerItem, ProfileItem, SearchUser {

    companion object {
        /**
         * Seen from Java as a static mutable field. getPhotos tags the avatar entry with this id,
         * so changing it after a photo list was built makes the next getPhotos call insert a
         * second avatar entry.
         */
        @JvmField
        var SELF_AVATAR_ID = -1
    }

    // Meets the shared getUser requirement of the implemented interfaces by handing back this same
    // instance.
    override fun getUser(): User {
        return this
    }

    // Writes the same field as markAsFollower; isFriend and isFollower both read it back.
    fun setFriend(friend: Boolean) {
        this.friend = friend
    }

    fun setAllowSubscribing(allowSubscribing: Boolean) {
        this.allowSubscribing = allowSubscribing
    }

    fun setBlocked(blocked: Boolean) {
        this.blocked = blocked
    }

    fun getConsents(): List<UserConsent> {
        return consents
    }

    fun isFriend(): Boolean {
        return friend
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

    fun hasAllowedAnonymousQuestions(): Boolean {
        return allowAnonymousQuestion
    }

    fun hasAllowedAnswerSharing(): Boolean {
        return allowAnswerSharing
    }

    fun hasAllowedSubscribing(): Boolean {
        return allowSubscribing
    }

    // Needs all three checks: with online true and showOnlineStatus true the answer comes from
    // AppConfiguration; if either flag is false, the configuration is never consulted and the
    // result is false.
    fun isOnline(): Boolean {
        if (online && showOnlineStatus) {
            val configuration: AppConfiguration = AppConfiguration.instance()
            return configuration.isOnlineStatusEnabled()
        }
        return false
    }

    fun isSelfProfile(): Boolean {
        return UserUtils.isSelfProfile(uid)
    }

    fun isVerified(): Boolean {
        // verifiedAccount is a Long, so any positive value counts as verified, and zero or a
        // negative value does not.
        return verifiedAccount > 0
    }

    fun getUidWithPrefix(): String {
        return "@" + uid
    }

    // Returns the internal list, not a copy, and may add to it, so reading photos can change
    // equals and hashCode results for this user.
    fun getPhotos(): List<UserAvatar> {
        // The profile avatar goes first unless it is already among the pictures
        val selfAvatar: List<UserAvatar> = pictures.filter { picture: UserAvatar -> picture.id == SELF_AVATAR_ID }
        // When avatarUrl is empty nothing is inserted, so a user without an avatar gets only the
        // pictures list as given.
        if (selfAvatar.isEmpty() && !TextUtils.isEmpty(avatarUrl)) {
            // Index 0 keeps the avatar ahead of all other pictures; the next call finds it by
            // SELF_AVATAR_ID and skips the insert, so repeated calls add it once.
            pictures.add(0, UserAvatar(SELF_AVATAR_ID, avatarThumbUrl, avatarUrl))
        }
        return pictures
    }

    // Up to three similar interests as space-separated hashtags
    fun interests(): String {
        val stringBuilder: StringBuilder = StringBuilder()
        // With similarInterests ["art", "music", "go", "chess"] the result is "#art #music #go";
        // an empty list gives an empty string, and the space is added only between entries.
        for (interest in similarInterests.take(3)) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(" ")
            }
            stringBuilder.append("#$interest")
        }
        return stringBuilder.toString()
    }

    // Declared nullable by the interface, though uid is a non-null String here.
    override fun getFollowerId(): String? {
        return uid
    }

    override fun isFollower(): Boolean {
        return isFriend()
    }

    // Sets the same friend flag that setFriend writes.
    override fun markAsFollower(isFollower: Boolean) {
        friend = isFollower
    }

    // Only the uid is printed, so logs and string joins show the id alone.
    override fun toString(): String {
        return uid
    }

    override fun type(): ProfileAdapterItemType {
        return ProfileAdapterItemType.HEADER
    }

    // Compares all constructor fields, including vars such as friend and blocked, so two objects
    // for the same uid stop being equal once one is updated; a User kept in a hash-based set or
    // map key slot should not be mutated.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is User) {
            return false
        }
        return uid == other.uid && location == other.location && countryCode == other.countryCode && avatarUrl ==
            other.avatarUrl && avatarThumbUrl == other.avatarThumbUrl && lang == other.lang && bio == other.bio && email ==
            other.email && phoneNumber == other.phoneNumber && webSite == other.webSite && birthDate == other.birthDate &&
            fullName == other.fullName && backgroundUrl == other.backgroundUrl && backgroundThumbUrl ==
            other.backgroundThumbUrl && showKarmaWarning == other.showKarmaWarning && active == other.active &&
            hasPassword == other.hasPassword && acceptedPolicy == other.acceptedPolicy && friend == other.friend &&
            shouldUnblock == other.shouldUnblock && allowAnonymousQuestion == other.allowAnonymousQuestion &&
            allowShoutout == other.allowShoutout && allowInDiscovery == other.allowInDiscovery &&
            allowUnregisteredQuestion == other.allowUnregisteredQuestion && showOnlineStatus == other.showOnlineStatus &&
            online == other.online && allowAnswerSharing == other.allowAnswerSharing && allowSubscribing ==
            other.allowSubscribing && blocked == other.blocked && showAds == other.showAds && likeCount ==
            other.likeCount && giftCount == other.giftCount && answerCount == other.answerCount && followerCount ==
            other.followerCount && badActorWarning == other.badActorWarning && themeId == other.themeId &&
            verifiedAccount == other.verifiedAccount && isFavorite == other.isFavorite && emoodjiId == other.emoodjiId &&
            createdAt == other.createdAt && videoAutoPlay == other.videoAutoPlay && genderId == other.genderId &&
            emoodjiLastMod == other.emoodjiLastMod && wallet == other.wallet && pictures == other.pictures && hashtags ==
            other.hashtags && similarInterests == other.similarInterests && consents == other.consents && userRewards ==
            other.userRewards
    }

    // Uses the same fields as equals, folded with the usual multiply-by-31 scheme so equal users
    // hash equally.
    override fun hashCode(): Int {
        var result: Int = uid.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + avatarThumbUrl.hashCode()
        result = 31 * result + lang.hashCode()
        result = 31 * result + bio.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        result = 31 * result + webSite.hashCode()
        result = 31 * result + birthDate.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + backgroundUrl.hashCode()
        result = 31 * result + backgroundThumbUrl.hashCode()
        // Booleans add 1 for true and 0 for false, so the field order matters: swapping two flags'
        // values yields a different hash.
        result = 31 * result + (if (showKarmaWarning) 1 else 0)
        result = 31 * result + (if (active) 1 else 0)
        result = 31 * result + (if (hasPassword) 1 else 0)
        result = 31 * result + (if (acceptedPolicy) 1 else 0)
        result = 31 * result + (if (friend) 1 else 0)
        result = 31 * result + (if (shouldUnblock) 1 else 0)
        result = 31 * result + (if (allowAnonymousQuestion) 1 else 0)
        result = 31 * result + (if (allowShoutout) 1 else 0)
        result = 31 * result + (if (allowInDiscovery) 1 else 0)
        result = 31 * result + (if (allowUnregisteredQuestion) 1 else 0)
        result = 31 * result + (if (showOnlineStatus) 1 else 0)
        result = 31 * result + (if (online) 1 else 0)
        result = 31 * result + (if (allowAnswerSharing) 1 else 0)
        result = 31 * result + (if (allowSubscribing) 1 else 0)
        result = 31 * result + (if (blocked) 1 else 0)
        result = 31 * result + (if (showAds) 1 else 0)
        result = 31 * result + likeCount
        result = 31 * result + giftCount
        result = 31 * result + answerCount
        result = 31 * result + followerCount
        result = 31 * result + badActorWarning
        result = 31 * result + themeId
        // A Long is folded by xoring its high and low 32 bits before truncating; for example 1L
        // shl 32 becomes 0x100000001, which truncates to 1.
        result = 31 * result + (verifiedAccount xor (verifiedAccount ushr 32)).toInt()
        result = 31 * result + (if (isFavorite) 1 else 0)
        result = 31 * result + emoodjiId
        result = 31 * result + (createdAt xor (createdAt ushr 32)).toInt()
        result = 31 * result + videoAutoPlay
        result = 31 * result + genderId
        // A null emoodjiLastMod contributes 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (emoodjiLastMod?.hashCode() ?: 0)
        result = 31 * result + wallet.hashCode()
        // List hashes depend on element order and contents, so the avatar insert done by getPhotos
        // changes this value.
        result = 31 * result + pictures.hashCode()
        result = 31 * result + hashtags.hashCode()
        result = 31 * result + similarInterests.hashCode()
        result = 31 * result + consents.hashCode()
        result = 31 * result + userRewards.hashCode()
        return result
    }
}
