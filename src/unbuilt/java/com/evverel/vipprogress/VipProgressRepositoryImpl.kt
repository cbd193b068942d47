/*
 * Starts one network request per fetch. A fresh wrapper translates the request's response into the
 * repository Callback.
 */
package com.evverel.vipprogress

import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.request.vip.FetchVipProgressRequest
import com.evverel.network.utils.ResponseWrapper

class VipProgressRepositoryImpl : VipProgressRepository {
    override fun fetchWeeklyTaskList(callback: VipProgressRepository.Callback) {
        FetchVipProgressRequest(WeeklyTaskListCallback(callback)).execute()
    }

    private inner class WeeklyTaskListCallback(private val callback: VipProgressRepository.Callback) : NetworkActionCallback<WeeklyTaskList> {
        override fun onNetworkActionDone(response: ResponseWrapper<WeeklyTaskList?>) {
            // A non-null error takes precedence. Otherwise the result is treated as present, and
            // the !! throws if both are null.
            response.error?.let { callback.onLoadingError(it) }
                    ?: callback.onWeeklyTaskListLoaded(response.result!!)
        }

    }
}
