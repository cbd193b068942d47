/*
 * Filter for likes and photo poll votes, labelled for notification statistics.
 */
package com.evverel.network.request.inboxfilter

class LikeFilter : Filter {
    override fun value() = LIKE_FILTER

    override fun statisticsValue() = "Notifications: Likes"

    companion object {
        var LIKE_FILTER = "LIKE,PHOTOPOLL_VOTE"
    }
}
