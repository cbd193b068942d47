/*
 * Reports that a social sign-in was dismissed by sending the screen and social network names under
 * the TRACK_SOCIAL_DISMISS definition, with the given temporary access token set on the request
 * data. Through JvmOverloads, Java callers can omit the callback, in which case a private logging
 * callback is used. An explicit null still reaches BaseRequest as null.
 */
package com.evverel.network.request.track

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.util.log.Logger

class SocialAuthCancelledRequest @JvmOverloads constructor(
    private val screen: String, private val socialNetwork: String, private val temporalAccessToken: String,
    callback: NetworkActionCallback<ResponseOk>? = EmptyCallback()
) : BaseRequest<ResponseOk>(callback) {
    /**
     * Default callback that logs success when a result exists, otherwise the error id when an
     * error exists.
     */
    private class EmptyCallback : NetworkActionCallback<ResponseOk> {
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            if (response.result != null) {
                Logger.d(TAG, "Social dismiss track success")
            } else if (response.error != null) {
                Logger.e(TAG, "Error making social dismiss call: " + response.error!!.errorId)
            }
        }

        companion object {
            private const val TAG = "TrackSocialDismiss"
        }
    }

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.TRACK_SOCIAL_DISMISS)
        // The payload is rebuilt on each call from the constructor values, under the keys
        // screen_src and soc_src.
        data.payloadBuilder = PayloadBuilder().custom(SCREEN_SRC, screen).custom(SOCIAL_SRC, socialNetwork)
        data.temporaryAccessToken = temporalAccessToken
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    companion object {
        private const val SCREEN_SRC = "screen_src"
        private const val SOCIAL_SRC = "soc_src"
    }
}
