/*
 * Unfollows a user through FRIENDS_DEL, reusing the base request's user-id payload.
 */
package com.evverel.network.request.follow

import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class UnfollowRequest : BaseFollowingRequest {

    /**
     * The source is stored but never sent, because the base class includes it only for
     * FRIENDS_PUT.
     */
    constructor(userId: String, source: String) : super(userId, source)

    constructor(userId: String, callback: NetworkActionCallback<ResponseOk>?) : super(userId, callback)

    override fun request(): RequestDefinition = RequestDefinition.FRIENDS_DEL
}
