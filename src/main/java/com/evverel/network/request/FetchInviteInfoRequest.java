/*
 * Looks up an invite by its token: getRequestData sends the token under "token" to INVITE_INFO,
 * and the reply is parsed as InviteInfoResponse. The payload matches the one AcceptInviteRequest
 * builds, so the two requests differ only in the RequestDefinition used and the parsing class.
 */
package com.evverel.network.request;

import androidx.annotation.NonNull;

import com.evverel.models.invitations.InviteInfoResponse;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

/**
 * Request information for an invite token
 */
public class FetchInviteInfoRequest extends BaseRequest<InviteInfoResponse> {
    private final String mInviteToken;

    public FetchInviteInfoRequest(@NonNull String invitation) {
        super(null);
        mInviteToken = invitation;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData request = new RequestData(RequestDefinition.INVITE_INFO);
        request.setPayloadBuilder(new PayloadBuilder().custom("token", mInviteToken));
        return request;
    }

    @Override
    public Class<InviteInfoResponse> getParsingClass() {
        return InviteInfoResponse.class;
    }
}
