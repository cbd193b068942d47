/*
 * Routes every call to AskJobManager.scheduleTabNotification. initialize and update differ only in
 * the boolean they pass, while markNotificationsRead passes the read mark's marker instead.
 */
package com.evverel.push

import com.evverel.job.AskJobManager
import com.evverel.network.request.notifications.mark.ReadMark

class TabBarNotificationManager(private val jobManager: AskJobManager) {

    fun initialize() {
        jobManager.scheduleTabNotification(false)
    }

    fun update() {
        jobManager.scheduleTabNotification(true)
    }

    fun markNotificationsRead(readMark: ReadMark) {
        jobManager.scheduleTabNotification(marker = readMark.marker())
    }

    companion object
}
