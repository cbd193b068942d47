/*
 * Sends each email as a network request, either a join request or a waitlist request. Both
 * requests wrap the caller's callback in SendEmailCallback. That adapter turns the finished
 * network result into exactly one call: onSendingError when the ResponseWrapper has an error, and
 * onSuccess otherwise. The ResponseOk body is not read.
 */
package com.evverel.features.vipprogress.viplanding

import com.evverel.network.request.vip.VipProgramJoinRequest
import com.evverel.network.request.vip.VipProgramWaitListRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class VipLandingRepositoryImpl : VipLandingRepository {

    override fun sendEmailForVipProgress(email: String, callback: VipLandingRepository.Callback) {
        VipProgramJoinRequest(email, SendEmailCallback(callback)).execute()
    }

    override fun sendEmailForWaitList(email: String, callback: VipLandingRepository.Callback) {
        VipProgramWaitListRequest(email, SendEmailCallback(callback)).execute()
    }

    private class SendEmailCallback(
            private val callback: VipLandingRepository.Callback
    ) : NetworkActionCallback<ResponseOk> {

        override fun onNetworkActionDone(responseWrapper: ResponseWrapper<ResponseOk>) {
            val error = responseWrapper.error
            // Only the error field is checked, so a result without an error counts as success
            // whatever its body holds.
            if (error != null) {
                callback.onSendingError(error)
            } else {
                callback.onSuccess()
            }
        }
    }

}
