/*
 * Follows one user through FRIENDS_PUT with a FollowSource. The caller's callback is wrapped so
 * that every reply is passed on and then a "follow" event is logged to Firebase statistics.
 */
package com.evverel.network.request.follow

import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import org.koin.java.KoinJavaComponent

class FollowRequest : BaseFollowingRequest {

    /**
     * The base constructor gets no callback. The wrapper is assigned afterwards, so it is
     * installed even when the caller's callback is null.
     */
    constructor(userId: String, triggerSource: FollowSource, callback: NetworkActionCallback<ResponseOk>?) : super(userId, triggerSource.source) {
        this.callback = WrappedNetworkActionCallback(callback)
    }

    /**
     * Without a callback the wrapper still logs the follow event.
     */
    constructor(userId: String, source: FollowSource) : this(userId, source, null)

    override fun request(): RequestDefinition = RequestDefinition.FRIENDS_PUT

    // Forwards the result to the original callback and tracks the follow event
    private inner class WrappedNetworkActionCallback(private val originalCallback: NetworkActionCallback<ResponseOk>?) : NetworkActionCallback<ResponseOk> {
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            // The caller is notified first, and the event is tracked whatever the response holds,
            // error replies included.
            originalCallback?.onNetworkActionDone(response)
            // The statistics manager is looked up from Koin on each reply, not held by the
            // request.
            val statisticManager = KoinJavaComponent.get<FirebaseStatisticManager>(FirebaseStatisticManager::class.java)
            statisticManager.trackEvent("follow")
        }
    }
}
