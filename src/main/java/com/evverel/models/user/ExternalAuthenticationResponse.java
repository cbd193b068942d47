/*
 * Parses a URI-shaped response string into its query parameters: access token, sid, status, data,
 * and a JSON-encoded user decoded with Gson. Callers read the token and user, then ask whether the
 * status marks a new user or the user is inactive.
 */
package com.evverel.models.user;

import android.net.Uri;

import com.google.gson.Gson;
import com.evverel.model.domain.user.User;

public class ExternalAuthenticationResponse {
	private final String mAccessToken;
	private final String mSid;
	private final String mStatus;
	private final String mData;
	private final User mUser;

	public ExternalAuthenticationResponse(final String responseString) {
		// getQueryParameter returns null for an absent parameter, so any of these fields may be
		// null.
		final Uri parsedUri = Uri.parse(responseString);
		mAccessToken = parsedUri.getQueryParameter("at");
		mSid = parsedUri.getQueryParameter("sid");
		mStatus = parsedUri.getQueryParameter("status");
		mData = parsedUri.getQueryParameter("data");
		// Gson returns null for a null JSON string, so mUser is null when the user parameter is
		// missing; malformed JSON throws instead.
		mUser = new Gson().fromJson(parsedUri.getQueryParameter("user"), User.class);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public User getUser() {
		return mUser;
	}

	/**
	 * This is an exact, case-sensitive match: "new" counts, but "New" or a null status does not.
	 */
	public boolean isNewUser() {
		return "new".equals(mStatus);
	}
	/**
	 * A missing user is reported as not deactivated.
	 */
	public boolean isDeactivatedUser() {
		return mUser != null && !mUser.isActive();
	}
}
