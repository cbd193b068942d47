/*
 * Requests one page of voters for a photo poll from PHOTO_POLLS_VOTERS, using the offset and page
 * limit held by PaginatedRequest, and parses the reply as a PaginatedResponse of Vote.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.model.domain.photopolls.Vote;
import com.evverel.network.RequestDefinition;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class PhotoPollsVotersRequest extends PaginatedRequest<Vote> {

    private final long photoPollId;

    public PhotoPollsVotersRequest(final long photoPollId) {
        this.photoPollId = photoPollId;
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder payloadBuilder = new PayloadBuilder();
        // The id goes as text; offset and limit stay boxed Integers.
        payloadBuilder
                .custom("photopoll_id", photoPollId)
                .offset(offset)
                .limit(pageLimit);

        final RequestData requestData = new RequestData(RequestDefinition.PHOTO_POLLS_VOTERS);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Type getParsingType() {
        // The anonymous TypeToken subclass keeps the generic argument Vote, which a plain class
        // literal would lose to erasure.
        return new TypeToken<PaginatedResponse<Vote>>() {
        }.getType();
    }

    @Override
    public Map<String, String> getParsingMapping() {
        final Map<String, String> map = super.getParsingMapping();
        // Adds one pairing, "items" to "votes", to the parent's mapping.
        map.put("items", "votes");
        return map;
    }
}
