/*
 * Wraps one ShareSettings value and falls back to a new ShareSettings() when it is omitted.
 */
package com.evverel.network.response

import com.evverel.model.domain.settings.ShareSettings

data class SocialSettingsResponse(
        var settings: ShareSettings = ShareSettings()
)
