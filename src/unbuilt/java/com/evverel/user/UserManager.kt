/*
 * Keeps the signed-in user in memory and mirrors every replacement to local storage and a LiveData
 * stream. Profile fetch and update requests share one response callback, which replaces the user
 * through the property setter so memory, storage and observers stay in step. Logout wipes storage,
 * notifications, push, web and social sessions, then relaunches the splash screen. Companion
 * helpers classify VIP tiers from status and badge strings.
 */
package com.evverel.user

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.evverel.core.shortcuts.AppShortcuts
import com.evverel.core.stats.CardsTracker
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.user.User
import com.evverel.model.domain.user.UserStatusHolder
import com.evverel.network.request.user.FetchSelfProfileRequest
import com.evverel.network.request.user.UpdateSelfProfileRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.user.ProfileResponse
import com.evverel.profile.hashtags.HashtagUtils
import com.evverel.push.FcmCallback
import com.evverel.push.PushNotificationManager
import com.evverel.push.TabUpdatesManager
import com.evverel.social.facebook.FacebookConnector
import com.evverel.social.google.GoogleConnector
import com.evverel.social.vk.VkConnectBase
import com.evverel.statistics.AFTracking
import com.evverel.util.AppCacheManager
import com.evverel.util.WebViewUtil
import com.evverel.welcome.SplashScreenActivity

import java.util.concurrent.TimeUnit

open class UserManager(
    private val afTracking: AFTracking,
    private val biCardsTracker: CardsTracker.BICardsTracker,
    private val vkConnectBase: VkConnectBase,
    private val googleConnector: GoogleConnector,
    private val localStorage: LocalStorage
) {
    /**
     * Starts from the stored user or an empty one. Assigning persists and publishes the new user,
     * but the initial value is never pushed to userLiveData, so observers see nothing until the
     * first update.
     */
    var user = localStorage.currentUser ?: User()
        set(user) {
            field = user
            updateUserState(user)
        }

    val userLiveData = MutableLiveData<User>()

    /**
     * LiveData.setValue must run on the main thread, so every path into this method, the network
     * callback included, has to run there.
     */
    private fun updateUserState(user: User) {
        userLiveData.value = user
        localStorage.saveCurrentUser(user)
    }

    /**
     * The stored user changes only when the response carries a profile, not when the request is
     * sent.
     */
    open fun updateSelfProfile(user: User, callback: UserUpdateCallback? = null) {
        val request = UpdateSelfProfileRequest(
            user,
            getSelfProfileCallback(callback)
        )
        request.execute()
    }

    @JvmOverloads
    open fun forceUpdateCurrentUser(callback: UserUpdateCallback? = null) {
        val request = FetchSelfProfileRequest(getSelfProfileCallback(callback))
        request.execute()
    }

    /**
     * Mutating the list in place bypasses the user setter, so the state update is triggered by
     * hand. The tag is normalised first so removeHashTag can match it.
     */
    fun addHashTag(hashTag: String) {
        user.hashtags.add(HashtagUtils.prepareHashtagForSaving(hashTag))
        // Persist the change and notify observers
        updateUserState(user)
    }

    fun removeHashTag(hashTag: String) {
        user.hashtags.remove(HashtagUtils.prepareHashtagForSaving(hashTag))
        updateUserState(user)
    }

    fun updateWalletTotal(total: Int) {
        user.wallet.total = total
        updateUserState(user)
    }

    /**
     * Complete means the email lacks the anonym.com suffix; isCurrentUserEmailSet applies the same
     * test.
     */
    fun isProfileCompleted(): Boolean {
        return !user.email.endsWith("@anonym.com")
    }

    fun isCurrentUserEmailSet(): Boolean {
        return !user.email.endsWith("@anonym.com")
    }

    /**
     * Result and error are checked independently. A result without a profile calls neither
     * callback, and a wrapper holding both a profile and an error calls onSuccess, then onError.
     */
    private fun getSelfProfileCallback(callback: UpdateCallback?): NetworkActionCallback<ProfileResponse> {
        return NetworkActionCallback { wrapper ->
            wrapper.result?.let { profileResponse ->
                profileResponse.profile?.let { userObject ->
                    user = userObject
                    //refresh video autoplay pref
                    localStorage.setVideoAutoPlay(userObject.videoAutoPlay)

                    callback?.onSuccess(userObject)
                }
            }
            wrapper.error?.let { error ->
                callback?.onError(error)
            }
        }
    }

    /**
     * Cards are tracked before anything is cleared. Only an Activity context is navigated:
     * finishAffinity closes the task's activities first, so the user cannot go back to them after
     * the splash screen starts.
     */
    fun performLogoutCleanUp(context: Context, unsubscribeFromPush: Boolean) {
        biCardsTracker.trackCards(true)
        // Clear caches storage
        AppCacheManager.instance().clearStorage()
        // Clear login
        localStorage.setLoggedInUser(false)
        localStorage.clearCurrentUser()
        localStorage.clearSessionData()
        localStorage.setUserMadeLogout()
        localStorage.clearAfmRewardInterval()

        // Reset push notification counter in app
        TabUpdatesManager.resetCounter()
        // Reset launcher badge
        TabUpdatesManager.updateLauncherBadge(context, 0)
        // Clear previous notifications
        PushNotificationManager.instance().dismissAllNotifications(context)
        // Clear App Shortcuts
        AppShortcuts.clear(context)
        // Unsubscribe from push
        if (unsubscribeFromPush) {
            FcmCallback.unsubscribeForNotifications()
        }
        // Clear webView
        WebViewUtil.clearWebViewAuthentication(context)

        // Clear all social SDKs
        FacebookConnector.reset()
        vkConnectBase.logout()
        googleConnector.logout()

        afTracking.clear()

        if (context is Activity) {
            context.finishAffinity()
            context.startActivity(Intent(context, SplashScreenActivity::class.java))
        }
    }

    /**
     * Example: a violation stored 30 minutes ago returns true. One from 2 hours ago exceeds the
     * one-hour TTL, is reset to 0 and returns false, so later calls skip the check until a new
     * violation is stored.
     */
    fun isUserChild(): Boolean {
        localStorage.lastAgeViolation.takeIf { it != 0L }?.let { timestamp ->
            return if ((System.currentTimeMillis() - timestamp) <= AGE_VIOLATION_TTL) true
            else {
                // it's time to ask ageStatus again
                localStorage.lastAgeViolation = 0
                false
            }
        }
        return false
    }

    companion object {
        /**
         * True for status "vip" or "vip_sale", or for badge "vip" or "vip_plus".
         */
        @JvmStatic
        fun isVipForShowing(userStatusHolder: UserStatusHolder): Boolean {
            return isVipPlusStatus(userStatusHolder.status) ||
                    isVipSaleStatus(userStatusHolder.status) ||
                    hasVipBadge(userStatusHolder.vipBadge)
        }

        /**
         * Badge "vip" does not count here; isVipSale treats it as a sale badge.
         */
        fun isVipPlus(userStatusHolder: UserStatusHolder): Boolean {
            return isVipPlusStatus(userStatusHolder.status) || isVipPlusBadge(userStatusHolder.vipBadge)
        }

        fun isVipSale(userStatusHolder: UserStatusHolder): Boolean {
            return isVipSaleStatus(userStatusHolder.status) || isVipSaleBadge(userStatusHolder.vipBadge)
        }

        /**
         * Only the status is checked; the badge is ignored.
         */
        fun isRegular(userStatusHolder: UserStatusHolder): Boolean {
            return userStatusHolder.status == "regular"
        }

        private fun isVipPlusStatus(status: String?): Boolean {
            return status == "vip"
        }

        private fun isVipSaleStatus(status: String?): Boolean {
            return status == "vip_sale"
        }

        private fun hasVipBadge(vipBadge: String?): Boolean {
            return !vipBadge.isNullOrEmpty()
                    && (vipBadge == "vip" || vipBadge == "vip_plus")
        }

        private fun isVipPlusBadge(vipBadge: String?): Boolean {
            return !vipBadge.isNullOrEmpty() && vipBadge == "vip_plus"
        }

        private fun isVipSaleBadge(vipBadge: String?): Boolean {
            return !vipBadge.isNullOrEmpty() && vipBadge == "vip"
        }

        private val AGE_VIOLATION_TTL = TimeUnit.SECONDS.toMillis(3600) //60min
    }
}
