/*
 * Both features need their remote configuration flag turned on and Instagram installed and enabled
 * on the device.
 */
package com.evverel.features.social.instagram.sharestories.profile

import android.content.Context
import android.content.pm.PackageManager
import com.evverel.configuration.rlt.AppConfiguration

object InstagramShareStoriesHelper {

    fun isInstagramShareStoriesEnabled(appConfiguration: AppConfiguration, context: Context): Boolean {
        // The package check runs only when the flag is on.
        return if (appConfiguration.isInstagramShareStoriesEnabled) {
            isInstagramInstalled(context)
        } else false
    }

    fun isShareQuestionToInstagramStoriesEnabled(appConfiguration: AppConfiguration, context: Context): Boolean {
        return if (appConfiguration.isShareQuestionToInstagramStoriesEnabled) {
            isInstagramInstalled(context)
        } else false
    }

    /**
     * A missing package throws NameNotFoundException, which gives false. An installed but disabled
     * app also gives false, through ApplicationInfo.enabled.
     */
    private fun isInstagramInstalled(context: Context): Boolean = try {
        val pm = context.packageManager
        pm.getApplicationInfo("com.instagram.android", 0)
            .enabled
    } catch (ignored: PackageManager.NameNotFoundException) {
        false
    }
}
