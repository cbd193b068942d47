/*
 * Sends the request through LikeRequest and maps its response onto the callback: a non-null result
 * counts as success; otherwise a non-null error is reported.
 */
package com.evverel.core.view.like

import com.evverel.network.request.answer.LikeRequest

class LikeWidgetRepositoryImpl : LikeWidgetRepository {

    override fun sendLikeRequest(
        userId: String,
        questionId: String,
        type: LikeRequest.Type,
        callback: LikeWidgetRepository.DataCallback,
        trackingSource: String
    ) {
        LikeRequest(
            userId,
            questionId,
            type,
            trackingSource
        ) {
            if (it.result != null) {
                callback.onLikeActionSuccess()

            } else {
                // When both result and error are null, neither callback method runs.
                it.error?.let {
                    callback.onLikeActionError(it)
                }
            }
        }.execute()
    }
}
