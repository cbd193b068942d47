/*
 * Reports an app opening with the advertising id and connection type, fetching an access token
 * first when none is stored. Control runs from trackAppOpening, through getAccessToken when
 * needed, to executeOpenEventRequest. A session_invalid error from the open event sends control
 * back to fetch a token and send again. The result is OK on success and a reschedule otherwise.
 */
package com.evverel.job.appopening

import android.text.TextUtils
import com.evverel.core.storage.LocalStorage
import com.evverel.job.base.AskBaseAction
import com.evverel.network.request.OpenEventRequest
import com.evverel.network.request.auth.FetchAccessTokenRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.util.log.Logger

/**
 * Sends the app opening event with the advertising id to the server
 */
class AppOpeningLoggerAction(private val localStorage :LocalStorage,
                             private val advertisingId : String,
                             private val connType : String) : AskBaseAction() {

    override fun execute() {
        trackAppOpening()
    }

    private fun trackAppOpening() {
        Logger.d(LOG_TAG, "AppOpeningLoggerAction: trackAppOpening")
        // TextUtils.isEmpty treats both a null and an empty stored token as missing.
        if (TextUtils.isEmpty(localStorage.getAccessToken())) {
            Logger.d(LOG_TAG, "AppOpeningLoggerAction: no access token. Go for it")
            getAccessToken()
        } else {
            // Null here means no freshly fetched token is passed; a token is passed only from the
            // fetch callback.
            executeOpenEventRequest(null)
        }
    }

    private fun executeOpenEventRequest(accessToken: String?) {
        Logger.d(LOG_TAG, "AppOpeningLoggerAction: sending advertisingId: ${advertisingId}")
        OpenEventRequest(advertisingId, accessToken, connType) { response ->
            if (response.result != null) {
                Logger.d(LOG_TAG, "AppOpeningLoggerAction: page views sent")
                // Success clears the page view events in LocalStorage before the action reports
                // OK.
                localStorage.clearPageViewEvents()
                setResultOK()
            } else {
                val error = response.error
                // Only the session_invalid error id triggers a token fetch. A missing error object
                // or any other id reschedules the job.
                if (error != null && "session_invalid" == error.errorId) {
                    Logger.d(LOG_TAG, "AppOpeningLoggerAction:advertisingId NOT sent. No access token. Go for it")
                    getAccessToken()
                } else {
                    Logger.d(LOG_TAG, "AppOpeningLoggerAction: advertisingId NOT sent. Unknown error. Reschedule..")
                    setResultErrorReschedule()
                }
            }
        }.execute()

    }

    private fun getAccessToken() {
        FetchAccessTokenRequest(PageViewAccessTokenCallback()).execute()
    }

    private inner class PageViewAccessTokenCallback : NetworkActionCallback<AccessTokenResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse?>) {
            val accessTokenResponse = response.result
            // A fetched token goes straight into a new open event request, while a failed fetch
            // reschedules instead of retrying now.
            if (accessTokenResponse != null) {
                executeOpenEventRequest(accessTokenResponse.accessToken)
            } else
                setResultErrorReschedule()
        }
    }

    /**
     * This is a per-instance property rather than a companion constant.
     */
    private val LOG_TAG = "AppOpeningLogger"
}
