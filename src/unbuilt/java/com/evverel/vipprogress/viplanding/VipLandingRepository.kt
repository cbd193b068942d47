/*
 * Sends an email to the VIP join or waitlist service and reports success or an API error through
 * one Callback.
 */
package com.evverel.vipprogress.viplanding

import com.evverel.network.error.APIError

interface VipLandingRepository {

    fun sendEmailForVipProgress(email: String, callback : Callback)
    fun sendEmailForWaitList(email: String, callback : Callback)

    interface Callback {
        fun onSuccess()
        fun onSendingError(error: APIError)
    }
}
