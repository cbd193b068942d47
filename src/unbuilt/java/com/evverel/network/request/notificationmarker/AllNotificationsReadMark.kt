/*
 * Read marker for all notifications, identified by "ALL_NOTIFICATIONS".
 */
package com.evverel.network.request.notificationmarker

class AllNotificationsReadMark : ReadMark {

    override fun marker(): String =
        "ALL_NOTIFICATIONS"
}
