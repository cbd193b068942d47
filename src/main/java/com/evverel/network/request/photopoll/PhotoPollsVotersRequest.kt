/*
 * Requests one page of a photo poll's voters. It uses the offset and pageLimit kept by
 * PaginatedRequest, and parses the reply as a PaginatedResponse of Vote. The inherited field
 * mapping is changed so the paginated items are read from a differently named key.
 */
package com.evverel.network.request.photopoll

import com.evverel.model.domain.photopolls.Vote
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PhotoPollsVotersRequest(private val photoPollId: Long) : PaginatedRequest<Vote>() {
    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
            .custom("photopoll_id", photoPollId)
            .offset(offset)
            .limit(pageLimit)
        val data = RequestData(RequestDefinition.PHOTO_POLLS_VOTERS)
        data.payloadBuilder = builder
        return data
    }

    /**
     * An anonymous TypeToken subclass keeps the full generic type PaginatedResponse<Vote> at
     * runtime. A plain Class object cannot carry that type argument, because of erasure.
     */
    override fun getParsingType(): Type = object : TypeToken<PaginatedResponse<Vote>?>() {}.type

    override fun getParsingMapping(): Map<String, String> {
            // the server returns the voters list under "votes" instead of "items"
            val mapping: MutableMap<String, String> = super.getParsingMapping().toMutableMap()
            mapping["items"] = "votes"
            return mapping
        }
}
