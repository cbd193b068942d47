/*
 * Turns tab bar notification requests into scheduled jobs. Each method passes
 * AskJobManager.scheduleTabNotification either a counter-update flag or, with a null flag, the
 * marker taken from a ReadMark.
 */
package com.evverel.notification.tab

import com.evverel.job.AskJobManager
import com.evverel.network.request.notifications.mark.ReadMark

/**
 * Updates the tab bar notification
 */
class TabBarNotificationManager(private val jobManager: AskJobManager) {

    fun initialize() {
        jobManager.scheduleTabNotification(false)
    }

    fun update() {
        jobManager.scheduleTabNotification(true)
    }

    fun markNotificationsRead(readMark: ReadMark) {
        jobManager.scheduleTabNotification(null, readMark.marker())
    }

    companion object {
        const val EXTRA_SHOULD_UPDATE_COUNTER = "should_update_counter"
        const val EXTRA_READ_MARK = "read_mark"
    }
}
