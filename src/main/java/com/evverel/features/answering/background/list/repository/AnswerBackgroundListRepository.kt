/*
 * Gives one call that fetches background cards through a network callback, and a way to cancel
 * fetches.
 */
package com.evverel.features.answering.background.list.repository

import com.evverel.network.response.answer.BackgroundCardResponse
import com.evverel.network.utils.callback.NetworkActionCallback

interface AnswerBackgroundListRepository {

    fun fetchBackgrounds(callback: NetworkActionCallback<BackgroundCardResponse>)

    fun cancelRequests()
}
