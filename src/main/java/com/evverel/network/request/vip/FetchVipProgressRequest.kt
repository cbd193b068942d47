/*
 * Requests the current user's VIP progress with no payload and parses the reply into a
 * WeeklyTaskList.
 */
package com.evverel.network.request.vip

import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchVipProgressRequest(
    callback: NetworkActionCallback<WeeklyTaskList>
) : BaseRequest<WeeklyTaskList>(callback) {

    override fun getRequestData(): RequestData = RequestData(RequestDefinition.MY_VIP_PROGRESS)

    /**
     * This class must match the type argument given to BaseRequest and to the callback.
     */
    override fun getParsingClass(): Class<WeeklyTaskList> = WeeklyTaskList::class.java
}
