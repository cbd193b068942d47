/*
 * Contract for loading the weekly task list and reporting either the list or a nullable APIError
 * to a Callback.
 */
package com.evverel.features.vipprogress

import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.network.error.APIError

interface VipProgressRepository {
    fun fetchWeeklyTaskList(callback: Callback)

    interface Callback {
        fun onWeeklyTaskListLoaded(weeklyTaskList: WeeklyTaskList)
        fun onLoadingError(error: APIError?)
    }
}
