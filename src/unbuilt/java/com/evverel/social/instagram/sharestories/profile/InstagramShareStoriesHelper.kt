/*
 * Decides whether the Instagram stories sharing options are offered. Each check needs its own
 * AppConfiguration flag to be set and the Instagram app to be installed and enabled. The flag is
 * read first, so the package lookup runs only when the flag is set.
 */
package com.evverel.social.instagram.sharestories.profile

import android.content.Context
import android.content.pm.PackageManager
import com.evverel.configuration.AppConfiguration

object InstagramShareStoriesHelper {

    fun isInstagramShareStoriesEnabled(appConfiguration: AppConfiguration, context: Context): Boolean {
        return if (appConfiguration.isInstagramShareStoriesEnabled) {
            isInstagramInstalled(context)
        } else {
            false
        }
    }

    fun isShareQuestionToInstagramStoriesEnabled(appConfiguration: AppConfiguration, context: Context): Boolean {
        return if (appConfiguration.isShareQuestionToInstagramStoriesEnabled) {
            isInstagramInstalled(context)
        } else {
            false
        }
    }

    /**
     * A missing package raises NameNotFoundException, which counts as not installed. An installed
     * but disabled app also gives false.
     */
    private fun isInstagramInstalled(context: Context): Boolean {
        var installed: Boolean
        try {
            installed = context.packageManager.getApplicationInfo(
                "com.instagram.android", 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            installed = false
        }
        return installed
    }
}
