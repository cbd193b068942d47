/*
 * Keeps the server's record of this device's push token in step with local storage. Local storage
 * keeps the current Firebase token and the last token the server confirmed. Each entry point
 * compares the two and sends a request only when needed. The network callback then stores the
 * token as published, or clears it after a removal.
 */
package com.evverel.notification.utils

import android.text.TextUtils
import com.evverel.network.request.UpdatePushTokenRequest
import com.evverel.network.response.UpdatePushTokenResponse
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import kotlin.jvm.JvmStatic
import org.koin.core.KoinComponent
import org.koin.core.get

object FcmCallback : KoinComponent {

    private const val TAG = "FCM_ASK"
    /**
     * Both are fetched from Koin on every access rather than cached.
     */
    private val pushManager: PushManager get() = get()
    private val localStorage: LocalStorage get() = get()

    @JvmStatic
    fun subscribeForNotifications() {
        val previousNotificationToken = localStorage.getPublishedNotificationToken()
        val currentToken = localStorage.getCurrentNotificationToken()
        Logger.d(TAG, "Token = $currentToken")

        // TextUtils.equals treats two nulls as equal. For example, published "a" and current "b"
        // sends "b", but equal tokens send nothing.
        if (!TextUtils.equals(previousNotificationToken, currentToken)) {
            pushNotificationTokenToServer(currentToken, false)
        }

        pushManager.subscribeForNotifications()
    }

    @JvmStatic
    fun unsubscribeForNotifications() {
        val previousNotificationToken = localStorage.getPublishedNotificationToken()

        if (!TextUtils.isEmpty(previousNotificationToken)) {
            pushNotificationTokenToServer(previousNotificationToken, true)
            // The channel and Firebase token are removed straight after the delete request starts,
            // without waiting for its callback.
            pushManager.unsubscribeFromNotifications()
        }
    }

    @JvmStatic
    fun applyNewFirebaseToken(firebaseToken: String) {
        Logger.d(TAG, "New Token = $firebaseToken")
        localStorage.setCurrentNotificationToken(firebaseToken)
        // The new token is always stored locally, but it is pushed only for a logged-in user.
        if (localStorage.isUserLoggedIn) {
            val previousNotificationToken = localStorage.getPublishedNotificationToken()
            if (!TextUtils.equals(previousNotificationToken, firebaseToken)) {
                pushNotificationTokenToServer(firebaseToken, false)
            }
        }
    }

    private fun pushNotificationTokenToServer(token: String?, remove: Boolean) {
        // Null or empty tokens are skipped, so once a removal clears the published token, a later
        // unsubscribe sends nothing.
        if (token != null && token.isNotEmpty()) {
            val callback = NetworkActionCallback<UpdatePushTokenResponse> {
                 if (it.result != null) {
                    if (remove) {
                        localStorage.setPublishedNotificationToken("")
                    } else {
                        localStorage.setPublishedNotificationToken(token)
                    }
                    val strUpdate = if (remove) "removed" else "added"
                    Logger.d("Firebase", String.format("Push notification token %s", strUpdate))
                } else if (it.error != null) {
                    Logger.d("Firebase", "Error adding device " + it.error
                        .getErrorId())
                }
            }
            val request = if (remove) {
                UpdatePushTokenRequest.deletePushTokenRequest(token, callback)
            } else {
                UpdatePushTokenRequest.updatePushTokenRequest(token, callback)
            }
            request.execute()
        }
    }
}
