/*
 * Fetches one photo poll by id, with a flag telling the server whether to include a share URL, and
 * declares PhotoPoll as the type the response is parsed into.
 */
package com.evverel.network.request.photopoll

import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class PhotoPollItemRequest(
    private val photoPollId: Long,
    private val includeShareUrl: Boolean,
    callback: NetworkActionCallback<PhotoPoll>?
) : BaseRequest<PhotoPoll>(callback) {
    override fun getRequestData(): RequestData {
        // The payload has only these two fields, and both are always sent, so false is sent
        // explicitly rather than left out.
        val builder = PayloadBuilder()
            .custom("photopoll_id", photoPollId)
            .custom("include_share_url", includeShareUrl)
        val data = RequestData(RequestDefinition.PHOTO_POLLS_ITEM)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<PhotoPoll> {
        return PhotoPoll::class.java
    }
}
