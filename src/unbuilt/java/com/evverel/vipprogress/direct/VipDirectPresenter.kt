/*
 * Connects the view to a VipDirectRepository, which defaults to VipDirectRepositoryImpl. One
 * shared callback turns repository results into view calls: refresh results replace the list and
 * the rest are appended. Both loaded results and errors hide the refresh indicator.
 */
package com.evverel.vipprogress.direct

import com.evverel.network.error.APIError
import com.evverel.network.response.vip.VipDirectMessagesResponse

class VipDirectPresenter(
    val view: VipDirectContract.View,
    private val repository: VipDirectRepository = VipDirectRepositoryImpl()
) : VipDirectContract.Presenter {

    private val vipRepositoryCallback = object : VipDirectRepository.VipDirectCallback {
        override fun onVipDirectMessagesLoaded(
            isRefreshRequest: Boolean,
            vipDirectMessages: VipDirectMessagesResponse
        ) {
            view.hideRefreshing()
            if (isRefreshRequest) {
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
        // The indicator is shown only when the repository reports that it started a request; a
        // false return leaves the view untouched.
        if (repository.fetchVipDirectMessages(timeStamp, vipRepositoryCallback)) {
            view.showRefreshing()
        }
    }

    fun markAsReadAllVipDirectMessages() {
        // Shares the loading callback, so anything it reports reaches the view through the same
        // apply, append or error path.
        repository.markReadAllVipDirectMessages(vipRepositoryCallback)
    }
}
