/*
 * Receives AppsFlyer callbacks through conversionDataListener and routes their deep links into
 * DeepLinkResolver. Install conversion data only ever stores a deferred link, and only while
 * LocalStorage says the install deep link has not been processed. App-open attribution goes
 * through handleAppOpenAttribution, which rewrites profile copy links. It then either starts the
 * resolved activity for a logged-in user or stores the link as deferred.
 */
package com.evverel.push.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.appsflyer.AppsFlyerConversionListener
import com.evverel.core.storage.LocalStorage
import com.evverel.util.log.Logger

/**
 * Turns AppsFlyer attribution data into deep links, opening them right away or keeping them as deferred ones.
 */
class AppsFlyerDeepLinkResolver(
    private val context: Context,
    private val deepLinkResolver: DeepLinkResolver,
    private val localStorage: LocalStorage
) {

    val conversionDataListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
        // The failure callbacks only log and leave all deep link state unchanged.
        override fun onAttributionFailure(errorMessage: String) {
            Logger.d(TAG, "error onAttributionFailure : $errorMessage")
        }

        override fun onConversionDataFail(errorMessage: String) {
            Logger.d(TAG, "error onAttributionFailure : $errorMessage")
        }

        override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
            Logger.d(TAG, "onConversionDataSuccess, conversionData = $conversionData")
            // check only first time init deep link
            if (!localStorage.isInstallDeepLinkProcessed) {
                // A missing or empty af_dp skips deferring completely, even when a profile uid is
                // present.
                val afDp = conversionData["af_dp"] as String?
                if (!TextUtils.isEmpty(afDp)) {
                    var deepLink = afDp
                    // A profile uid in the conversion data takes priority over the raw deep link
                    val profileUidFromAppsFlyerData = conversionData["profile"] as String?
                    if (!TextUtils.isEmpty(profileUidFromAppsFlyerData)) {
                        deepLink = profileUidFromAppsFlyerData?.let {
                            createProfileDeepLink(it)
                        }
                    }
                    // This path stores the link even for a logged-in user and never starts an
                    // activity.
                    deepLinkResolver.setDeferredDeepLink(deepLink)
                }
            }
        }

        override fun onAppOpenAttribution(conversionData: Map<String, String>) {
            Logger.d(TAG, "onAppOpenAttribution, conversionData = $conversionData")
            handleAppOpenAttribution(conversionData)
        }
    }

    fun handleAppOpenAttribution(conversionData: Map<String, String>) {
        var deepLink = conversionData["af_dp"]
        if (!TextUtils.isEmpty(deepLink) && isUserProfileCopyLink(conversionData)) {
            deepLink = createProfileDeepLink(getProfileUid(conversionData.getValue("link")))
        }
        processDeepLink(deepLink)
    }

    /**
     * A null link is dropped silently, and nothing is started or stored.
     */
    private fun processDeepLink(deepLink: String?) {
        deepLink?.let {
            if (localStorage.isUserLoggedIn) {
                val intent = deepLinkResolver.resolveDeepLinkRequest(it)
                // NEW_TASK is needed because the stored context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                Logger.d(TAG, "Set deferred deep link: $it")
                deepLinkResolver.setDeferredDeepLink(it)
            }
        }
    }

    private fun isUserProfileCopyLink(map: Map<String, String>): Boolean {
        val deepLink = map["af_dp"]
        val linkValue = map["link"]
        val profileUid =
            if (!linkValue.isNullOrEmpty()) getProfileUid(linkValue) else ""
        // Only a bare-scheme af_dp combined with a non-empty profile query parameter counts. A
        // missing link yields an empty uid and so false.
        return deepLink == "evverel://" && !profileUid.isNullOrEmpty()
    }

    /**
     * Returns null when the link has no profile query parameter.
     */
    private fun getProfileUid(link: String?): String? = Uri.parse(link).getQueryParameter("profile")

    private fun createProfileDeepLink(uid: String?): String? = "evverel://user/$uid"

    companion object {
        private const val TAG = "AppsFlyerDeepLinkResolver"
    }
}
