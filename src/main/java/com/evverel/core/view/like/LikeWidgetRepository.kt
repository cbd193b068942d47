/*
 * Abstracts sending a like or unlike request for one user's answer to a question, and reports the
 * outcome through a two-method callback.
 */
package com.evverel.core.view.like

import com.evverel.network.error.APIError
import com.evverel.network.request.answer.LikeRequest

interface LikeWidgetRepository {

    fun sendLikeRequest(
        userId: String,
        questionId: String,
        type: LikeRequest.Type,
        callback: DataCallback,
        trackingSource: String = ""
    )

    interface DataCallback {
        fun onLikeActionSuccess()

        fun onLikeActionError(error: APIError)
    }
}
