/*
 * Builds the request for an invite link. The invite type given at construction is sent as a single
 * "inviteType" payload field, and the reply is parsed into ResponseLink and passed to the callback
 * held by the base class.
 */
package com.evverel.network.request;

import com.evverel.invite.InviteType;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseLink;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class FetchInviteLinkRequest extends BaseRequest<ResponseLink> {
    private final String INVITE_TYPE="inviteType";
    private InviteType inviteType;

    public FetchInviteLinkRequest(InviteType inviteType, NetworkActionCallback<ResponseLink> callback) {
        super(callback);
        this.inviteType=inviteType;
    }

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(RequestDefinition.INVITE_LINK);
        // The payload carries the string returned by the invite type's getType(), not the enum
        // constant, so the server sees whatever value that method yields.
        data.setPayloadBuilder(
                new PayloadBuilder()
                        .custom(INVITE_TYPE, inviteType.getType())
        );
        return data;
    }

    @Override
    public Class<ResponseLink> getParsingClass() {
        return ResponseLink.class;
    }
}
