package com.evverel.features.welcome

import android.content.Context

/**
 * The installed version name of this app, the form in which the update configuration lists
 * eligible versions.
 */
class DefaultAppVersionProvider(private val context: Context) : AppVersionProvider {

    override fun currentApplicationVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
