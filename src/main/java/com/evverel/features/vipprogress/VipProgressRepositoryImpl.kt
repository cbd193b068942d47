/*
 * Fetches the weekly task list by running FetchVipProgressRequest with a private adapter callback.
 * When the network action finishes, the adapter checks the error first. A non-null error goes to
 * onLoadingError. Otherwise the result, which must then be non-null, goes to
 * onWeeklyTaskListLoaded.
 */
package com.evverel.features.vipprogress

import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.network.request.vip.FetchVipProgressRequest
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class VipProgressRepositoryImpl : VipProgressRepository {

    override fun fetchWeeklyTaskList(callback: VipProgressRepository.Callback) {
        val listLoadedCallback = WeeklyTaskListCallback(callback)

        FetchVipProgressRequest(listLoadedCallback).execute()
    }

    private class WeeklyTaskListCallback(private val callback: VipProgressRepository.Callback) :
        NetworkActionCallback<WeeklyTaskList> {
        override fun onNetworkActionDone(response: ResponseWrapper<WeeklyTaskList>) {
            response.error?.let {
                callback.onLoadingError(it)
            } ?: callback.onWeeklyTaskListLoaded(response.result!!)
        }
    }
}
