/*
 * Decides whether the current session may show the connect-socials promo, and sets a persisted
 * "should show" flag after a configured delay. tryInitSession starts a session only when the
 * feature is enabled, no social network is connected, no subscription or daily-bonus session is
 * running, and the repeat period has passed. Once the delay ends, a sticky ShowConnectSocialsEvent
 * is posted. Callers then check shouldShowConnectSocialsPromo and report a display through
 * onConnectSocialsPromoShown.
 */
package com.evverel.social.connectpopup

import android.os.Handler
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.ShareSettingsHelper
import com.evverel.core.dialog.DialogManager
import com.evverel.core.storage.LocalStorage
import com.evverel.dailybonus.DailyBonusManager
import com.evverel.eventbus.events.ShowConnectSocialsEvent
import org.greenrobot.eventbus.EventBus

class ConnectSocialsManager(private val localStorage: LocalStorage,
                            private val dailyBonusManager: DailyBonusManager,
                            private val dialogManager: DialogManager,
                            private val shareHelper: ShareSettingsHelper = ShareSettingsHelper.INSTANCE,
                            private val handler: Handler = Handler(),
                            private val appConfiguration: AppConfiguration = AppConfiguration.instance(),
                            private val eventBus: EventBus = EventBus.getDefault()) {

    /**
     * The pending promo task; non-null only while its delay is running.
     */
    private var delayedRunnable: Runnable? = null
    private var isConnectSession = false

    fun tryInitSession() {
        // Reset on every call, so a session that fails the checks is not treated as a connect
        // session.
        isConnectSession = false
        if (appConfiguration.isConnectSocialsEnabled) {
            initSession()
        }
    }

    private fun initSession() {
        if (canStartConnectSession()) {
            // Clears any flag left from before, so the promo waits for this session's delay.
            localStorage.setShouldShowConnectSocialsPromo(false)
            startDelayedRunnable()
            isConnectSession = true
        }
    }

    private fun startDelayedRunnable() {
        // At most one task is pending; a second session started during the delay does not schedule
        // another.
        if (delayedRunnable == null) {
            delayedRunnable = Runnable {
                localStorage.setShouldShowConnectSocialsPromo(true)
                // Sticky posting keeps the event for subscribers that register after it fires.
                eventBus.postSticky(ShowConnectSocialsEvent())
                // Cleared so a later session can schedule again.
                delayedRunnable = null
            }
            handler.postDelayed(delayedRunnable!!, appConfiguration.connectSocialShowDelayMillis)
        }
    }

    fun isConnectSocialsSession(): Boolean {
        return isConnectSession
    }

    fun shouldShowConnectSocialsPromo(): Boolean {
        // Both conditions are needed: a flag persisted earlier does not count outside a connect
        // session.
        return isConnectSession && localStorage.shouldShowConnectSocialsPromo()
    }

    fun onConnectSocialsPromoShown() {
        localStorage.setConnectSocialsLastShowTime()
        localStorage.setShouldShowConnectSocialsPromo(false)
    }

    private fun canStartConnectSession(): Boolean {
        return !isAnySocialNetworkConnected() && !dialogManager.isSubscriptionDialogSession()
                && !dailyBonusManager.isDailyBonusSession() && isPassPeriodFromLastShowing()
    }

    private fun isAnySocialNetworkConnected(): Boolean {
        // Checks only Facebook, Twitter and VK.
        return shareHelper.isFacebookConnected() || shareHelper.isTwitterConnected() || shareHelper.isVkConnected()
    }

    private fun isPassPeriodFromLastShowing(): Boolean {
        // The comparison is strict: if last shown at 1000, now 5000, and the repeat delay is 4000,
        // then 4000 > 4000 is false, so no session starts yet.
        return System.currentTimeMillis() - localStorage.getConnectSocialsLastShowTime() >
                appConfiguration.connectSocialRepeatShowDelayMillis
    }
}
