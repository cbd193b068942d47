/*
 * Keeps the server's copy of this device's push token in step with local storage, which holds the
 * current token from the messaging library and the one last published. A token is sent only when
 * the two differ, and the published value changes only after the server returns a result. Deletion
 * sends the published token and clears it on success.
 */
package com.evverel.push

import android.text.TextUtils
import com.evverel.core.storage.LocalStorage
import com.evverel.network.request.UpdatePushTokenRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.util.log.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

object FcmCallback : KoinComponent {
    private val pushManager: PushManager by inject()
    private val localStorage: LocalStorage by inject()

    @JvmStatic
    fun subscribeForNotifications() {
        val publishedToken = localStorage.publishedNotificationToken
        val currentToken = localStorage.currentNotificationToken

        Logger.d("FCM_ASK", "Token = $currentToken")

        // Re-sends only when the server lacks the current token, for example after a token refresh
        // that arrived while the user was logged out.
        if (!TextUtils.equals(publishedToken, currentToken)) {
            pushNotificationTokenToServer(token = currentToken, isDeletion = false)
        }

        pushManager.subscribeForNotifications()
    }

    @JvmStatic
    fun unsubscribeForNotifications() {
        val token = localStorage.publishedNotificationToken
        // An empty published token means nothing is registered, so both the server call and the
        // channel removal are skipped.
        if (!TextUtils.isEmpty(token)) {
            pushNotificationTokenToServer(token = token, isDeletion = true)
            pushManager.unsubscribeFromNotifications()
        }
    }

    @JvmStatic
    fun applyNewFirebaseToken(firebaseToken: String) {
        Logger.d("FCM_ASK", "New Token = $firebaseToken")
        localStorage.currentNotificationToken = firebaseToken

        // The token is stored first, so a later subscribeForNotifications can publish it if the
        // user is logged out now.
        if (localStorage.isUserLoggedIn()) {
            if (!TextUtils.equals(localStorage.publishedNotificationToken, firebaseToken)) {
                pushNotificationTokenToServer(token = firebaseToken, isDeletion = false)
            }
        }
    }

    private fun pushNotificationTokenToServer(token: String?, isDeletion: Boolean) {
        if (token.isNullOrEmpty()) {
            return
        }

        val networkActionCallback = NetworkActionCallback { result ->
            if (result.result !== null) {
                if (isDeletion) {
                    localStorage.publishedNotificationToken = ""
                } else {
                    localStorage.publishedNotificationToken = token
                }
                Logger.d("Firebase", String.format("Push notification token %s", if (isDeletion) "removed" else "added"))
            } else if (result.error !== null) {
                Logger.d("Firebase", "Error adding device " + result.error?.errorId)
            }
        }

        val request = when (isDeletion) {
            true -> UpdatePushTokenRequest.deletePushTokenRequest(token, networkActionCallback)
            else -> UpdatePushTokenRequest.updatePushTokenRequest(token, networkActionCallback)
        }

        request.execute()
    }
}
