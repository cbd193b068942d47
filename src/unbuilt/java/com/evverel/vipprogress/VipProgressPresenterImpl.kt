/*
 * Loads the weekly task list through the repository and keeps only items whose type is supported
 * before passing the list to the view. A list that has no supported items left is reported like a
 * network failure, through onLoadError.
 */
package com.evverel.vipprogress

import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.network.error.APIError

class VipProgressPresenterImpl(val view: VipProgressContract.View, private val repository: VipProgressRepository = VipProgressRepositoryImpl()) {
    private val weeklyTaskListCallback: VipProgressRepository.Callback = object : VipProgressRepository.Callback {
        override fun onWeeklyTaskListLoaded(weeklyTaskList: WeeklyTaskList) {
            val tasks = weeklyTaskList.getProgress()
            val supportedTasks: MutableList<VipProgressItem> = ArrayList()
            for (task in tasks) {
                // A null element makes the !! throw.
                if (task!!.isSupportedType) {
                    supportedTasks.add(task)
                }
            }
            if (supportedTasks.isNotEmpty()) {
                // Replaces the progress on the same WeeklyTaskList object that was received, so
                // the view gets the filtered list.
                weeklyTaskList.setProgress(supportedTasks)
                view.applyWeeklyTaskList(weeklyTaskList)
            } else {
                view.onLoadError()
            }
        }

        override fun onLoadingError(error: APIError) {
            view.onLoadError()
        }
    }

    fun loadVipProgressTasks() {
        repository.fetchWeeklyTaskList(weeklyTaskListCallback)
    }
}
