/*
 * Loads answers to one sent shoutout by id and shows them with the shoutout's author. loadAnswers
 * fetches from offset zero through one callback that replaces the list, and loadMoreAnswers
 * fetches from the caller's offset through a second callback that appends; both share the hasMore
 * flag, which gates further pages.
 */
package com.evverel.features.communication.inbox.ui.presenter

import com.evverel.features.communication.inbox.repo.SentShoutoutAnswersRepository
import com.evverel.network.error.APIError
import com.evverel.network.response.shoutout.SentShoutoutAnswerResponse

class SentShoutoutAnswersPresenter(private val shoutoutId: String,
                                   private val repository: SentShoutoutAnswersRepository,
                                   private var view: SentShoutoutAnswersContract.View?) : SentShoutoutAnswersContract.Presenter {

    /**
     * Set only by loadMoreAnswers and cleared by its callback; loadAnswers checks it but does not
     * set it.
     */
    private var isFetchingAnswersInProgress: Boolean = false
    private var hasMore: Boolean = false

    private val loadAnswersCallback = object : SentShoutoutAnswersRepository.Callback {

        // An empty first page shows the empty view; otherwise the answer button is shown along
        // with the list. The author is shown whenever present, even with no answers.
        override fun onAnswersReceived(response: SentShoutoutAnswerResponse) {
            hasMore = response.answers.hasMore

            response.author?.let {
                view?.showShoutoutAuthor(it)
            }

            if (response.answers.getWallItems().isEmpty()) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
                view?.showAnswerButton()
                view?.setAnswers(response.answers.getWallItems())
            }
            view?.hideLoading()
        }

        // A failed first load leaves no more pages to request and shows the empty view behind the
        // error.
        override fun onAnswersReceiveError(error: APIError) {
            hasMore = false

            view?.showEmptyView()
            view?.hideLoading()
            view?.showError(error.errorMessageResource)
        }
    }

    private val loadMoreAnswersCallback = object : SentShoutoutAnswersRepository.Callback {
        override fun onAnswersReceived(response: SentShoutoutAnswerResponse) {
            isFetchingAnswersInProgress = false
            hasMore = response.answers.hasMore
            view?.appendAnswers(response.answers.getWallItems())
            view?.hideLoading()
        }

        override fun onAnswersReceiveError(error: APIError) {
            isFetchingAnswersInProgress = false
            hasMore = false
            view?.hideLoading()
            view?.showError(error.errorMessageResource)
        }
    }

    override fun loadAnswers() {
        if (!isFetchingAnswersInProgress) {
            // Reset so loadMoreAnswers stays blocked until this response reports hasMore.
            hasMore = false
            view?.showLoading()
            repository.fetchAnswers(shoutoutId, 0, loadAnswersCallback)
        }
    }

    override fun loadMoreAnswers(offset: Int) {
        if (!isFetchingAnswersInProgress && hasMore) {
            isFetchingAnswersInProgress = true
            view?.showLoading()
            repository.fetchAnswers(shoutoutId, offset, loadMoreAnswersCallback)
        }
    }

    override fun destroy() {
        view = null
    }
}
