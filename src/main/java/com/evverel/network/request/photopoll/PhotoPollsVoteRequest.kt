/*
 * Builds the request that casts a vote for one photo poll option, and declares OptionWrapper as
 * the response type. The option id and source string are passed through unchanged.
 */
package com.evverel.network.request.photopoll

import com.evverel.model.domain.photopolls.OptionWrapper
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class PhotoPollsVoteRequest(
    private val optionId: Long,
    private val source: String,
    callback: NetworkActionCallback<OptionWrapper>?
) : BaseRequest<OptionWrapper>(callback) {
    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
        // The vote is keyed by option id alone. No poll id is sent, so the option id must identify
        // its poll on its own.
        builder.custom("photopoll_option_id", optionId)
        builder.custom("source", source)
        val data = RequestData(RequestDefinition.PHOTO_POLLS_VOTE)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<OptionWrapper> {
        return OptionWrapper::class.java
    }
}
