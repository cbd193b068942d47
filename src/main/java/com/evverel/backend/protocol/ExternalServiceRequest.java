/*
 * Base for requests that name an external service. It writes the service code under service and
 * the access token under data, and reads both back. The static set and getService apply the same
 * keys to a plain parameter list or to any APIRequest.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.backend.Parameter;
import com.evverel.config.APICall;

import java.util.List;

public abstract class ExternalServiceRequest extends APIRequest {
	private static final long serialVersionUID = 1L;
	private static final String SERVICE_PARAM = "service";
	private static final String DATA_PARAM = "data";

	/**
	 * Fills the inherited params list through the static set, so these keys match those written
	 * into outside lists.
	 */
	protected ExternalServiceRequest(final APICall apiCall, 
	                                 final ExternalService service,
	                                 final String accessToken) {
		super(apiCall);
		set(params, service, accessToken);
	}
	
	protected ExternalServiceRequest(final APICall apiCall, 
									 final ExternalService service) {
		super(apiCall);
		set(SERVICE_PARAM, service.value);
	}
	
	public static void set(final List<Parameter> parameters, 
						   final ExternalService service, 
						   final String accessToken) {
		set(parameters, SERVICE_PARAM, service.value);
		set(parameters, DATA_PARAM, accessToken);
	}
	
	public ExternalService getService() {
		return getService(this);
	}
	
	/**
	 * Compares the stored service string with each constant's code. It returns null when the key
	 * is missing or matches none, for example "fb" gives FACEBOOK and "gplus" gives null.
	 */
	public static ExternalService getService(
			final APIRequest request) {
		final String service = request.get(ExternalServiceRequest.SERVICE_PARAM);
		for (final ExternalService serviceType : ExternalService.values()) {
			if (serviceType.value.equals(service)) {
				return serviceType;
			}
		}
		
		return null;
	}
	
	public String getAccessToken() {
		return get(DATA_PARAM);
	}
}
