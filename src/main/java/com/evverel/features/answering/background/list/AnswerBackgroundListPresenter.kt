/*
 * Loads answer backgrounds through the repository and sends them to the view, but only when the
 * background feature flag is on. start triggers the fetch and destroy cancels pending requests. A
 * response with a result becomes the shown list, which may have a photo-adding button placed
 * first, while a null result hides the view.
 */
package com.evverel.features.answering.background.list

import com.evverel.features.answering.background.list.repository.AnswerBackgroundListRepository
import com.evverel.model.domain.answer.BackgroundListItem
import com.evverel.model.domain.answer.PhotoAddingButton
import com.evverel.network.response.answer.BackgroundCardResponse
import com.evverel.network.utils.callback.NetworkActionCallback

class AnswerBackgroundListPresenter(private val view: AnswerBackgroundListContract.View,
                                    private val repository: AnswerBackgroundListRepository,
                                    private val isAnswerBackgroundEnabled: Boolean,
                                    private val isPhotoAddingButtonEnabled: Boolean) : AnswerBackgroundListContract.Presenter {

    override fun start() {
        if (isAnswerBackgroundEnabled) {
            repository.fetchBackgrounds(backgroundCardCallback)
        }
    }

    override fun destroy() {
        if (isAnswerBackgroundEnabled) {
            repository.cancelRequests()
        }
    }

    /**
     * As a property initializer this runs during construction, so the callback exists before any
     * later start call uses it.
     */
    private val backgroundCardCallback = NetworkActionCallback<BackgroundCardResponse> {
        val response = it.result
        if (response != null) {
            val backgroundCards = response.backgrounds.toMutableList<BackgroundListItem>()
            // The button goes in only for a non-empty list: three backgrounds become four items
            // with the button at index 0, while an empty list is shown as it is.
            if (backgroundCards.isNotEmpty() && isPhotoAddingButtonEnabled) {
                backgroundCards.add(0, PhotoAddingButton())
            }
            view.showBackgroundsList(backgroundCards)
        } else {
            view.hide()
        }
    }
}
