/*
 * Sends one analytics or tracking request chosen by the "actionType" entry of the worker's input
 * Data. execute uses the stored access token when one exists; otherwise it fetches a token, and
 * the callback goes on with the fetched token or asks for a reschedule. executeTrackView maps each
 * known action type to one request and reads that type's required fields with `!!`, so a missing
 * field throws. An unknown or absent action type sends nothing.
 */
package com.evverel.job.trackview

import android.text.TextUtils

import androidx.work.Data

import com.evverel.core.stats.bi.events.BIAuthorizationErrorEvent
import com.evverel.core.stats.bi.events.BIAuthorizationWithParameterErrorEvent
import com.evverel.job.base.AskBaseAction
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.request.track.SocialAuthCancelledRequest
import com.evverel.network.request.track.TrackBIEventsRequest
import com.evverel.network.request.track.TrackPhotoPollEventRequest
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger

/**
 * Track page view event manager
 *
 * Execute request of sending analytics according to the data in [TrackViewJob] being passed to
 * constructor through `localStorage` and data objects.
 */
class TrackViewAction(
    private val data: Data,
    val localStorage: LocalStorage
) : AskBaseAction() {
    private val LOG_TAG = "TrackViewAction"

    override fun execute() {
        Logger.d(LOG_TAG, "TrackViewAction: execute")
        // A null token and a zero-length stored token both lead to a token fetch.
        if (TextUtils.isEmpty(localStorage.getAccessToken())) {
            Logger.d(LOG_TAG, "TrackViewAction: no access token. Go for it")
            getAccessToken()
        } else {
            // With a stored token, that token is passed as the token argument.
            executeTrackView(data, localStorage.getAccessToken())
        }
    }

    private fun executeTrackView(data: Data, accessToken: String?) {
        data.getString("actionType")?.let {
            when (it) {
                "loginError" -> {
                    val trackBIEventsRequest =
                        BIAuthorizationWithParameterErrorEvent("LOGIN_ERROR").apply {
                            reason = (
                                data.getString("errorCode")!!
                            )
                            parameter = data.getInt("parameter", 0)
                        }
                    TrackBIEventsRequest(listOf(trackBIEventsRequest), accessToken).execute()
                }

                "registrationError" -> {
                    val errorCode = data.getString("errorCode")
                    val parameter = data.getInt("parameter", 0)
                    val socialNetworkType = data.getString("socialNetworkType")

                    // A parameter of -1 selects the event without a parameter. For example,
                    // parameter 3 gives BIAuthorizationWithParameterErrorEvent with parameter 3,
                    // and an absent key gives 0, which also takes the parameter form.
                    val analyticsParams = if (parameter == -1) {
                        BIAuthorizationErrorEvent("REGISTRATION_ERROR")
                    } else {
                        BIAuthorizationWithParameterErrorEvent(
                            "REGISTRATION_ERROR"
                        ).apply {
                            this.parameter = parameter
                        }
                    }.apply {
                        reason = errorCode!!
                        source = socialNetworkType!!
                    }
                    TrackBIEventsRequest(listOf(analyticsParams), accessToken).execute()
                }

                "photoPollEvent" -> {
                    val temporaryId = data.getString("temporalId")
                    val realId = data.getString("realId")
                    val actionCode = data.getString("actionCode")
                    // No access token is passed to this request, so it does not depend on the
                    // stored or fetched token.
                    TrackPhotoPollEventRequest(temporaryId!!, realId!!, actionCode!!).execute()
                }

                "socialDismiss" -> {
                    val dismissScreen = data.getString("dismissScreen")
                    val dismissNetwork = data.getString("dismissNetwork")
                    // Unlike the BI requests, this request needs a non-null token and throws
                    // without one.
                    SocialAuthCancelledRequest(dismissScreen!!, dismissNetwork!!, accessToken!!).execute()
                }

                else -> {}
            }
        }
    }

    private fun getAccessToken() {
        // The fetch runs asynchronously, so the rest of the work continues in
        // PageViewAccessTokenCallback.
        FetchAccessTokenRequest(PageViewAccessTokenCallback(data)).execute()
    }

    /**
     * It is an inner class so it can call executeTrackView and setResultErrorReschedule on the
     * enclosing action.
     */
    private inner class PageViewAccessTokenCallback(
        private val data: Data
    ) : NetworkActionCallback<AccessTokenResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
            // A null result means no token was obtained, so the job asks to be rescheduled instead
            // of sending the event.
            response.result?.let {
                executeTrackView(data, it.accessToken)
            } ?: setResultErrorReschedule()
        }
    }
}
