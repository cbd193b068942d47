/*
 * Keeps the signed-in user in memory and mirrors every change to LiveData observers and local
 * storage through updateUserState, whether the user is reassigned or edited in place. Profile
 * fetch and update requests share one response callback that replaces the user, saves the video
 * autoplay setting and passes success or error to an optional caller callback. Logout cleanup
 * clears caches, stored session data, notifications, social logins and tracking, then restarts at
 * the splash screen when given an Activity. Companion helpers classify VIP state from a status
 * string and a badge string.
 */
package com.evverel.core.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.evverel.core.shortcuts.AppShortcuts
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.features.profile.hashtags.HashtagUtils
import com.evverel.features.social.facebook.FacebookConnector
import com.evverel.features.social.google.GoogleConnector
import com.evverel.features.social.vk.VkConnectBase
import com.evverel.features.welcome.SplashScreenActivity
import com.evverel.model.domain.user.User
import com.evverel.model.domain.user.UserStatusHolder
import com.evverel.network.cache.ResponseCacheManager
import com.evverel.network.request.user.FetchSelfProfileRequest
import com.evverel.network.request.user.UpdateSelfProfileRequest
import com.evverel.network.response.user.ProfileResponse
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.notification.tab.TabUpdatesManager
import com.evverel.notification.utils.FcmCallback
import com.evverel.notification.utils.PushNotificationManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.WebViewUtil
import java.util.concurrent.TimeUnit

// TODO: KOTLIN-MIGRATION: once all the classes that use read
// this to get user data  are switched to LiveData refactor this class into interface
// and implementation
open class UserManager(
    private val afTracking: AFTracking,
    private val biCardsTracker: CardsTracker.BICardsTracker,
    private val vkConnectBase: VkConnectBase,
    private val googleConnector: GoogleConnector,
    private val localStorage: LocalStorage
) {

    /**
     * Sets the LiveData value before saving to storage; MutableLiveData.setValue must run on the
     * main thread, so every path here, network callbacks included, has to arrive on it.
     */
    private fun updateUserState(user: User) {
        userLiveData.value = user
        localStorage.saveCurrentUser(user)
    }

    /**
     * The initializer does not run the setter, so userLiveData holds no value and nothing is saved
     * until the first assignment or in-place update.
     */
    var user: User = localStorage.currentUser ?: User()
        set(value) {
            field = value
            updateUserState(value)
        }

    // TODO: KOTLIN-MIGRATION: consider if current solution with user + userLiveData
    // is good or should we merge it into 1 field, some trouble with java side though, so fmd
    val userLiveData = MutableLiveData<User>()

    /**
     * Updates self profile based on provided user object.
     *
     * @param user User object with updated self profile
     * @param callback Callback which will be triggered after successful/failing network request.
     */
    @JvmOverloads
    open fun updateSelfProfile(
        user: User,
        callback: UserUpdateCallback? = null
    ) {
        // The local user is not changed here; it is replaced only when the response carries a
        // profile.
        UpdateSelfProfileRequest(user, getSelfProfileCallback(callback))
            .execute()
    }

    @JvmOverloads
    open fun forceUpdateCurrentUser(callback: UserUpdateCallback? = null) {
        FetchSelfProfileRequest(getSelfProfileCallback(callback))
            .execute()
    }

    /**
     * The hashtags list must be mutable at runtime for this cast, and because the user reference
     * does not change, the setter never runs, so the state is pushed explicitly. The tag is
     * normalized the same way as in removeHashTag, so both match the stored form.
     */
    fun addHashTag(hashTag: String) {
        (user.hashtags as MutableList<String>).add(HashtagUtils.prepareHashtagForSaving(hashTag))
        // TODO: KOTLIN-MIGRATION: this is not nice solution and can create some issues
        updateUserState(user)
    }

    fun removeHashTag(hashTag: String) {
        (user.hashtags as MutableList<String>).remove(HashtagUtils.prepareHashtagForSaving(hashTag))
        // Runs even when the tag was absent, so observers are notified without a change.
        updateUserState(user)
    }

    fun updateWalletTotal(total: Int) {
        user.wallet.total = total
        // This call is needed because mutating wallet does not trigger the user setter.
        updateUserState(user)
    }

    fun isProfileCompleted(): Boolean {
        return !user.email.endsWith(OPEN_FUNNEL_EMAIL_SUFFIX)
    }

    fun isCurrentUserEmailSet(): Boolean {
        return !user.email.endsWith(OPEN_FUNNEL_EMAIL_SUFFIX)
    }

    private fun getSelfProfileCallback(callback: UpdateCallback?): NetworkActionCallback<ProfileResponse> =
        NetworkActionCallback { result ->
            result.result?.profile?.let {
                // Assigning user before onSuccess means the caller's callback already sees the new
                // state in LiveData and storage.
                user = it
                localStorage.setVideoAutoPlay(it.videoAutoPlay)
                if (callback != null) {
                    callback.onSuccess(it)
                }
            }

            // If a response carries both a profile and an error, both handlers run; if it carries
            // neither, the caller is not notified.
            result.error?.let { error ->
                if (callback != null) {
                    callback.onError(error)
                }
            }
        }

    /**
     * Clears user-bound data across caches, storage, badges, notifications, shortcuts, web view
     * authentication, social logins and afTracking before any navigation happens.
     */
    fun performLogoutCleanUp(context: Context, unsubscribeFromNotifications: Boolean) {
        biCardsTracker.trackCards(true)
        ResponseCacheManager.instance().clearStorage()
        localStorage.setLoggedInUser(false)
        // TODO: KOTLIN-MIGRATION: check if we need clear all local storage  or only user related things
        localStorage.clearCurrentUser()
        localStorage.clearSessionData()
        localStorage.setUserMadeLogout()
        localStorage.clearAfmRewardInterval()
        TabUpdatesManager.resetCounter()
        TabUpdatesManager.updateLauncherBadge(context, 0)
        PushNotificationManager.instance().dismissAllNotifications(context)
        AppShortcuts.clear(context)
        // FCM unsubscription happens only when the caller asks for it.
        if (unsubscribeFromNotifications) {
            FcmCallback.unsubscribeForNotifications()
        }
        WebViewUtil.clearWebViewAuthentication(context)
        FacebookConnector.reset()
        vkConnectBase.logout()
        googleConnector.logout()
        afTracking.clear()
        // Only an Activity context restarts the app: finishAffinity closes the task's activities,
        // then the splash screen opens with the splash_after_logout flag. Other contexts get the
        // cleanup without navigation.
        if (context is Activity) {
            context.finishAffinity()
            val intent = Intent(context, SplashScreenActivity::class.java)
            intent.putExtra("splash_after_logout", true)
            context.startActivity(intent)
        }
    }

    fun isUserChild(): Boolean {
        val ageViolationTime = localStorage.lastAgeViolation
        // A stored timestamp of 0 means no age violation is recorded.
        if (ageViolationTime != 0L) {
            // An expired violation is reset to 0 so later calls skip the check. For example, a
            // violation 30 minutes ago gives 1,800,000 ms, which is under the one-hour TTL, so the
            // user counts as a child. The comparison is strict, so a gap of exactly one hour still
            // returns true.
            if (System.currentTimeMillis() - ageViolationTime > AGE_VIOLATION_TTL) {
                localStorage.lastAgeViolation = 0
            } else {
                return true
            }
        }
        return false
    }

    companion object {
        const val USER_STATUS_PRE_VIP = "pre_vip"
        const val USER_STATUS_VIP_SALE = "vip_sale"
        const val USER_STATUS_VIP = "vip"
        const val USER_STATUS_REGULAR = "regular"
        private const val BADGE_VIP = "vip"
        private const val BADGE_VIP_PLUS = "vip_plus"
        /**
         * 60 * 60 seconds gives 3,600,000 ms.
         */
        private val AGE_VIOLATION_TTL = TimeUnit.SECONDS.toMillis(60 * 60)
        const val OPEN_FUNNEL_EMAIL_SUFFIX = "@anonym.com"

        // TODO: KOTLIN-MIGRATION: we chould find a better place for this methods
        @JvmStatic
        fun isVipForShowing(userStatusHolder: UserStatusHolder): Boolean {
            // True for status vip or vip_sale, or for badge vip or vip_plus; status pre_vip alone
            // returns false.
            return isVipPlusStatus(userStatusHolder.status) || isVipSaleStatus(userStatusHolder.status) ||
                hasVipBadge(userStatusHolder.vipBadge)
        }

        fun isVipPlus(userStatusHolder: UserStatusHolder): Boolean {
            // Status vip or badge vip_plus counts here.
            return isVipPlusStatus(userStatusHolder.status) || isVipPlusBadge(userStatusHolder.vipBadge)
        }

        fun isVipSale(userStatusHolder: UserStatusHolder): Boolean {
            // Status vip_sale or badge vip counts here.
            return isVipSaleStatus(userStatusHolder.status) || isVipSaleBadge(userStatusHolder.vipBadge)
        }

        fun isRegular(userStatusHolder: UserStatusHolder): Boolean {
            // A null status compares unequal and returns false.
            return userStatusHolder.status == USER_STATUS_REGULAR
        }

        private fun isVipPlusStatus(status: String?): Boolean {
            return status == USER_STATUS_VIP
        }

        private fun isVipSaleStatus(status: String?): Boolean {
            return status == USER_STATUS_VIP_SALE
        }

        private fun hasVipBadge(vipBadge: String?): Boolean {
            // A null badge yields false, because null?.isNotEmpty() == true is false.
            return vipBadge?.isNotEmpty() == true && (vipBadge == BADGE_VIP || vipBadge == BADGE_VIP_PLUS)
        }

        private fun isVipPlusBadge(vipBadge: String?): Boolean {
            return vipBadge?.isNotEmpty() == true && vipBadge == BADGE_VIP_PLUS
        }

        private fun isVipSaleBadge(vipBadge: String?): Boolean {
            return vipBadge?.isNotEmpty() == true && vipBadge == BADGE_VIP
        }
    }
}
