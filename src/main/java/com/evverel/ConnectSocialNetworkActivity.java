/*
 * Builds the HTTPS authorization URL for connecting a social network. The URL combines the
 * configured host and port, the subclass's API path, and the at, client and api_ver query
 * parameters.
 */
package com.evverel;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.config.APICall;
import com.evverel.core.initialization.Initializer;

public abstract class ConnectSocialNetworkActivity extends ExternalServiceAuthorizationActivity {

	@Override
	protected abstract APICall getApiCall();

	@Override
	protected final String getUrl() {
		return "https://" + Initializer.instance().getHostWithPort() + getApiCall().apiPath + "?at=" + EvverelApplication.getAT() + "&client="
				+ Initializer.instance().getClientType() + "&api_ver=" + Initializer.instance().getApiVersion();
	}
}
