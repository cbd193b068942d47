package com.evverel.welcome

import com.evverel.configuration.UpdateConfiguration
import com.evverel.core.storage.LocalStorage

/**
 * Offers an update only when all three checks pass: the update configuration flags the current
 * version, the stored prompt silence time has elapsed, and the build is not a debug build.
 */
class DefaultAppUpdateOfferChecker(
    private val appVersionProvider: AppVersionProvider,
    private val configuration: UpdateConfiguration,
    private val localStorage: LocalStorage,
    private val isDebugBuild: Boolean = false
) : AppUpdateOfferChecker {

    override fun shouldOfferUpdate(): Boolean {
        return configuration.shouldOfferUpdate(appVersionProvider.currentApplicationVersion())
                && localStorage.hasUpdatePromptSilenceTimeElapsed()
                && !isDebugBuild
    }
}
