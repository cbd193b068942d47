/*
 * Forwards load requests to the repository and filters the result before the view sees it. Only
 * items with isSupportedType true are kept. If none remain, the view gets onLoadError, the same as
 * for a network error. For example, a list of three unsupported tasks closes the screen.
 */
package com.evverel.features.vipprogress

import com.evverel.features.vipprogress.VipProgressContract.Presenter
import com.evverel.features.vipprogress.VipProgressContract.View
import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.network.error.APIError

class VipProgressPresenterImpl(
    val view: View,
    val repository: VipProgressRepository = VipProgressRepositoryImpl()
) : Presenter {
    private val weeklyTaskListCallback = object : VipProgressRepository.Callback {
        override fun onWeeklyTaskListLoaded(weeklyTaskList: WeeklyTaskList) {
            val filteredItems = weeklyTaskList.progress.filter { it.isSupportedType() }

            if (filteredItems.isNotEmpty()) {
                // Overwrites the progress field of the received object, so the view gets only the
                // filtered items.
                weeklyTaskList.progress = filteredItems
                view.applyWeeklyTaskList(weeklyTaskList)
            } else {
                view.onLoadError()
            }
        }

        override fun onLoadingError(e: APIError?) {
            view.onLoadError()
        }
    }

    override fun loadVipProgressTasks() {
        repository.fetchWeeklyTaskList(weeklyTaskListCallback)
    }

}
