/*
 * Pairs a view that shows refresh state, replaces or appends pages of messages and reports errors
 * with a presenter that fetches those pages.
 */
package com.evverel.vipprogress.direct

import com.evverel.network.error.APIError
import com.evverel.network.response.vip.VipDirectMessagesResponse

interface VipDirectContract {

    interface View {
        fun showRefreshing()
        fun hideRefreshing()
        fun appendVipDirectMessages(vipDirectMessages: VipDirectMessagesResponse)
        fun applyVipDirectMessages(vipDirectMessages: VipDirectMessagesResponse)
        fun onLoadingError(error: APIError)
    }

    interface Presenter {
        /**
         * The fragment calls this with no timestamp on first load and refresh, and with the
         * adapter's lastItemTimeStamp for later pages.
         */
        fun fetchVipDirectMessages(timeStamp: Long? = null)
    }
}
