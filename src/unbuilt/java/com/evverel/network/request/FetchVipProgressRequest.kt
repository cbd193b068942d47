/*
 * Loads VIP progress with a MY_VIP_PROGRESS request that has no payload, and parses the reply
 * straight into the domain type WeeklyTaskList rather than a response wrapper.
 */
package com.evverel.network.request

import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.network.RequestDefinition.MY_VIP_PROGRESS

class FetchVipProgressRequest(callback: NetworkActionCallback<WeeklyTaskList>) : BaseRequest<WeeklyTaskList>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(MY_VIP_PROGRESS)
    }

    override fun getParsingClass(): Class<WeeklyTaskList> {
        return WeeklyTaskList::class.java
    }

}
