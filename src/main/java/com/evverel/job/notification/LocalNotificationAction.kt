/*
 * Shows one local notification per run and then decides whether the job keeps going. The number of
 * intervals already saved in LocalStorage is the position of the next message. The current
 * notification type, UNREGISTERED or LAPSED, is read again from LocalStorage for each lookup and
 * picks which message and tracking-code arrays are used. Once a notification is shown, the
 * interval is saved, which moves the position on for the next run. After that, the job is
 * rescheduled if the app is in the background and cancelled if it is in the foreground.
 */
package com.evverel.job.notification

import android.content.Context
import android.text.TextUtils
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.job.base.AskBaseAction
import com.evverel.notification.local.LocalNotification
import com.evverel.notification.local.LocalNotificationManager
import com.evverel.notification.local.LocalNotificationType
import com.evverel.notification.utils.PushNotificationManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.log.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

class LocalNotificationAction(
    private val applicationContext: Context,
    private val shouldShowLocalNotifications: Boolean
) : AskBaseAction(),
    KoinComponent {
    /**
     * Koin injects these lazily, so they resolve on first use inside execute.
     */
    private val localNotificationManager: LocalNotificationManager by inject()
    private val crashlytics: CrashlyticsHelper by inject()
    private val localStorage: LocalStorage by inject()

    /**
     * The result is OK whenever the flag is set, even if nothing was shown because of a bad
     * position or an empty message. Only a disabled flag sets the reschedule error. The scheduling
     * step at the end runs in every case.
     */
    override fun execute() {
        Logger.d(TAG, "AskJob started")
        if (shouldShowLocalNotifications) {
            Logger.d(TAG, "shouldShowLocalNotifications")

            // The count of used intervals is the message index. For example, two saved intervals
            // give position 2, and a third showing would use position 3.
            val stringPosition: Int = localStorage.getUsedLocalNotificationIntervals().size
            val stringsArray: Array<String> = currentStringArray
            // If the type is neither UNREGISTERED nor LAPSED, the array is empty and every
            // position falls into the error branch.
            if (stringPosition in 0 until stringsArray.size) {
                val notificationText =
                    notificationMessage(stringPosition)
                val message: String = notificationText
                // The message is empty when the position has no case in the per-type formatter
                // (above 5) or when no type matches.
                if (!TextUtils.isEmpty(message)) {
                    val notificationTrackingCode = notificationTrackingCode(stringPosition)
                    val notificationTrackingCodes: String = notificationTrackingCode
                    val notification = LocalNotification(applicationContext,
                        message, notificationTrackingCodes)
                    // Earlier local notifications are dismissed first, so only the newest one
                    // stays visible.
                    localNotificationManager.dismissLocalNotifications(applicationContext)
                    PushNotificationManager.instance().showNotification(notification)
                    // The interval is saved only after a successful show, so an empty or
                    // out-of-range message never moves the position on.
                    saveUsedInterval()
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.LOCAL_NOTIFICATION_SENT,
                        notificationTrackingCodes)
                    Logger.d(TAG, "Notification shown! Tracking code = $notificationTrackingCodes")
                } else {
                    Logger.e(TAG, "Couldn't find a message for position: $stringPosition")
                }
            } else {
                // This branch is reached once the used-interval count reaches the array size, so
                // the configured intervals and the messages must stay the same length.
                val stringsArrayErrorMessage = "Local notification intervals' size should be " +
                    "equal to strings array size. stringsArray.size = " +
                    "${stringsArray.size}, stringPosition = $stringPosition"
                Logger.e(TAG, stringsArrayErrorMessage)
                crashlytics.logException(IllegalStateException(stringsArrayErrorMessage))
            }
            setResultOK()
        } else {
            setResultErrorReschedule()
            Logger.d(TAG, "Notification should not be shown")
        }

        // This runs after either branch, so a disabled flag still reschedules while the app is in
        // the background.
        if (localStorage.isAppInBackground()) {
            localNotificationManager.tryToScheduleLocalNotification(applicationContext, false)
        } else {
            localNotificationManager.cancelJob()
        }
    }

    /**
     * Appends AppConfiguration's next interval to the stored list. The list's size is what execute
     * reads as the next position.
     */
    private fun saveUsedInterval() {
        val interval: Int = AppConfiguration.instance().nextLocalNotificationInterval
        localStorage.addLastUsedLocalNotificationInterval(interval)
        Logger.d(TAG, "Interval saved = $interval")
    }

    /**
     * Returns the message array for the current type, or an empty array for any other type.
     * Execute uses it only for the bounds check.
     */
    private val currentStringArray: Array<String>
        get() {
            var stringsArray: Array<String> = arrayOf()
            if (localStorage.localNotificationCurrentType == LocalNotificationType.UNREGISTERED) {
                stringsArray =
                    applicationContext.resources.getStringArray(R.array.localNotificationMessagesUnregistered)
            } else if (localStorage.localNotificationCurrentType == LocalNotificationType.LAPSED) {
                stringsArray =
                    applicationContext.resources.getStringArray(R.array.localNotificationMessagesLapsed)
            }
            return stringsArray
        }

    /**
     * Reads the tracking-code array at the same position as the message. The position was only
     * checked against the message array, so the two arrays are used as parallel lists. Returns an
     * empty string for an unmatched type.
     */
    private fun notificationTrackingCode(position: Int): String {
        var notificationTrackingCodes: String = ""
        if (localStorage.localNotificationCurrentType == LocalNotificationType.UNREGISTERED) {
            notificationTrackingCodes =
                applicationContext.resources.getStringArray(R.array.localNotificationTrackingCodesUnregistered)[position]
        } else if (localStorage.localNotificationCurrentType == LocalNotificationType.LAPSED) {
            notificationTrackingCodes =
                applicationContext.resources.getStringArray(R.array.localNotificationTrackingCodesLapsed)[position]
        }

        return notificationTrackingCodes
    }

    /**
     * Sends the position to the formatter for the current type. An unmatched type gives an empty
     * string, which execute logs as a missing message.
     */
    private fun notificationMessage(position: Int): String {
        return if (localStorage.localNotificationCurrentType == LocalNotificationType.UNREGISTERED) {
            messageForUnregistered(position)
        } else if (localStorage.localNotificationCurrentType == LocalNotificationType.LAPSED) {
            messageForLapsed(position)
        } else {
            ""
        }
    }

    /**
     * Each position from 0 to 5 fills its format string with fixed emoji values. Position 1 passes
     * emoji2 twice and position 5 passes two different values. Any other position returns an empty
     * string.
     */
    private fun messageForUnregistered(position: Int): String {
        val emoji1 = "\uD83D\uDE2E"
        val emoji2 = "\u2764"
        val emoji3 = "\uD83D\uDE48"
        val emoji4 = "\uD83D\uDE4B"
        val emoji5 = "\uD83D\uDC93"
        val emoji6 = "\u2764"
        val emoji7 = "\uD83D\uDE1C"
        val stringsArray: Array<String> =
            applicationContext.resources.getStringArray(R.array.localNotificationMessagesUnregistered)

        return when (position) {
            0 -> String.format(stringsArray[0], emoji1)
            1 -> String.format(stringsArray[1], emoji2, emoji2)
            2 -> String.format(stringsArray[2], emoji3)
            3 -> String.format(stringsArray[3], emoji4)
            4 -> String.format(stringsArray[4], emoji5)
            5 -> String.format(stringsArray[5], emoji6, emoji7)
            else -> ""
        }
    }

    /**
     * Works the same way for lapsed users. Positions 0 and 1 each pass one value twice, and
     * positions past 5 return an empty string.
     */
    private fun messageForLapsed(position: Int): String {
        val emoji1 = "\uD83D\uDD25"
        val emoji2 = "\u2764"
        val emoji3 = "\uD83D\uDE48"
        val emoji4 = "\uD83D\uDE4B"
        val emoji5 = "\uD83D\uDC93"
        val emoji6 = "\uD83D\uDD75"
        val stringsArray: Array<String> =
            applicationContext.resources.getStringArray(R.array.localNotificationMessagesLapsed)

        return when (position) {
            0 -> String.format(stringsArray[0], emoji1, emoji1)
            1 -> String.format(stringsArray[1], emoji2, emoji2)
            2 -> String.format(stringsArray[2], emoji3)
            3 -> String.format(stringsArray[3], emoji4)
            4 -> String.format(stringsArray[4], emoji5)
            5 -> String.format(stringsArray[5], emoji6)
            else -> ""
        }
    }

    companion object {
        const val TAG = "LocalNotificationJob"
    }
}
