/*
 * Builds a PHOTO_POLLS_VOTE request for one option id and a source, parsing the reply into an
 * OptionWrapper.
 */
package com.evverel.network.request;

import com.evverel.model.domain.photopolls.OptionWrapper;
import com.evverel.network.RequestDefinition;

public class PhotoPollsVoteRequest extends BaseRequest<OptionWrapper> {

    private final long optionId;
    private final String source;

    public PhotoPollsVoteRequest(final long optionId, final String source, final NetworkActionCallback<OptionWrapper> callback) {
        super(callback);

        this.optionId = optionId;
        this.source = source;
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder payloadBuilder = new PayloadBuilder();
        // The long id is boxed and sent as text through custom(String, Object), e.g. 5 becomes
        // "5"; source uses the String overload and is kept as is, null included.
        payloadBuilder.custom("photopoll_option_id", optionId);
        payloadBuilder.custom("source", source);

        final RequestData requestData = new RequestData(RequestDefinition.PHOTO_POLLS_VOTE);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<OptionWrapper> getParsingClass() {
        return OptionWrapper.class;
    }
}
