/*
 * Requests an invite link from INVITE_LINK, with the reply parsed as GetInviteLinkResponse. The
 * payload always has the device id, and the "qt" field is added only when a question was given.
 * The no-argument constructor and a null question therefore produce the same payload.
 */
package com.evverel.network.request;

import com.evverel.models.invitations.GetInviteLinkResponse;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

public class GetInviteLinkRequest extends BaseRequest<GetInviteLinkResponse> {
    private String mQuestion;


    public GetInviteLinkRequest() {
        super(null);
        mQuestion = null;
    }

    public GetInviteLinkRequest(String question) {
        super(null);
        this.mQuestion = question;
    }

    @Override
    public RequestData getRequestData() {
        PayloadBuilder builder = new PayloadBuilder().deviceId();
        RequestData request = new RequestData(RequestDefinition.INVITE_LINK);
        // This is a null check only, so an empty question string is still sent as qt.
        if (mQuestion != null) {
            builder.custom("qt", mQuestion);
        }
        request.setPayloadBuilder(builder);
        return request;
    }

    @Override
    public Class<GetInviteLinkResponse> getParsingClass() {
        return GetInviteLinkResponse.class;
    }

}
