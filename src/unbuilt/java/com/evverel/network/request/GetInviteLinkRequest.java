package com.evverel.network.request;

import com.evverel.models.invitations.GetInviteLinkResponse;
import com.evverel.network.RequestData;
import com.evverel.network.Requestable;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

public class GetInviteLinkRequest implements Requestable<GetInviteLinkResponse> {
    /**
     * Null means the request is sent without the "qt" field.
     */
    private String mQuestion;


    public GetInviteLinkRequest() {
        mQuestion = null;
    }

    public GetInviteLinkRequest(String question) {
        this.mQuestion = question;
    }

    @Override
    public RequestData getRequestData() {
        // The device id is always sent. The question is added only when it was supplied.
        PayloadBuilder builder = new PayloadBuilder().deviceId();
        RequestData request = new RequestData(RequestDefinition.INVITE_LINK);
        // Only null is skipped, so an empty string is still sent as "qt".
        if (mQuestion != null) {
            builder.custom("qt", mQuestion);
        }
        request.setPayloadBuilder(builder);
        return request;
    }

    @Override
    public Class<GetInviteLinkResponse> getParsingType() {
        return GetInviteLinkResponse.class;
    }

}
