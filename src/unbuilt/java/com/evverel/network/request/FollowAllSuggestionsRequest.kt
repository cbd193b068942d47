/*
 * Follows a whole list of suggested users in one FRIENDS_PUT call, sending their uids together
 * with one follow source for the whole batch.
 */
package com.evverel.network.request

import com.evverel.follow.UserToFollow
import com.evverel.network.RequestDefinition.FRIENDS_PUT
import com.evverel.network.response.ResponseOk

class FollowAllSuggestionsRequest(
        private val users: List<UserToFollow>,
        private val followSource: FollowSource,
        callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        // Only the uid of each UserToFollow is sent; an empty users list still builds the request,
        // with an empty uid list.
        val idsToFollow = users.map { user -> user.uid }
        return RequestData(FRIENDS_PUT).apply {
            // The payload sends the enum's string value, not its name; for example,
            // FOLLOW_SUGGEST_ALL sends follow_all_suggest_screen.
            payloadBuilder = PayloadBuilder()
                    .custom("uids", idsToFollow)
                    .src(followSource.source)
        }
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
