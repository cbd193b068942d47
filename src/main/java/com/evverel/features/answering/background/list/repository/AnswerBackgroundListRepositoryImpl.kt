package com.evverel.features.answering.background.list.repository

import com.evverel.network.request.answer.FetchAnswerBackgroundRequest
import com.evverel.network.response.answer.BackgroundCardResponse
import com.evverel.network.utils.callback.NetworkActionCallback

class AnswerBackgroundListRepositoryImpl : AnswerBackgroundListRepository {

    /**
     * Holds only the latest request, so a second fetch replaces it and cancelRequests reaches only
     * that newest one.
     */
    private var fetchAnswerBackgroundRequest: FetchAnswerBackgroundRequest? = null

    override fun fetchBackgrounds(callback: NetworkActionCallback<BackgroundCardResponse>) {
        fetchAnswerBackgroundRequest = FetchAnswerBackgroundRequest(
                callback)
        fetchAnswerBackgroundRequest?.execute()
    }

    override fun cancelRequests() {
        // Does nothing if no fetch has started yet.
        fetchAnswerBackgroundRequest?.cancel()
    }
}
