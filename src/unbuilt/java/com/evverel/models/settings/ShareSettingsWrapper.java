package com.evverel.models.settings;

import com.evverel.models.ResponseError;

/**
 * Wraps share settings with the error fields from ResponseError.
 */
public class ShareSettingsWrapper extends ResponseError {

    private ShareSettings settings;

    public ShareSettings getSettings() {
        return settings;
    }
}
