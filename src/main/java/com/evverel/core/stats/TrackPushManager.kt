/*
 * Reports a CRM push by building and executing a request with its id.
 */
package com.evverel.core.stats

import com.evverel.network.request.track.TrackCRMPushRequest

class TrackPushManager {

    fun trackCRMPush(pushId: String) {
        TrackCRMPushRequest(pushId).execute()
    }

}
