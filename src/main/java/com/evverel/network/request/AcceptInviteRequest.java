/*
 * Builds the invite-accept call: getRequestData wraps the INVITE_ACCEPT definition and a payload
 * carrying the invite token under "token", and getParsingClass has the reply parsed as
 * AcceptInviteResponse.
 */
package com.evverel.network.request;

import androidx.annotation.NonNull;

import com.evverel.models.invitations.AcceptInviteResponse;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

/**
 * Request to accept an invite
 */
public class AcceptInviteRequest extends BaseRequest<AcceptInviteResponse> {

  private final String mInviteToken;

  public AcceptInviteRequest(@NonNull final String token) {
      super(null);
    mInviteToken = token;
  }

  @Override
  public RequestData getRequestData() {
    final RequestData request = new RequestData(RequestDefinition.INVITE_ACCEPT);
    // A new payload is built on each call, so repeated calls give equal but separate builders.
    request.setPayloadBuilder(new PayloadBuilder().custom("token", mInviteToken));
    return request;
  }

  @Override
  public Class<AcceptInviteResponse> getParsingClass() {
    return AcceptInviteResponse.class;
  }
}
