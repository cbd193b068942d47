/*
 * Loads background cards through the repository when the backgrounds flag is on, and passes them
 * to the view. A photo-adding button item is put first when that flag is also on. A null result
 * hides the view. start and destroy do nothing when backgrounds are disabled, so destroy cancels
 * only requests that start could have made.
 */
package com.evverel.answering.background.list

import com.evverel.answering.background.list.repository.AnswerBackgroundListRepository
import com.evverel.model.domain.answer.PhotoAddingButton
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.answer.BackgroundCardResponse

class AnswerBackgroundListPresenter(
    private val view: AnswerBackgroundListContract.View,
    private val repository: AnswerBackgroundListRepository,
    private val isAnswerBackgroundEnabled: Boolean,
    private val isPhotoAddingButtonEnabled: Boolean
) : AnswerBackgroundListContract.Presenter {

    private val backgroundCardCallback =
        NetworkActionCallback<BackgroundCardResponse> { responseWrapper ->
            if (responseWrapper.result != null)
                // toMutableList makes a new list, so inserting the button leaves the response's
                // own list unchanged.
                responseWrapper.result.backgrounds
                    .toMutableList()
                    .apply {
                        // An empty list gets no button, so the view shows an empty strip rather
                        // than a lone add-photo item.
                        if (isNotEmpty() && isPhotoAddingButtonEnabled) {
                            add(0, PhotoAddingButton())
                        }
                    }
                    .let { view.showBackgroundsList(it) }
            else
                view.hide()
        }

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
}
