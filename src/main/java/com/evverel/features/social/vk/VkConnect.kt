/*
 * Signs a user in through the VK SDK and routes the result. Each connect overload starts the login
 * activity with its own scopes, and onActivityResult later receives the outcome. On login, the
 * token is stored and turned into VkData. It is then either pushed to the server or exchanged for
 * an app API token, depending on isConnectionRequest. Failures are mapped through ErrorCreator and
 * go to whichever listener matches that flag. fetchUserData runs a users.get request and hands one
 * profile to connectListener.
 */
package com.evverel.features.social.vk

import android.content.Intent
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.SocialNetworkConnector
import com.evverel.network.error.ErrorCreator
import com.evverel.network.error.social.VKErrorMapper
import com.evverel.network.social.SocialAccessToken
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.requests.VKRequest
import org.json.JSONObject

class VkConnect : VkConnectBase() {

    private var vkAccessToken: VKAccessToken? = null

    override fun connect(
        activity: OnResultSubscriptionActivity,
        onConnectedListener: SocialNetworkConnector.OnConnectedListener,
    ) {
        super.connect(activity, onConnectedListener)
        // This overload asks only for wall and friends, so no email scope is requested.
        VK.login(activity,
            arrayListOf(
                VKScope.WALL,
                VKScope.FRIENDS
            ))
    }

    override fun connect(
        activity: OnResultSubscriptionActivity,
        locale: String?,
        listener: OnVkConnectListener,
    ) {
        super.connect(activity, locale, listener)
        // EMAIL is requested here because VkData takes its email from the login token.
        VK.login(
            activity,
            arrayListOf(
                VKScope.EMAIL,
                VKScope.WALL,
                VKScope.FRIENDS))

    }

    override fun logout() {
        VK.logout()
        vkAccessToken = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns true only when the SDK recognised the result and an Intent was delivered. The
        // callback fires before the null check.
        return VK.onActivityResult(requestCode, resultCode, data, object: VKAuthCallback {
            override fun onLogin(token: VKAccessToken) {
                vkAccessToken = token
                vkData = VkData(token.accessToken, token.userId.toLong(), token.email)
                // For example, a connection request sends the bare access token, while any other
                // login passes the whole VkData on.
                if (isConnectionRequest) pushTokenToServer(SocialAccessToken(vkData.accessToken)) else fetchEvveRelApiAccessToken(vkData)
            }

            override fun onLoginFailed(errorCode: Int) {
                // Cancellation arrives as AUTH_CANCELED; any other failure passes its error code.
                val error = ErrorCreator(VKErrorMapper()).errorForVkError(errorCode)
                if (isConnectionRequest) onConnectedListener.onError(error) else connectListener.onError(error)
            }
        }) && data != null
    }

    override fun fetchUserData(vkData: VkData) {
        VK.execute(VKUsersRequest(vkData), object : VKApiCallback<List<VkProfile>> {
            override fun success(vkUsers: List<VkProfile>) {
                // Only the first profile is used, matching the single user id requested.
                connectListener.applyVkUser(vkUsers[0])
            }

            override fun fail(error: Exception) {
                // The underlying exception is dropped, so every request failure reports
                // UNKNOWN_ERROR.
                connectListener.onError(ErrorCreator(VKErrorMapper()).errorForVkError(UNKNOWN_ERROR))
            }
        })
    }

    override fun getVkAccessToken() =
        vkAccessToken?.accessToken

    override fun getServiceName(): String? = "vk"

    class VKUsersRequest(val data: VkData) : VKRequest<List<VkProfile>>("users.get") {
        init {
            addParam("user_ids", data.userId.toLong())
            // Each profile is built from these fields plus the email taken from the login token,
            // not from this response.
            addParam("fields", "screen_name,sex,bdate,photo_medium")
        }

        override fun parse(r: JSONObject): List<VkProfile> {
            val responseArray = r.getJSONArray("response")
            return mutableListOf<VkProfile>().apply {
                (0 until responseArray.length()).forEach { i ->
                    responseArray.getJSONObject(i).run { add(VkProfile(this, data.email)) }
                }
            }
        }
    }

    companion object {
        /**
         * These codes are passed to errorForVkError; UNKNOWN_ERROR is what fetchUserData reports.
         */
        const val AUTH_CANCELED = 1
        const val UNKNOWN_ERROR = 2
    }
}
