/*
 * Sends either stored page-view events or a stored card-positions string to the tracking backend,
 * depending on the flag fixed at construction. For page views, events are read from local storage,
 * parsed, and sent. If the server answers session_invalid, an access token is fetched and the same
 * list is sent again with that token. A successful page-view send clears the stored events. Every
 * path ends in setResultOK or setResultErrorReschedule, which reports the action's outcome to the
 * base action.
 */
package com.evverel.job.bi

import android.text.TextUtils

import com.evverel.core.stats.page.PageViewData
import com.evverel.core.stats.page.PageViewDataJsonAdapter
import com.evverel.job.base.AskBaseAction
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.request.track.TrackCardsPositionsRequest
import com.evverel.network.request.track.TrackPageViewRequest
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * cards is read only on the card path; the empty default means the page-view path never sends a
 * cards request.
 */
class BICardsTrackingAction(private val isPageViewTrack: Boolean,
                            private val localStorage: LocalStorage,
                            private val cards: String? = "") : AskBaseAction() {
    private val LOG_TAG = "BITrackingJob"

    override fun execute() {
        if (isPageViewTrack) trackPageViews() else trackCards(cards)
    }

    private fun trackCards(cards: String?) {
        Logger.d(LOG_TAG, "BICardsTrackingAction: trackCards called")
        // Null and empty both mean there is nothing to send, so the action finishes OK without a
        // network call.
        if (cards.isNullOrEmpty()) {
            Logger.d(LOG_TAG, "BICardsTrackingAction: no cards to track")
            setResultOK()
        } else {
            Logger.d(LOG_TAG, "BICardsTrackingAction: cards = $cards")
            // The callback ignores its response, so the action is marked OK whatever the request
            // returns.
            val cardRequest = TrackCardsPositionsRequest(cards) { _ ->
                Logger.d(LOG_TAG, "BICardsTrackingAction: track cards sent")
                setResultOK()
            }
            cardRequest.execute()
        }
    }

    private fun trackPageViews() {
        Logger.d(LOG_TAG, "BICardsTrackingAction: trackPageViews")
        val dataToTrack = trackedData

        // With no stored events the action finishes OK without a request; when a token is already
        // stored, null is passed here rather than the stored value.
        if (!dataToTrack.isEmpty()) {
            if (TextUtils.isEmpty(localStorage.getAccessToken())) {
                Logger.d(LOG_TAG, "BICardsTrackingAction: no access token. Go for it")
                getAccessToken(dataToTrack)
            } else {
                trackPageViewData(dataToTrack, null)
            }
        } else setResultOK()
    }

    private fun trackPageViewData(dataToTrack: List<PageViewData>, accessToken: String?) {
        Logger.d(LOG_TAG, "BICardsTrackingAction: sending page views: $dataToTrack")
        val pageViewRequest: TrackPageViewRequest = TrackPageViewRequest(dataToTrack, accessToken) {
            // On success the stored events are cleared so the next run does not resend them. On
            // session_invalid a token is fetched and the same list is resent. Any other error
            // reschedules and leaves the stored events in place for a later attempt.
            if (it.result != null) {
                Logger.d(LOG_TAG, "BICardsTrackingAction: page views sent")
                localStorage.clearPageViewEvents()
                setResultOK()
            } else if (it.error?.errorId == "session_invalid") {
                Logger.d(LOG_TAG, "BICardsTrackingAction: page views NOT sent. No access token. Go for it")
                getAccessToken(dataToTrack)
            } else {
                Logger.d(LOG_TAG, "BICardsTrackingAction: page views NOT sent. Unknown error. Reschedule..")
                setResultErrorReschedule()
            }
        }

        pageViewRequest.execute()
    }

    /**
     * A new parser with the PageViewData adapter is built on every read. Two stored objects
     * separated by a comma parse to a two-element list, and empty storage yields an empty list
     * without parsing.
     */
    private val trackedData: List<PageViewData>
        get() {
            val pageViewDataGson = GsonBuilder()
                    .registerTypeAdapter(PageViewData::class.java, PageViewDataJsonAdapter())
                    .create()

            val pageViewEvents = localStorage.getPageViewEvents()

            // Stored events are a comma-separated sequence of JSON objects, so wrap them into an array
            return if (!TextUtils.isEmpty(pageViewEvents)) pageViewDataGson.fromJson<List<PageViewData>>("[$pageViewEvents]", object : TypeToken<List<PageViewData>>() {}.type)
            else ArrayList()
        }

    /**
     * The fetched token is passed straight to trackPageViewData through the callback; it is not
     * written to local storage here.
     */
    private fun getAccessToken(dataToTrack: List<PageViewData>) {
        val accessTokenRequest = FetchAccessTokenRequest(PageViewAccessTokenCallback(dataToTrack))
        accessTokenRequest.execute()
    }

    /**
     * This is an inner class so it can call the enclosing action's send and result methods. A
     * failed token fetch reschedules the job instead of retrying at once.
     */
    private inner class PageViewAccessTokenCallback internal constructor(private val pageViewData: List<PageViewData>): NetworkActionCallback<AccessTokenResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
            if (response.result != null) trackPageViewData(pageViewData, response.result?.accessToken)
            else setResultErrorReschedule()
        }

    }

}
