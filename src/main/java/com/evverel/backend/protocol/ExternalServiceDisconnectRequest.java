/*
 * Builds a CONNECT_EXT_DELETE request that names only the service code, with no access token.
 */
package com.evverel.backend.protocol;

import com.evverel.config.APICall;

public class ExternalServiceDisconnectRequest extends ExternalServiceRequest {
	private static final long serialVersionUID = 1L;

	public ExternalServiceDisconnectRequest(final ExternalService service) {
		super(APICall.CONNECT_EXT_DELETE, service);
	}
}
