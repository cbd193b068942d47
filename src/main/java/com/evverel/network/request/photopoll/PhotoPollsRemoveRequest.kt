/*
 * Builds the request that deletes a photo poll by id and expects a ResponseOk back. Building the
 * request data also calls FetchWallRequest.invalidateCache() as a side effect.
 */
package com.evverel.network.request.photopoll

import com.evverel.network.request.FetchWallRequest
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class PhotoPollsRemoveRequest(
    private val photopollId: Long,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {
    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
        builder.custom("photopoll_id", photopollId)
        val data = RequestData(RequestDefinition.PHOTO_POLLS_REMOVE)
        data.payloadBuilder = builder
        // This call runs while the payload is being built, before any reply arrives. So it happens
        // whether the removal later succeeds or fails, and it runs again on every call to
        // getRequestData.
        FetchWallRequest.invalidateCache()
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
