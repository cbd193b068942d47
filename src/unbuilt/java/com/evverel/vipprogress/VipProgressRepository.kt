/*
 * Contract for fetching the weekly task list, which reports its outcome through Callback.
 */
package com.evverel.vipprogress

import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.network.error.APIError

interface VipProgressRepository {
    fun fetchWeeklyTaskList(callback: Callback)
    interface Callback {
        fun onLoadingError(error: APIError)
        fun onWeeklyTaskListLoaded(weeklyTaskList: WeeklyTaskList)
    }
}
