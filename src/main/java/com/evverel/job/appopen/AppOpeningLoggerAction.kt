/*
 * Reports an app opening to the server, fetching an access token first when needed, and turns the
 * reply into a work result. execute checks the stored token. The open event is then sent either
 * with no token or with one just fetched by AppOpenAccessTokenCallback. Every reply to the open
 * request posts the same AppOpenRequestFinished instance before the outcome is handled.
 */
package com.evverel.job.appopen

import android.text.TextUtils
import com.evverel.eventbus.events.AppOpenRequestFinished
import com.evverel.job.base.AskBaseAction
import com.evverel.network.request.OpenEventRequest
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import org.greenrobot.eventbus.EventBus

class AppOpeningLoggerAction(private val localStorage: LocalStorage,
                             private val eventBus: EventBus,
                             private val advertisingId: String,
                             val connType: String): AskBaseAction() {
  private val LOG_TAG = "AppOpeningLogger"
  private val appOpenRequestFinishedEvent: AppOpenRequestFinished = AppOpenRequestFinished()

  public override fun execute() {
    trackAppOpening()
  }

  private fun trackAppOpening() {
    Logger.d(LOG_TAG, "AppOpeningLoggerAction: trackAppOpening")
    if (TextUtils.isEmpty(localStorage.getAccessToken())) {
      // User was not logged in yet. Get access token
      Logger.d(LOG_TAG, "AppOpeningLoggerAction: no access token. Go for it")
      getAccessToken()
    } else {
      // A stored token exists, so null is passed here; OpenEventRequest is given a token only
      // right after a fresh fetch.
      executeOpenEventRequest(null)
    }
  }

  private fun executeOpenEventRequest(accessToken: String?) {
    Logger.d(LOG_TAG, "AppOpeningLoggerAction: sending advertisingId: $advertisingId")
    OpenEventRequest(advertisingId, accessToken, connType
    ) { wrapper ->
      Logger.d("CoreFragmentPresenter", "App open finished")
      // Posted on every reply, success or failure, before the result is decided.
      eventBus.post(appOpenRequestFinishedEvent)

      if (wrapper.result != null) {
        // page views product events sending
        Logger.d(LOG_TAG, "AppOpeningLoggerAction: page views sent")
        // Stored page view events are cleared only after a successful send, so a failed send
        // leaves them for a later run.
        localStorage.clearPageViewEvents()

        setResultOK()
      } else {
        // advertisingId sending error
        if (wrapper.error != null && "session_invalid" == wrapper.error?.errorId) {
          // User is not logged in. Get access token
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
    FetchAccessTokenRequest(AppOpenAccessTokenCallback())
      .execute()
  }

  private inner class AppOpenAccessTokenCallback: NetworkActionCallback<AccessTokenResponse> {

    override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
      val result = response.result
      if (result != null) {
        executeOpenEventRequest(result.accessToken)
      } else {
        // Failing to get a token reschedules the whole job instead of sending without one.
        setResultErrorReschedule()
      }
    }

  }

}
