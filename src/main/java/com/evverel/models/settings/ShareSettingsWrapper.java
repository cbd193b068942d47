/*
 * Wraps a single ShareSettings object, read back through getSettings.
 */
package com.evverel.models.settings;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.settings.ShareSettings;

public class ShareSettingsWrapper extends ResponseError {

    private ShareSettings settings;

    public ShareSettings getSettings() {
        return settings;
    }
}
