/*
 * Wraps a ShareSettings value in a ResponseError subtype and exposes it only through a getter.
 */
package com.evverel.models.settings;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.settings.ShareSettings;

public class ShareSettingsResponse extends ResponseError {

	/**
	 * This class never assigns the field, so it is null unless something else sets it.
	 */
	private ShareSettings settings;

	public ShareSettings getSettings() {
		return settings;
	}
}
