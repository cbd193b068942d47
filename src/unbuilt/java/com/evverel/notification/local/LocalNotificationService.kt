/*
 * Runs as a JobDispatcher job that shows the next message in a fixed sequence of local
 * notifications, then either schedules another run or cancels the job. The message index is the
 * number of intervals already stored in AppPreferences, so each shown notification moves the
 * sequence forward by one. The stored type (UNREGISTERED or LAPSED) picks which resource arrays to
 * read: formatted text, tracking code and array bounds. A shown notification is also reported to
 * StatisticsManager, and an index past the array end is logged to Crashlytics.
 */
package com.evverel.notification.local

import android.text.TextUtils
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.initialization.EvverelApplication
import com.evverel.notification.PushNotificationManager
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.util.AppPreferences
import com.evverel.util.log.Logger
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService

class LocalNotificationService : JobService() {

    private val appConfiguration = AppConfiguration.instance()


    /**
     * Returns an empty array when the stored type is neither UNREGISTERED nor LAPSED. The range
     * check in onStartJob is then 0..-1, so every position goes to the error branch.
     */
    private val currentStringArray: Array<String>
        get() {
            var stringsArray = arrayOf<String>()
            if (AppPreferences.instance().getLocalNotificationCurrentType() ===
                LocalNotificationType.UNREGISTERED
            ) {
                stringsArray = applicationContext.resources.getStringArray(R.array.local_notification_strings_unregistered)
            } else if (AppPreferences.instance().getLocalNotificationCurrentType() ===
                LocalNotificationType.LAPSED
            ) {
                stringsArray = applicationContext.resources.getStringArray(R.array.local_notification_strings_lapsed)
            }
            return stringsArray
        }

    override fun onStartJob(parameters: JobParameters): Boolean {
        Logger.d(TAG, "Job started")

        if (appConfiguration.shouldShowLocalNotifications()) {
            Logger.d(TAG, "shouldShowLocalNotifications")
            // This counts the intervals stored by earlier runs, so it is the index of the message
            // to show now. For example, after two notifications were shown and saved, the position
            // is 2 and the third string is used.
            val stringPosition = AppPreferences.instance()
                .getUsedLocalNotificationIntervals().size
            val stringsArray = currentStringArray
            // With a six-entry array the valid positions are 0..5. Once six intervals are stored,
            // position 6 lands in the else branch on every later run until the stored list
            // changes.
            if (stringPosition in 0..(stringsArray.size - 1)) {
                val notificationText = getNotificationMessage(stringPosition)
                // The text is empty if the type changed after currentStringArray was read, or if
                // the position is within the array but has no case in the message methods.
                if (!TextUtils.isEmpty(notificationText)) {
                    val notificationTrackingCode = getNotificationTrackingCode(stringPosition)
                    val notification = LocalNotification(applicationContext, notificationText, notificationTrackingCode)
                    // Dismissal runs before showNotification, so it cannot remove the notification
                    // that is about to be posted.
                    LocalNotificationManager.dismissLocalNotifications(applicationContext)

                    PushNotificationManager.instance().showNotification(notification)
                    // The interval is saved only after a notification was shown. This is what
                    // advances the position for the next run; empty-message and out-of-range runs
                    // leave it unchanged.
                    saveUsedInterval()
                    StatisticsManager.instance().addInstantEvent(
                        StatisticEventType.LOCAL_NOTIFICATION_SENT, notificationTrackingCode
                    )
                    Logger.d(TAG, "Notification shown! Tracking code = $notificationTrackingCode")
                } else {
                    Logger.e(TAG, "Couldn't find a message for position: $stringPosition")
                }
            } else {
                val errorMessage = "Local notification intervals' size should be equal " +
                        "to strings array size. stringsArray.size = ${stringsArray.size}, " +
                        "stringPosition = $stringPosition"
                Logger.e(TAG, errorMessage)
                val exception = IllegalStateException(errorMessage)
                EvverelApplication.getApplicationComponent().crashlytics().logException(exception)
            }
        } else {
            Logger.d(TAG, "Notification should not be shown")
        }

        // This runs whether or not a notification was shown, so a disabled or failing run still
        // reschedules while the app is in the background.
        if (AppPreferences.instance().isAppInBackground()) {
            LocalNotificationManager.tryToScheduleLocalNotification(applicationContext, false)
        } else {
            LocalNotificationManager.cancelJob()
        }

        // Returning false tells JobDispatcher that all work finished synchronously and no
        // jobFinished call will follow.
        return false
    }

    /**
     * Returning false asks JobDispatcher not to retry the job after it is stopped.
     */
    override fun onStopJob(parameters: JobParameters): Boolean {
        return false
    }

    /**
     * Only positions 0..5 have a case; any other position leaves the result empty. Each case
     * passes fixed character arguments to String.format. Extra arguments are ignored, but a
     * resource string with more placeholders than arguments throws MissingFormatArgumentException.
     */
    private fun getMessageForUnregistered(position: Int): String {
        var localNotificationText = ""
        val stringsArray = applicationContext.resources.getStringArray(R.array.local_notification_strings_unregistered)

        when (position) {
            0 ->
                localNotificationText = String.format(stringsArray[0], "\uD83D\uDE2E")
            1 ->
                localNotificationText = String.format(stringsArray[1], "❤", "❤")
            2 ->
                localNotificationText = String.format(stringsArray[2], "\uD83D\uDE48")
            3 ->
                localNotificationText = String.format(stringsArray[3], "\uD83D\uDE4B")
            4 ->
                localNotificationText = String.format(stringsArray[4], "\uD83D\uDC93")
            5 ->
                localNotificationText = String.format(stringsArray[5], "❤", "\uD83D\uDE1C")
        }

        return localNotificationText
    }

    /**
     * Same position mapping as the unregistered variant, with its own array and different
     * arguments at positions 0 and 5.
     */
    private fun getMessageForLapsed(position: Int): String {
        var localNotificationText = ""
        val stringsArray = applicationContext.resources.getStringArray(R.array.local_notification_strings_lapsed)
        when (position) {
            0 ->
                localNotificationText = String.format(stringsArray[0], "\uD83D\uDD25", "\uD83D\uDD25")
            1 ->
                localNotificationText = String.format(stringsArray[1], "❤", "❤")
            2 ->
                localNotificationText = String.format(stringsArray[2], "\uD83D\uDE48")
            3 ->
                localNotificationText = String.format(stringsArray[3], "\uD83D\uDE4B")
            4 ->
                localNotificationText = String.format(stringsArray[4], "\uD83D\uDC93")
            5 ->
                localNotificationText = String.format(stringsArray[5], "\uD83D\uDD75")
        }

        return localNotificationText
    }

    /**
     * The type is read from preferences again here, separately from currentStringArray. Any type
     * other than the two handled yields an empty string.
     */
    private fun getNotificationMessage(position: Int): String {
        var localNotificationText = ""

        if (AppPreferences.instance().getLocalNotificationCurrentType() ===
            LocalNotificationType.UNREGISTERED
        ) {
            localNotificationText = getMessageForUnregistered(position)
        } else if (AppPreferences.instance().getLocalNotificationCurrentType() ===
            LocalNotificationType.LAPSED
        ) {
            localNotificationText = getMessageForLapsed(position)
        }

        return localNotificationText
    }

    /**
     * Uses the same position as the message. Each tracking-code array must be at least as long as
     * its matching string array, or this indexing throws.
     */
    private fun getNotificationTrackingCode(position: Int): String {
        var notificationTrackingCode = ""

        if (AppPreferences.instance().getLocalNotificationCurrentType() ===
            LocalNotificationType.UNREGISTERED
        ) {
            notificationTrackingCode = application.resources.getStringArray(R.array.local_notification_tracking_codes_unregistered)[position]
        } else if (AppPreferences.instance().getLocalNotificationCurrentType() ===
            LocalNotificationType.LAPSED
        ) {
            notificationTrackingCode = application.resources.getStringArray(R.array.local_notification_tracking_codes_lapsed)[position]
        }

        return notificationTrackingCode
    }

    /**
     * Appends the configured next interval to the stored list. The list size becomes the next
     * run's message position.
     */
    private fun saveUsedInterval() {
        val nextInterval = AppConfiguration.instance().getNextLocalNotificationInterval()
        AppPreferences.instance().addLastUsedLocalNotificationInterval(nextInterval)
        Logger.d(TAG, "Interval saved = $nextInterval")
    }

    companion object {

        private const val TAG = "LocalNotificationManager"
    }
}
