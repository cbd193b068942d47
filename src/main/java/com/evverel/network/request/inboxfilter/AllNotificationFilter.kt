/*
 * Joins the like and other notification type lists into one comma-separated filter, built once per
 * instance.
 */
package com.evverel.network.request.inboxfilter

class AllNotificationFilter : Filter {
    private val filter by lazy { LikeFilter().value() + "," + OtherFilter().value() }

    override fun value() = filter

    override fun statisticsValue() = "Notifications: All"
}
