/*
 * Runs one Pollfish survey cycle for an Activity that is held only weakly. initIfNeed checks the
 * survey setting, ads-free mode and whether a poll is already present for the same activity. If
 * those checks pass, init builds the SDK parameters with this class's callbacks and the user's
 * gender and birth year, then starts the SDK hidden. Each SDK callback logs a statistic event and
 * updates shared flags. Depending on the callback, it also notifies the init listeners (then
 * clears them), the persistent expired listeners, or the completion listener. That completion
 * listener set by showWithCompletedCallBack fires once, on close, and only if a completion was
 * reported first.
 */
package com.evverel.advertisements.surveys

import android.app.Activity

import com.evverel.R
import com.evverel.advertisements.util.AgeGenderUtil
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.storage.prefs.AppPreferences
import com.pollfish.constants.SurveyFormat
import com.pollfish.constants.UserProperties
import com.pollfish.interfaces.PollfishClosedListener
import com.pollfish.interfaces.PollfishOpenedListener
import com.pollfish.interfaces.PollfishSurveyCompletedListener
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener
import com.pollfish.interfaces.PollfishSurveyReceivedListener
import com.pollfish.interfaces.PollfishUserNotEligibleListener

import java.lang.ref.WeakReference
import java.util.Calendar

class PollfishHelper internal constructor(
    private val statisticsManager: StatisticsManager,
    private val appConfiguration: AppConfiguration,
    private val appPreferences: AppPreferences,
    private val pollfishWrapper: PollfishWrapper
) {

    /**
     * Held weakly so the Activity is not kept alive. When it has been collected or cleared by
     * destroy, init only notifies the expired listeners.
     */
    private var activityReference: WeakReference<Activity>? = null
    private var pollCompletedListener: PollfishCompleteListener? = null
    /**
     * Never cleared on notification, so a listener keeps getting expiry calls until it is removed.
     * Because this is a set, adding the same listener twice still notifies it once.
     */
    private var expiredListeners: MutableSet<PollfishExpiredListener> = HashSet()

    /**
     * Emptied after each notification, so a listener must register again to hear about the next
     * init.
     */
    private var initListeners: MutableSet<PollfishInitListener> = HashSet()
    /**
     * Set by the completed callback and read on close. init and destroy reset it so a previous
     * survey cannot trigger a reward.
     */
    private var wasCompleted = false
    private var isInitInProgress = false
    private var isLoadError = false

    /**
     * Default wiring uses the shared singletons and a new PollfishWrapper. The primary constructor
     * takes these as parameters instead.
     */
    constructor() : this(
        StatisticsManager.instance(),
        AppConfiguration.instance(),
        AppPreferences.instance(),
        PollfishWrapper()
    )

    private val pollfishSurveyReceivedListener: PollfishSurveyReceivedListener =
        object : PollfishSurveyReceivedListener {
            override fun onPollfishSurveyReceived(playServiceAvailable: Boolean, surveyPrice: Int) {
                // The result passed to the init listeners comes from the wrapper's live presence
                // check, not from this callback's arguments.
                isInitInProgress = false
                statisticsManager.addInstantEvent(StatisticEventType.POLLFISH_EVENT, "received")
                notifyPollfishInitListeners()
            }
        }

    private val pollfishSurveyNotAvailableListener: PollfishSurveyNotAvailableListener =
        object : PollfishSurveyNotAvailableListener {
            override fun onPollfishSurveyNotAvailable() {
                isInitInProgress = false
                isLoadError = true
                statisticsManager.addInstantEvent(
                    StatisticEventType.POLLFISH_EVENT,
                    "not_available"
                )
                notifyPollfishInitListeners()
            }
        }

    private val pollfishOpenedListener: PollfishOpenedListener = object : PollfishOpenedListener {
        override fun onPollfishOpened() {
            statisticsManager.addInstantEvent(StatisticEventType.POLLFISH_EVENT, "opened")
        }
    }

    private val pollfishUserNotEligibleListener: PollfishUserNotEligibleListener =
        object : PollfishUserNotEligibleListener {
            override fun onUserNotEligible() {
                isInitInProgress = false
                // If no poll remains, the expired listeners are told and a new survey is
                // requested. The pending completion listener is dropped, so it never fires for
                // this survey.
                if (!isPollAvailable) {
                    notifyPollfishExpiredListeners()
                    init()
                    pollCompletedListener = null
                }
                statisticsManager.addInstantEvent(StatisticEventType.POLLFISH_EVENT, "not_eligible")
            }
        }

    private val pollfishClosedListener: PollfishClosedListener =
        object : PollfishClosedListener {
            override fun onPollfishClosed() {
                // The reward runs before the availability check below, so a completed survey pays
                // out even when a new init follows.
                if (wasCompleted) {
                    pollCompletedListener?.onPollCompleted()
                    pollCompletedListener = null
                }
                if (!isPollAvailable) {
                    notifyPollfishExpiredListeners()
                    init()
                    pollCompletedListener = null
                }
                statisticsManager.addInstantEvent(StatisticEventType.POLLFISH_EVENT, "closed")
            }
        }

    private val pollfishSurveyCompletedListener: PollfishSurveyCompletedListener =
        object : PollfishSurveyCompletedListener {
            override fun onPollfishSurveyCompleted(playServiceAvailable: Boolean, surveyPrice: Int) {
                statisticsManager.addInstantEvent(StatisticEventType.POLLFISH_EVENT, "finished")
                // Only recorded here. The completion listener waits until the survey is closed.
                wasCompleted = true
            }
        }

    private fun init() {
        val activity = activityReference?.get()
        if (activity == null) {
            notifyPollfishExpiredListeners()
        } else {
            // Flags are reset before the SDK starts, so results from an earlier survey do not
            // carry over.
            isInitInProgress = true
            wasCompleted = false
            isLoadError = false
            val apiKey = activity.getString(R.string.pollfish_api_key)
            val parmsBuilder = pollfishWrapper.getParamsBuilder(apiKey).customMode(true).releaseMode(true)
                .pollfishSurveyReceivedListener(pollfishSurveyReceivedListener)
                .pollfishOpenedListener(pollfishOpenedListener)
                .pollfishClosedListener(pollfishClosedListener)
                .pollfishSurveyNotAvailableListener(pollfishSurveyNotAvailableListener)
                .pollfishSurveyCompletedListener(pollfishSurveyCompletedListener)
                .pollfishUserNotEligibleListener(pollfishUserNotEligibleListener)
                .surveyFormat(SurveyFormat.BASIC)
                .userProperties(UserProperties().apply {
                    // Gender is filled only through the AgeGenderUtil callback.
                    AgeGenderUtil.fillInGenderWith("2", "1", appPreferences.userGenderId, object : AgeGenderUtil.FillInGenderAction<String> {
                        override fun applyGender(gender: String) {
                            setGender(gender)
                        }
                    })
                    AgeGenderUtil.fillInAgeWith(appPreferences.userBirthDate, object : AgeGenderUtil.FillInAgeAction {
                        override fun applyAge(age: Int) {
                            // The birth year is the current year minus the age. For example, age
                            // 30 in year Y gives Y − 30, ignoring whether the birthday has passed.
                            val now = Calendar.getInstance()
                            now.add(Calendar.YEAR, -age)
                            setYearOfBirth(now[Calendar.YEAR])
                        }
                    })
                })
                .build()

            pollfishWrapper.initWith(activity, parmsBuilder)
            // Hidden right after init, so it is only shown through showWithCompletedCallBack.
            pollfishWrapper.hide()
            statisticsManager.addInstantEvent(StatisticEventType.POLLFISH_EVENT, "requested")
        }
    }

    private fun notifyPollfishInitListeners() {
        initListeners.forEach { it.onPollFishInit(pollfishWrapper.isPollAvailable) }
        initListeners.clear()
    }

    /**
     * This is true only if surveys are enabled and ads-free mode is off. It is also false when the
     * same activity already has a poll present, so a different activity, or the same one with no
     * poll, starts a new init.
     */
    private fun shouldInit(activity: Activity): Boolean {
        return (appConfiguration.shouldEnableSurveys()
                && !appPreferences.isAdsFreeModeActive
                && !(activityReference?.get() == activity && isPollAvailable))
    }

    /**
     * Ignored while surveys are disabled, so such a listener is never notified.
     */
    fun addExpiredListener(expiredListener: PollfishExpiredListener) {
        if (appConfiguration.shouldEnableSurveys()) {
            expiredListeners.add(
                expiredListener
            )
        }
    }

    fun addInitListeners(initListener: PollfishInitListener) {
        initListeners.add(initListener)
    }

    /**
     * After this, a later init from a close callback sees no activity. The next initIfNeed no
     * longer matches the old activity, so it starts a new init.
     */
    fun destroy() {
        activityReference?.clear()
        wasCompleted = false
        isLoadError = false
    }

    fun initIfNeed(activity: Activity) {
        if (shouldInit(activity)) {
            activityReference = WeakReference(activity)
            init()
        }
    }

    fun isLoadError(): Boolean {
        return isLoadError
    }

    /**
     * Read from the SDK on every access, never cached.
     */
    val isPollAvailable: Boolean
        get() = pollfishWrapper.isPollAvailable

    fun notifyPollfishExpiredListeners() {
        expiredListeners.forEach { it.onPollfishExpired() }
    }

    fun removeExpiredListener(expiredListener: PollfishExpiredListener) {
        expiredListeners.remove(expiredListener)
    }

    fun showWithCompletedCallBack(pollCompletedListener: PollfishCompleteListener) {
        // Calling this again replaces the stored listener, so only the latest one can receive the
        // completion.
        pollfishWrapper.show()
        this.pollCompletedListener = pollCompletedListener
    }

    interface PollfishCompleteListener {
        fun onPollCompleted()
    }

    interface PollfishExpiredListener {
        fun onPollfishExpired()
    }

    interface PollfishInitListener {
        fun onPollFishInit(isInitSuccess: Boolean)
    }
}
