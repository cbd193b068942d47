package com.evverel.network.request;

import android.support.annotation.NonNull;

import com.evverel.models.invitations.InviteInfoResponse;
import com.evverel.network.RequestData;
import com.evverel.network.Requestable;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

/**
 * Request information for an invite token
 */
public class FetchInviteInfoRequest implements Requestable<InviteInfoResponse> {
    /**
     * The invite token is passed as the "token" field on the GET to INVITE_INFO.
     */
    private final String mInviteToken;

    public FetchInviteInfoRequest(@NonNull String invitation) {
        mInviteToken = invitation;
    }

    @Override
    public RequestData getRequestData() {
        // Same payload shape as AcceptInviteRequest, but this one only reads the invite
        // information.
        final RequestData request = new RequestData(RequestDefinition.INVITE_INFO);
        request.setPayloadBuilder(new PayloadBuilder().custom("token", mInviteToken));
        return request;
    }

    @Override
    public Class<InviteInfoResponse> getParsingType() {
        return InviteInfoResponse.class;
    }
}
