/*
 * Runs one tab-notification update through a new TabUpdatesManager and then reports OK. When
 * readMark is set, resolveMarkRead receives it with a callback that refreshes the tab bar. When
 * readMark is null, a non-null shouldUpdateCounter goes to resolveUpdate.
 */
package com.evverel.job.tabnotification

import android.content.Context

import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.job.base.AskBaseAction
import com.evverel.notification.tab.TabBarNotificationManager
import com.evverel.notification.tab.TabUpdatesManager

class TabNotificationAction(
    val appContext: Context,
    private val tabBarNotificationManager: TabBarNotificationManager,
    private val firebaseStatisticManager: FirebaseStatisticManager,
    private val shouldUpdateCounter: Boolean? = null,
    private val readMark: String? = null
) : AskBaseAction() {

    override fun execute() {
        TabUpdatesManager(appContext, firebaseStatisticManager).apply {
            readMark?.let { resolveMarkRead(it) { tabBarNotificationManager.update() } }
                ?: shouldUpdateCounter?.let { resolveUpdate(it) }
        }
        // The result is set here, right after the calls return, and not from the mark-read
        // callback.
        setResultOK()
    }
}
