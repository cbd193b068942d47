/*
 * Runs tab counter work in the background through JobIntentService. Callers use the static helpers
 * to enqueue an intent carrying one of two extras, and onHandleWork hands it to a fresh
 * TabUpdatesManager, which either updates counters or applies a read mark. Once a read mark is
 * resolved, the callback enqueues a counter update, so marking read is always followed by a
 * refresh.
 */
package com.evverel.notification

import android.content.Context
import android.content.Intent
import androidx.core.app.CustomSafeJobIntentService
import androidx.core.app.JobIntentService
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.network.request.notificationmarker.ReadMark
import org.koin.android.ext.android.get

class TabBarNotificationManager : CustomSafeJobIntentService() {

    private val firebaseStatisticManager by lazy {
        get<FirebaseStatisticManager>()
    }

    override fun onHandleWork(intent: Intent) {
        val tabUpdatesManager = TabUpdatesManager(applicationContext, firebaseStatisticManager)
        // The update extra is checked first, so an intent with both extras is treated only as an
        // update, and one with neither does nothing.
        when {
            intent.hasExtra(UPDATE_COUNTER_EXTRA) -> {
                tabUpdatesManager.resolveUpdateIntent(intent)
            }
            intent.hasExtra(MARK_READ_EXTRA) -> {
                tabUpdatesManager.resolveMarkReadIntent(intent) { update(this) }
            }
        }
    }

    companion object {
        private const val UPDATE_COUNTER_EXTRA = "updateCounterExtra"
        private const val MARK_READ_EXTRA = "markReadExtra"

        /**
         * Still sets the update extra, as false, so the work goes through resolveUpdateIntent like
         * update does.
         */
        @JvmStatic
        fun initialize(context: Context) {
            enqueueWork(context, false)
        }

        @JvmStatic
        fun update(context: Context) {
            enqueueWork(context, true)
        }

        @JvmStatic
        fun markNotificationsRead(context: Context, readMark: ReadMark) {
            val intent = Intent()
            intent.putExtra(MARK_READ_EXTRA, readMark.marker())
            // All enqueues use job id 3530, since JobIntentService expects one id per service
            // class.
            JobIntentService.enqueueWork(context, TabBarNotificationManager::class.java, 3530, intent)
        }

        private fun enqueueWork(
            context: Context,
            updateCounter: Boolean
        ) {
            val intent = Intent()
            intent.putExtra(UPDATE_COUNTER_EXTRA, updateCounter)
            JobIntentService.enqueueWork(context, TabBarNotificationManager::class.java, 3530, intent)
        }
    }
}
