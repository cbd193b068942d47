/*
 * Wraps share settings and falls back to a new default ShareSettings when none is given.
 */
package com.evverel.network.response.settings

import com.evverel.model.domain.settings.ShareSettings

data class SocialSettingsResponse(var settings: ShareSettings = ShareSettings())
