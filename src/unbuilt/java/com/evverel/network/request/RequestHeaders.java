/*
 * Builds the common header set for API calls; RequestData may overwrite entries in the returned
 * map.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.core.initialization.Initializer;

import java.util.Map;
import java.util.TreeMap;

class RequestHeaders {

	static Map<String, String> headersWithSignature(final String signature, final String localToken) {
        // A TreeMap keeps header names in sorted order and is mutable, which RequestData relies on
        // when it replaces X-Access-Token.
        Map<String, String> headers = new TreeMap<>();
        headers.put("Accept", "application/json; charset=utf-8");
		headers.put("Accept-Encoding", "identity");
        headers.put("X-Client-Type", Initializer.instance().getClientType());
        headers.put("X-Api-Version", Initializer.instance().getApiVersion());
        headers.put("Host", Initializer.instance().getHostWithPort());
        headers.put("X-Forwarded-Proto", "https");
        // The token header and the Authorization header are each left out when their value is null
        // or empty.
        if (!TextUtils.isEmpty(localToken)) {
			headers.put("X-Access-Token", localToken);
		}
        if (!TextUtils.isEmpty(signature)) {
            headers.put("Authorization", String.format("HMAC %s", signature));
        }
		return headers;
	}
}
