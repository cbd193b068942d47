/*
 * Sends an email to the join or waitlist endpoint and reports success or an APIError through
 * Callback.
 */
package com.evverel.features.vipprogress.viplanding

import com.evverel.network.error.APIError

interface VipLandingRepository {

    fun sendEmailForVipProgress(email: String, callback: Callback)

    fun sendEmailForWaitList(email: String, callback: Callback)

    interface Callback {

        fun onSuccess()

        fun onSendingError(error: APIError)
    }
}
