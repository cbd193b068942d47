/*
 * Declares the contract for the VIP direct messages screen. The presenter loads pages or marks
 * messages read, and the view receives full lists, appended pages, spinner toggles and errors.
 */
package com.evverel.features.vipprogress.direct

import com.evverel.network.error.APIError
import com.evverel.network.response.vip.VipDirectMessagesResponse

interface VipDirectContract {

    interface View {

        fun applyVipDirectMessages(vipDirectMessages: VipDirectMessagesResponse)

        fun appendVipDirectMessages(vipDirectMessages: VipDirectMessagesResponse)

        fun showRefreshing()

        fun hideRefreshing()

        fun onLoadingError(error: APIError)
    }

    interface Presenter {

        fun fetchVipDirectMessages(timeStamp: Long? = null)

        fun markAsReadAllVipDirectMessages()
    }
}
