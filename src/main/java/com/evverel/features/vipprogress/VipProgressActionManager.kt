/*
 * Fetches the weekly task list and gives the caller the progress item for one action, or null.
 * resolveAction starts a FetchVipProgressRequest whose WeeklyTaskListCallback runs when the
 * request completes. The callback searches the list's progress entries and passes the match to the
 * caller's function.
 */
package com.evverel.features.vipprogress

import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.network.request.vip.FetchVipProgressRequest
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class VipProgressActionManager {

    fun resolveAction(vipProgressAction: VipProgressAction, function: (vipProgressItem: VipProgressItem?) -> Unit) {
        FetchVipProgressRequest(WeeklyTaskListCallback(vipProgressAction, function)).execute()
    }

    private class WeeklyTaskListCallback(private val vipProgressAction: VipProgressAction,
                                         private val function: (vipProgressItem: VipProgressItem?) -> Unit) : NetworkActionCallback<WeeklyTaskList> {

        override fun onNetworkActionDone(response: ResponseWrapper<WeeklyTaskList>) {
            // An error and a successful response with no matching item both reach the caller as
            // null, so the caller cannot tell them apart.
            if (response.error != null) {
                function(null)
            } else {
                // Assumes a result whenever error is null; a null result here throws
                // NullPointerException.
                val weeklyTasks = response.result!!
                // Takes the first entry whose type equals the enum name ignoring case; for
                // QUESTION, a type of "ask_questions" matches ASK_QUESTIONS.
                val vipProgressItem = weeklyTasks.progress.find { it.type.equals(vipProgressAction.vipProgressType.name, true) }
                function(vipProgressItem)
            }
        }

    }

    companion object {
        /**
         * Intent extra key under which a resolved VipProgressItem is passed on.
         */
        const val EXTRA_VIP_PROGRESS_ITEM = "vipProgressItem"
    }

}
