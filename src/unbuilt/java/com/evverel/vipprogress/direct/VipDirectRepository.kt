/*
 * Declares a load operation and a mark-read operation that report back through one callback
 * carrying a refresh flag or an error.
 */
package com.evverel.vipprogress.direct

import com.evverel.network.error.APIError
import com.evverel.network.response.vip.VipDirectMessagesResponse

interface VipDirectRepository {

    /**
     * Returns whether a request was started, and the presenter shows refreshing only when it is
     * true.
     */
    fun fetchVipDirectMessages(timeStamp: Long?, callback: VipDirectCallback): Boolean

    fun markReadAllVipDirectMessages(callback: VipDirectCallback)

    interface VipDirectCallback {
        fun onVipDirectMessagesLoaded(isRefreshRequest: Boolean, vipDirectMessages: VipDirectMessagesResponse)
        fun onNetworkError(error: APIError)
    }
}
