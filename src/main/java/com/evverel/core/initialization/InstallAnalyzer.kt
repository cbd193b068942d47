/*
 * Reads the install referrer from the Play install referrer service, lets a Facebook deferred app
 * link override it, and reports it once. start connects the referrer client and, on an OK
 * response, passes the referrer to parseReferrer. parseReferrer substitutes an organic value for
 * an empty referrer and asks Facebook for deferred link data. The completion handler keeps the
 * link's referrer query value if there is one. Then, only when local storage holds no referrer
 * yet, it decodes the value, sends it with a freshly fetched access token, stores it and logs an
 * install event.
 */
package com.evverel.core.initialization

import android.content.Context
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.evverel.R
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.request.track.TrackInstallRequest
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.crashreports.CrashlyticsHelper
import com.facebook.applinks.AppLinkData
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class InstallAnalyzer(
    private val crashlyticsHelper: CrashlyticsHelper,
    private val appEventsFacebookLogger: AppEventsFacebookLogger,
    private val localStorage: LocalStorage
) {

    fun start(context: Context) {

        // The client is ended inside the setup callback, so it is not kept beyond a single read.
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        try {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Only an OK response is handled, and the connection is ended for every
                    // response.
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            parseReferrer(context, referrerClient.installReferrer.installReferrer)
                        } catch (error: RemoteException) {
                            crashlyticsHelper.logException(error)
                        }
                    }
                    referrerClient.endConnection()
                }

                // A disconnect is ignored, and no reconnect is attempted.
                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        } catch (error: SecurityException) {
            crashlyticsHelper.logException(error)
        }
    }

    /**
     * The referrer is parsed as an encoded query string. "it=abc&x=1" yields "abc", while null,
     * empty or a query without the key yields "".
     */
    fun getInviteTokenFromReferrer(referrer: String?): String = when {
        referrer.isNullOrEmpty() -> ""
        else -> Uri.Builder().encodedQuery(referrer).build().getQueryParameter(INVITE_TOKEN) ?: ""
    }

    fun parseReferrer(context: Context, referrer: String?) {
        AppLinkData.fetchDeferredAppLinkData(
            context,
            context.getString(R.string.facebook_application_id),
            AppLinkDataCallback(if (TextUtils.isEmpty(referrer)) ORGANIC_REFERRER else referrer)
        )
    }

    private inner class AppLinkDataCallback(
        private var referrer: String?
    ) : AppLinkData.CompletionHandler {

        override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {

            // A non-empty referrer parameter on the deferred link's target URI replaces the Play
            // referrer. An absent or empty one keeps it.
            if (appLinkData?.targetUri != null) {
                val referrer = appLinkData.targetUri?.getQueryParameter(REFERRER_EXTRA_KEY)

                if (!TextUtils.isEmpty(referrer)) this.referrer = referrer
            }

            // A stored referrer blocks sending, so the install is reported at most once per stored
            // value.
            if (localStorage.installReferrer == null) sendReferrer()

        }

        private fun sendReferrer() {

            try {
                // Percent-escapes are decoded, so %3D becomes =. If decoding throws, the undecoded
                // value is kept.
                referrer = URLDecoder.decode(referrer, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }

            // The request's lambda reads the referrer through the handler, so it gets the decoded
            // value.
            val callback = this
            FetchAccessTokenRequest { accessTokenResponse ->
                accessTokenResponse.result?.let { result ->
                    TrackInstallRequest((result as AccessTokenResponse).accessToken, callback.referrer).execute()
                }
            }.execute()

            localStorage.setInstallReferrer(referrer)
            localStorage.setInstallReferrerRetrievedSuccessfully()
            appEventsFacebookLogger.sendInstallEvent()
        }
    }

    companion object {
        private const val ORGANIC_REFERRER = "utm_source=organic"
        private const val INVITE_TOKEN = "it"
        private const val REFERRER_EXTRA_KEY = "referrer"
    }
}
