/*
 * Declares the contract for loading direct messages page by page and marking them all read, with
 * results and network errors both reported through one callback interface.
 */
package com.evverel.features.vipprogress.direct

import com.evverel.network.error.APIError
import com.evverel.network.response.vip.VipDirectMessagesResponse

interface VipDirectRepository {

    interface VipDirectCallback {
        fun onVipDirectMessagesLoaded(isNew: Boolean, response: VipDirectMessagesResponse)
        fun onNetworkError(error: APIError)
    }

    fun fetchVipDirectMessages(
        oldestMessageId: Long?,
        callback: VipDirectCallback
    ): Boolean

    fun markReadAllVipDirectMessages(callback: VipDirectCallback)
}
