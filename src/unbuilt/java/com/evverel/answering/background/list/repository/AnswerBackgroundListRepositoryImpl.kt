/*
 * Fetches background cards by building and executing a FetchAnswerBackgroundRequest that reports
 * to the given callback.
 */
package com.evverel.answering.background.list.repository

import com.evverel.network.request.answer.FetchAnswerBackgroundRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.answer.BackgroundCardResponse

class AnswerBackgroundListRepositoryImpl :
        AnswerBackgroundListRepository {

    /**
     * Holds only the most recent request. Each fetch replaces it, so cancelRequests reaches only
     * that last one.
     */
    private var fetchAnswerBackgroundRequest: FetchAnswerBackgroundRequest? = null

    override fun fetchBackgrounds(callback: NetworkActionCallback<BackgroundCardResponse?>) {
        fetchAnswerBackgroundRequest = FetchAnswerBackgroundRequest(callback)
        fetchAnswerBackgroundRequest?.execute()
    }

    override fun cancelRequests() {
        fetchAnswerBackgroundRequest?.cancel()
    }
}
