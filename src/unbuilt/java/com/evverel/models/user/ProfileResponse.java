/*
 * A response carrying one User profile, returned unchanged by getProfile.
 */
package com.evverel.models.user;

import com.evverel.models.ResponseError;

public class ProfileResponse extends ResponseError {

	private User profile;

	public User getProfile() {
		return profile;
	}
}
