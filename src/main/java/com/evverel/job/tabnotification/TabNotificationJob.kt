/*
 * Worker that turns its input data into a TabNotificationAction and passes it the injected
 * statistics and tab-bar managers. A "read_mark" string selects the mark-read form. Without that
 * string, the action gets the "should_update_counter" flag instead.
 */
package com.evverel.job.tabnotification

import android.content.Context

import androidx.work.WorkerParameters

import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.notification.tab.TabBarNotificationManager

import org.koin.core.KoinComponent
import org.koin.core.inject

class TabNotificationJob(
    val appContext: Context,
    workerParams: WorkerParameters
) : AskBaseJob(appContext, workerParams), KoinComponent {

    private val firebaseStatisticManager by inject<FirebaseStatisticManager>()
    private val tabBarNotificationManager by inject<TabBarNotificationManager>()

    override fun getAction(): JobAction {
        val readMark = inputData.getString("read_mark")

        // A non-null read mark wins, and should_update_counter is then ignored.
        return readMark?.let {
            TabNotificationAction(
                appContext,
                readMark = it,
                tabBarNotificationManager = tabBarNotificationManager,
                firebaseStatisticManager = firebaseStatisticManager
            )
        } ?: TabNotificationAction(
            appContext,
            shouldUpdateCounter = inputData.getBoolean("should_update_counter", false),
            tabBarNotificationManager = tabBarNotificationManager,
            firebaseStatisticManager = firebaseStatisticManager
        )
    }
}
