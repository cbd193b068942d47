/*
 * Runs VK login through the VK SDK and turns its outcome into this app's callbacks. Each connect
 * overload first lets the base class record its listener, then starts VK.login with a set of
 * scopes. The SDK later delivers the result through onActivityResult, which keeps the token and
 * builds vkData. The base class's isConnectionRequest flag then picks the route for both success
 * and failure. fetchUserData is a separate step that loads the VK profile for a given VkData and
 * hands it to connectListener.
 */
package com.evverel.social.vk

import android.content.Intent
import com.evverel.network.error.APIError
import com.evverel.network.error.ErrorCreator
import com.evverel.network.error.VKErrorMapper
import com.evverel.network.social.SocialAccessToken
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.social.SocialNetworkConnector
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.requests.VKRequest
import org.json.JSONArray
import org.json.JSONObject

class VkConnect : VkConnectBase() {

    private var vkAccessToken: VKAccessToken? = null

    override fun connect(
        activity: OnResultSubscriptionActivity,
        onConnectedListener: SocialNetworkConnector.OnConnectedListener,
    ) {
        super.connect(activity, onConnectedListener)
        // This overload asks only for wall and friends access, while the other also requests
        // email.
        VK.login(activity, arrayListOf(VKScope.WALL, VKScope.FRIENDS))
    }

    override fun connect(
        activity: OnResultSubscriptionActivity,
        key: String?,
        listener: OnVkConnectListener,
    ) {
        super.connect(activity, key, listener)
        VK.login(activity, arrayListOf(VKScope.EMAIL, VKScope.WALL, VKScope.FRIENDS))
    }

    override fun logout() {
        VK.logout()
        // After this, getVkAccessToken returns null until the next successful login.
        vkAccessToken = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = object : VKAuthCallback {
            override fun onLogin(token: VKAccessToken) {
                vkAccessToken = token
                vkData = VkData(token.accessToken, token.userId, token.email)
                // The same flag picks the listener in onLoginFailed, so a failure is reported on
                // the path that started the login.
                if (isConnectionRequest) {
                    pushTokenToServer(SocialAccessToken(vkData.accessToken))
                } else {
                    fetchEvveRelApiAccessToken(vkData)
                }
            }

            override fun onLoginFailed(errorCode: Int) {
                // The integer error code from the SDK is mapped to an APIError before it reaches
                // any listener.
                val error: APIError = ErrorCreator(VKErrorMapper()).errorForVkError(errorCode)
                if (isConnectionRequest) {
                    onConnectedListener.onError(error)
                } else {
                    connectListener.onError(error)
                }
            }
        }
        // The VK SDK decides whether the result is its own, including one that arrives without an intent.
        return VK.onActivityResult(requestCode, resultCode, data, callback)
    }

    override fun fetchUserData(data: VkData) {
        VK.execute(VKUsersRequest(data), object : VKApiCallback<List<VkProfile>> {
            override fun success(result: List<VkProfile>) {
                // Only the first profile is passed on, since the request names a single user id.
                connectListener.applyVkUser(result[0])
            }

            override fun fail(error: Exception) {
                // The exception is dropped, and a fixed VK error code is mapped in its place.
                connectListener.onError(ErrorCreator(VKErrorMapper()).errorForVkError(2))
            }
        })
    }

    override fun getVkAccessToken(): String? = vkAccessToken?.accessToken

    override fun getServiceName() = "vk"

    /**
     * Asks users.get for one user by id, with the extra profile fields listed below.
     */
    class VKUsersRequest(private val data: VkData) : VKRequest<List<VkProfile>>("users.get") {
        init {
            addParam("user_ids", data.userId)
            addParam("fields", "screen_name,sex,bdate,photo_medium")
        }

        /**
         * Each object in "response" becomes a VkProfile. The email comes from the login data, not
         * from the response.
         */
        override fun parse(r: JSONObject): List<VkProfile> {
            val jsonArray = r.getJSONArray("response")
            val response = ArrayList<VkProfile>()
            var i = 0
            val size = jsonArray.length()
            while (i < size) {
                response.add(VkProfile(jsonArray.getJSONObject(i++), data.email))
            }
            return response
        }
    }
}
