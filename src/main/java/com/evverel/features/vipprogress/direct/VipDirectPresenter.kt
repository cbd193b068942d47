/*
 * Connects the repository to the view. One shared callback turns loaded pages into apply or append
 * calls and errors into onLoadingError, hiding the spinner in both cases. Whether a page is the
 * first one is decided by the repository.
 */
package com.evverel.features.vipprogress.direct

import com.evverel.network.error.APIError
import com.evverel.network.response.vip.VipDirectMessagesResponse

class VipDirectPresenter(
    val view: VipDirectContract.View,
    val repository: VipDirectRepository = VipDirectRepositoryImpl()
) : VipDirectContract.Presenter {

    /**
     * Also passed to the mark-read request, so its replies arrive through the same two methods.
     */
    private val vipRepositoryCallback = object : VipDirectRepository.VipDirectCallback {

        override fun onVipDirectMessagesLoaded(
            isFirstPage: Boolean,
            vipDirectMessages: VipDirectMessagesResponse
        ) {
            view.hideRefreshing()
            if (isFirstPage) {
                view.applyVipDirectMessages(vipDirectMessages)
            } else {
                view.appendVipDirectMessages(vipDirectMessages)
            }
        }

        override fun onNetworkError(error: APIError) {
            view.onLoadingError(error)
            view.hideRefreshing()
        }
    }

    override fun fetchVipDirectMessages(timeStamp: Long?) {
        // A request without a timestamp is the first page. Only when such a request is sent is the
        // pull-to-refresh spinner shown, so paging loads run without it.
        val isFirstPage = repository.fetchVipDirectMessages(timeStamp, vipRepositoryCallback)
        if (isFirstPage && timeStamp == null) {
            view.showRefreshing()
        }
    }

    override fun markAsReadAllVipDirectMessages() {
        repository.markReadAllVipDirectMessages(vipRepositoryCallback)
    }
}
