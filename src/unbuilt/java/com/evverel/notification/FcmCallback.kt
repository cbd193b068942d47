/*
 * Keeps the server's copy of the device push token in step with the token Firebase last handed
 * out. Two LocalStorage values drive it: currentNotificationToken, the latest token received, and
 * publishedNotificationToken, the one the server last confirmed. Subscribing, receiving a new
 * token and unsubscribing each compare these values and send an update or delete request only when
 * needed. The published value is written only from a successful response.
 */
package com.evverel.notification

import android.text.TextUtils
import com.evverel.core.storage.LocalStorage
import com.evverel.network.request.NetworkActionCallback
import com.evverel.network.request.UpdatePushTokenRequest
import com.evverel.network.response.UpdatePushTokenResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.util.log.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

object FcmCallback : KoinComponent {

    /**
     * Both are resolved lazily through Koin on first use, so they must be registered before any
     * method here runs.
     */
    private val pushManager: PushManager by inject()
    private val localStorage: LocalStorage by inject()

    @JvmStatic
    fun subscribeForNotifications() {
        val tokenOnServer: String? = localStorage.publishedNotificationToken
        val tokenInStorage: String? = localStorage.currentNotificationToken

        Logger.d("FCM_ASK", "Token present = ${!TextUtils.isEmpty(tokenInStorage)}")

        // A request is attempted whenever the two differ, including when nothing is published yet;
        // a null or empty local token is then dropped inside pushNotificationTokenToServer.
        if (!TextUtils.equals(tokenOnServer, tokenInStorage)) {
            pushNotificationTokenToServer(tokenInStorage, false)
        }

        // The local channel is set up whether or not a token request was sent.
        pushManager.subscribeForNotifications()
    }

    @JvmStatic
    fun unsubscribeForNotifications() {
        val tokenOnServer: String? = localStorage.publishedNotificationToken
        // With nothing published, there is nothing to delete, and the channel and Firebase token
        // are then left untouched too.
        if (!TextUtils.isEmpty(tokenOnServer)) {
            pushNotificationTokenToServer(tokenOnServer, true)
            pushManager.unsubscribeFromNotifications()
        }
    }

    @JvmStatic
    fun applyNewFirebaseToken(firebaseToken: String) {
        Logger.d("FCM_ASK", "New Token received")

        localStorage.currentNotificationToken = firebaseToken

        // While logged out, the new token is only stored; a later subscribeForNotifications call
        // sends it, since it will differ from the published value.
        if (localStorage.isUserLoggedIn) {
            val tokenOnServer: String? = localStorage.publishedNotificationToken
            if (!TextUtils.equals(tokenOnServer, firebaseToken)) {
                pushNotificationTokenToServer(firebaseToken, false)
            }
        }
    }

    private fun pushNotificationTokenToServer(
        token: String?,
        isDelete: Boolean
    ) {
        // Null or empty tokens are ignored, so no request is built or sent.
        if (token != null && token.isNotEmpty()) {
            val requestable = if (isDelete) {
                UpdatePushTokenRequest.deletePushTokenRequest(token, object :
                    NetworkActionCallback<UpdatePushTokenResponse> {
                    override fun onNetworkActionDone(responseWrapper: ResponseWrapper<UpdatePushTokenResponse>) {
                        val responseResult = responseWrapper.result
                        responseResult?.let {
                            // After a confirmed delete, the published token becomes empty, so the
                            // next subscribe sees a mismatch with any non-empty stored token and
                            // sends it again.
                            localStorage.publishedNotificationToken = ""

                            val resultString = if (isDelete) "removed" else "added"
                            val logMessage = String.format("Push notification token %s", resultString)
                            Logger.d("Firebase", logMessage)
                        } ?: responseWrapper.error?.run {
                            Logger.d("Firebase", "Error adding device " + responseWrapper.error.errorId)
                        }
                    }
                })
            } else {
                UpdatePushTokenRequest.updatePushTokenRequest(token, object : NetworkActionCallback<UpdatePushTokenResponse> {
                    override fun onNetworkActionDone(responseWrapper: ResponseWrapper<UpdatePushTokenResponse>) {
                        val responseResult = responseWrapper.result
                        responseResult?.let {
                            // The token is recorded as published only after the server confirms
                            // it, so a failed request keeps the mismatch and a later comparison
                            // resends it.
                            localStorage.publishedNotificationToken = token

                            val resultString = if (isDelete) "removed" else "added"
                            val logMessage = String.format("Push notification token %s", resultString)
                            Logger.d("Firebase", logMessage)
                        } ?: responseWrapper.error?.run {
                            Logger.d("Firebase", "Error adding device " + responseWrapper.error.errorId)
                        }
                    }
                })
            }
            requestable.execute()
        }
    }
}
