/*
 * Decides whether to offer an app update, using the configuration, local storage and build type.
 */
package com.evverel.features.welcome

import com.evverel.configuration.rlt.AppUpdateConfiguration
import com.evverel.storage.prefs.LocalStorage

class DefaultAppUpdateOfferChecker
/**
 * Lets Java callers omit isDebugBuild, which then defaults to false.
 */
@JvmOverloads
constructor(
        private val appVersionProvider: AppVersionProvider,
        val configuration: AppUpdateConfiguration,
        private val localStorage: LocalStorage,
        private val isDebugBuild: Boolean = false
) : AppUpdateOfferChecker {

    // True only when the configuration accepts the current version, the prompt silence time has
    // elapsed and the build is not debug; && stops at the first false.
    override fun shouldOfferUpdate(): Boolean {
        return configuration.shouldOfferUpdate(appVersionProvider.currentApplicationVersion())
                && localStorage.hasUpdatePromptSilenceTimeElapsed()
                && !isDebugBuild
    }
}
