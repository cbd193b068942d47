/*
 * Keeps the offset between a server date string and the local clock, so that adjusted times follow
 * the server. setTimeDiffFromDate must run first. Until then the offset is 0 and adjusted time
 * equals the provider's time.
 */
package com.evverel.util.datetime

import android.text.TextUtils
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.log.Logger
import java.text.ParseException

class TimeDiff(private val timeProvider: TimeProvider = TimeProviderImpl(),
               private val crashlytics: CrashlyticsHelper) {

    var timeDiff: Long = 0
        private set

    val adjustedTimestamp: Long
        get() = adjustedTimeMillis / 1000

    val adjustedTimeMillis: Long
        get() = timeProvider.getCurrentTime() + timeDiff

    fun setTimeDiffFromDate(date: String) {
        // An empty date leaves the previous offset unchanged.
        if (!TextUtils.isEmpty(date)) {
            try {
                val dateFromHeader = DateTimeUtils.parseHeaderDate(date)
                // The offset is positive when the header date is ahead of the local clock.
                timeDiff = dateFromHeader.time - timeProvider.getCurrentTime()
                Logger.d("TAGG", "timeDiff: " + timeDiff)
            } catch (e: ParseException) {
                // A parse failure resets the offset to 0 instead of keeping the previous one.
                timeDiff = 0
                crashlytics.logException(Exception("Can't parse date", e))
            }

        }
    }
}
