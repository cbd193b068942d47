/*
 * Builds the request that shares a photo poll to the chosen networks and expects a ResponseOk
 * back. Like the remove request, building it also invalidates FetchWallRequest's cache.
 */
package com.evverel.network.request.photopoll

import com.evverel.network.request.FetchWallRequest
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class PhotoPollsShareRequest(
    private val photopollId: Long,
    private val twitter: Boolean,
    private val vkontakte: Boolean,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {
    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
        builder.custom("photopoll_id", photopollId)
        // "fb" is hard-coded to false whatever the caller wants. Only "tw" and "vk" follow the
        // constructor flags.
        builder.custom("fb", false)
        builder.custom("tw", twitter)
        builder.custom("vk", vkontakte)
        val data = RequestData(RequestDefinition.PHOTO_POLLS_SHARE)
        data.payloadBuilder = builder
        // The cache is invalidated while the payload is built, before the share reaches the
        // server, and again on each call.
        FetchWallRequest.invalidateCache()
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
