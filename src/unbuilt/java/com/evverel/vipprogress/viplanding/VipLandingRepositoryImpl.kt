/*
 * Each method builds the request for its service with the email and executes it. The caller's
 * callback is wrapped so that the network result becomes a plain success or error call.
 */
package com.evverel.vipprogress.viplanding

import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.request.vip.VipProgramJoinRequest
import com.evverel.network.request.vip.VipProgramWaitListRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper

class VipLandingRepositoryImpl : VipLandingRepository {

    override fun sendEmailForVipProgress(email: String, callback: VipLandingRepository.Callback) {
        VipProgramJoinRequest(email, SendEmailCallback(callback)).execute()
    }

    override fun sendEmailForWaitList(email: String, callback: VipLandingRepository.Callback) {
        VipProgramWaitListRequest(email, SendEmailCallback(callback)).execute()
    }

    /**
     * Maps a network result onto the repository callback: a non-null error goes to
     * `onSendingError`, and otherwise the response body is ignored and `onSuccess` is called.
     */
    private inner class SendEmailCallback(private val callback: VipLandingRepository.Callback) :
        NetworkActionCallback<ResponseOk> {

        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            val error = response.error
            if (error != null) {
                callback.onSendingError(error)
            } else {
                callback.onSuccess()
            }
        }
    }
}
