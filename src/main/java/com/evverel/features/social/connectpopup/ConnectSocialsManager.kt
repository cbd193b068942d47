/*
 * Decides whether the current app session may offer the connect-socials promo and, if so,
 * announces it after a configured delay. When tryInitSession finds the feature enabled, no social
 * network linked, no daily bonus session and the repeat interval passed, it schedules a runnable
 * that stores a show flag and posts a sticky ShowConnectSocialsEvent.
 * shouldShowConnectSocialsPromo needs both the in-memory session flag and that stored flag.
 * onConnectSocialsPromoShown stores the show time, which the next interval check compares against.
 */
package com.evverel.features.social.connectpopup

import android.os.Handler
import com.evverel.configuration.local.ShareSettingsHelper
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.dialog.DialogManager
import com.evverel.core.eventbus.events.ShowConnectSocialsEvent
import com.evverel.features.dailybonus.DailyBonusManager
import com.evverel.storage.prefs.LocalStorage
import org.greenrobot.eventbus.EventBus

class ConnectSocialsManager(
    private val localStorage: LocalStorage,
    private val dailyBonusManager: DailyBonusManager,
    private val dialogManager: DialogManager,
    private val shareHelper: ShareSettingsHelper = ShareSettingsHelper.INSTANCE,
    private val handler: Handler = Handler(),
    private val appConfiguration: AppConfiguration = AppConfiguration.instance(),
    private val eventBus: EventBus = EventBus.getDefault()
) {

    private var isConnectSession: Boolean = false
    private var delayedRunnable: Runnable? = null

    fun tryInitSession() {
        // Reset first, so a disabled feature or a failed check leaves this session without the
        // promo.
        isConnectSession = false

        if (appConfiguration.isConnectSocialsEnabled) {
            initSession()
        }
    }

    private fun initSession() {
        if (canStartConnectSession()) {
            // Cleared here so an earlier stored true cannot make the promo appear before the delay
            // elapses.
            localStorage.setShouldShowConnectSocialsPromo(false)
            startDelayedRunnable()
            isConnectSession = true
        }
    }

    private fun startDelayedRunnable() {
        // Keeps at most one pending runnable; it nulls itself after running so a later session can
        // schedule again.
        if (delayedRunnable == null) {
            delayedRunnable = Runnable {
                localStorage.setShouldShowConnectSocialsPromo(true)
                // Sticky, so a subscriber that registers after the post still receives the event.
                eventBus.postSticky(ShowConnectSocialsEvent())
                delayedRunnable = null
            }.also {
                handler.postDelayed(it, appConfiguration.connectSocialShowDelayMillis)
            }
        }
    }

    fun isConnectSocialsSession(): Boolean = isConnectSession

    fun shouldShowConnectSocialsPromo(): Boolean {
        return isConnectSession && localStorage.shouldShowConnectSocialsPromo()
    }

    fun onConnectSocialsPromoShown() {
        localStorage.setConnectSocialsLastShowTime()
        localStorage.setShouldShowConnectSocialsPromo(false)
    }

    private fun canStartConnectSession(): Boolean {
        return !isAnySocialNetworkConnected() && !dailyBonusManager.isDailyBonusSession() && isPassPeriodFromLastShowing()
    }

    private fun isAnySocialNetworkConnected(): Boolean {
        return shareHelper.isFacebookConnected || shareHelper.isTwitterConnected || shareHelper.isVkConnected
    }

    private fun isPassPeriodFromLastShowing(): Boolean {
        // The comparison is strict: with a repeat delay of 1000 ms and a last show at 5000, a call
        // at 6000 fails and one at 6001 passes.
        return System.currentTimeMillis() - localStorage.connectSocialsLastShowTime > appConfiguration.connectSocialRepeatShowDelayMillis
    }
}
