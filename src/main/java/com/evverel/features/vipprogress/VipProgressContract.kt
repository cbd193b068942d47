/*
 * Sets out the two roles of the VIP progress screen: the presenter loads the tasks, and the view
 * receives either the task list or an error callback.
 */
package com.evverel.features.vipprogress

import com.evverel.model.domain.vipprogress.WeeklyTaskList

interface VipProgressContract {

    interface View {
        fun applyWeeklyTaskList(weeklyTaskList: WeeklyTaskList)
        fun onLoadError()
    }

    interface Presenter {
        fun loadVipProgressTasks()
    }

}
