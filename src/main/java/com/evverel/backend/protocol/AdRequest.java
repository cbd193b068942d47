/*
 * Builds the request for the ADS call, which sends no parameters of its own.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class AdRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public AdRequest() {
		super(APICall.ADS);
	}
}
