/*
 * Builds a timeline request from the given post id and refresh flag, passing null as the first
 * argument, and marks it as a poll.
 */
package com.evverel.network.request

import com.evverel.model.domain.wall.WallHolder
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchNewNotSeenPostRequest(
    postId: Long?,
    refresh: Boolean,
    callback: NetworkActionCallback<WallHolder>
) : FetchTimelineRequest(null, postId, refresh, callback) {

    override fun getRequestData(): RequestData {
        return super.getRequestData()
            .apply {
                // Added after super has built the payload, so the poll flag is appended to
                // whatever parameters the parent already set.
                payloadBuilder.custom("poll", "1")
            }
    }
}
