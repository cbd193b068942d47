/*
 * Its marker is ALL_NOTIFICATIONS_READ_MARK; only ReadMarkFromInboxFilter yields it.
 */
package com.evverel.network.request.notifications.mark

class AllNotificationsReadMark : ReadMark {
    override fun marker() = ALL_NOTIFICATIONS_READ_MARK
}
