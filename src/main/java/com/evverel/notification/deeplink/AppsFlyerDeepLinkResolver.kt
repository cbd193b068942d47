package com.evverel.notification.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.appsflyer.AppsFlyerConversionListener
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger

class AppsFlyerDeepLinkResolver(
    private val context: Context,
    private val deepLinkResolver: DeepLinkResolver,
    private val localStorage: LocalStorage
) {
    companion object {
        private const val TAG = "AppsFlyerDeepLinkResolver"
        /**
         * Public key: the deep link value that AppsFlyer puts in the conversion map.
         */
        const val ONELINK_DEEPLINK = "af_dp"
        private const val PROFILE = "profile"
        private const val ONELINK_LINK = "link"
    }

    val conversionDataListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
            Logger.d(TAG, "onConversionDataSuccess, conversionData = $conversionData")
            if (!localStorage.isInstallDeepLinkProcessed) {
                // Nothing is deferred when the af_dp value is absent or empty.
                var deepLink = conversionData[ONELINK_DEEPLINK] as String?
                if (!TextUtils.isEmpty(deepLink)) {
                    val ufmUid = conversionData[PROFILE] as String?
                    deepLink = if (!TextUtils.isEmpty(ufmUid)) createProfileDeepLink(ufmUid) else deepLink
                    deepLinkResolver.setDeferredDeepLink(deepLink)
                }
            }
        }

        override fun onConversionDataFail(errorMessage: String) {
            Logger.d(TAG, "error onAttributionFailure : $errorMessage")
        }

        override fun onAppOpenAttribution(conversionData: Map<String, String>) {
            Logger.d(TAG, "onAppOpenAttribution, conversionData = $conversionData")
            handleAppOpenAttribution(conversionData)
        }

        override fun onAttributionFailure(errorMessage: String) {
            Logger.d(TAG, "error onAttributionFailure : $errorMessage")
        }

    }

    @VisibleForTesting
    fun handleAppOpenAttribution(conversionData: Map<String, String>) {
        var deepLink = conversionData[ONELINK_DEEPLINK]
        deepLink = if (!TextUtils.isEmpty(deepLink) && isUserProfileCopyLink(conversionData)) {
            val ufmUid = getProfileUid(conversionData.getValue(ONELINK_LINK))
            createProfileDeepLink(ufmUid)
        } else {
            deepLink
        }
        processDeepLink(deepLink)
    }

    private fun processDeepLink(deepLink: String?) {
        deepLink?.let {
            // Signed-out users get the link stored as deferred, not opened, so nothing launches
            // before login.
            if (localStorage.isUserLoggedIn) {
                val nextDeepLinkIntent: Intent = deepLinkResolver.resolveDeepLinkRequest(deepLink)
                nextDeepLinkIntent.apply {
                    // Added to any flags the resolver set. NEW_TASK is needed when context is not
                    // an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(nextDeepLinkIntent)
            } else {
                Logger.d(TAG, "Set deferred deep link: $deepLink")
                deepLinkResolver.setDeferredDeepLink(it)
            }
        }
    }

    // A profile link opens the bare app scheme and carries the user id in the link's query
    private fun isUserProfileCopyLink(conversionData: Map<String, String>): Boolean {
        val deepLink = conversionData[ONELINK_DEEPLINK]
        val link = conversionData[ONELINK_LINK]
        // An empty or missing link yields an empty uid and so false, without parsing anything.
        val uid = if (!link.isNullOrEmpty()) getProfileUid(link) else ""
        return deepLink == "evverel://" && !uid.isNullOrEmpty()
    }

    /**
     * Returns null when the link has no profile query parameter.
     */
    private fun getProfileUid(link: String) = Uri.parse(link).getQueryParameter(PROFILE)


    private fun createProfileDeepLink(ufmUid: String?) = "evverel://user/$ufmUid"


}
