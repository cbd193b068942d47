/*
 * Binds the social-network web login to the Twitter authorization call and analytics key
 * "twitter", with a configured user agent that defaults to "dummy agent".
 */
package com.evverel;

import com.evverel.config.APICall;
import com.evverel.configuration.rlt.AppConfiguration;

public class LoginTwitterActivity extends LoginSocialNetworkActivity {

	@Override
	public String getUserAgent() {
		return AppConfiguration.instance().get("app.twitter.user_agent", "dummy agent");
	}
	
	@Override
	protected APICall getApiCall() {
		return APICall.AUTHORIZE_TWITTER;
	}

	@Override
	protected String getStatKey() {
		return "twitter";
	}
	
}
