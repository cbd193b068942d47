/*
 * Builds the POLICIES_MARK_READ request, which sends no parameters besides the call.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class PoliciesMarkReadRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public PoliciesMarkReadRequest() {
		super(APICall.POLICIES_MARK_READ);
	}
}
