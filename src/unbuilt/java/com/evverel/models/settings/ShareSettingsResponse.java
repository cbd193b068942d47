package com.evverel.models.settings;

import com.evverel.models.ResponseError;

/**
 * Settings may be null when the reply is an error.
 */
public class ShareSettingsResponse extends ResponseError {

	private ShareSettings settings;

	public ShareSettings getSettings() {
		return settings;
	}
}
