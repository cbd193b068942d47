/*
 * Builds a CONNECT_EXT request for an external service. The parent sends the service code and
 * access token.
 */
package com.evverel.backend.protocol;

import com.evverel.config.APICall;

public class ExternalServiceConnectRequest extends ExternalServiceRequest {
	private static final long serialVersionUID = 1L;

	public ExternalServiceConnectRequest(final ExternalService service,
			final String accessToken) {
            super(APICall.CONNECT_EXT, service, accessToken);
	}
}
