/*
 * Contract for fetching answer background cards through a callback and for cancelling pending
 * fetches.
 */
package com.evverel.answering.background.list.repository

import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.answer.BackgroundCardResponse

interface AnswerBackgroundListRepository {

    fun fetchBackgrounds(callback: NetworkActionCallback<BackgroundCardResponse?>)

    fun cancelRequests()
}
