/*
 * Uses the Twitter connect API call and a user agent read from app configuration, falling back to
 * a fixed default string when that key is unset.
 */
package com.evverel;

import com.evverel.config.APICall;
import com.evverel.configuration.rlt.AppConfiguration;

public class ConnectTwitterActivity extends ConnectSocialNetworkActivity {
	
	@Override
	public String getUserAgent() {
		return AppConfiguration.instance().get("app.twitter.user_agent", "dummy agent");
	}
	
	@Override
	protected APICall getApiCall() {
		return APICall.CONNECT_TWITTER;
	}
}
