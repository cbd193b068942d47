package com.evverel.job.appopen

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.core.initialization.Initializer
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.network.utils.NetworkUtil
import com.evverel.storage.prefs.LocalStorage
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * When user opens the app this job is triggered.
 *
 * For each opening we should send the stream of product page views
 * and the advertising ID.
 */
class AppOpeningLoggerJob(val appContext: Context, workerParams: WorkerParameters): AskBaseJob(appContext, workerParams), KoinComponent {

    private val localStorage: LocalStorage by inject()

    private val eventBus = EventBus.getDefault()

    public override fun getAction(): JobAction {
        // Read when the action is built, so each run reports the connection at that moment.
        val connType = NetworkUtil.getConnectionInfo(applicationContext)
        // The advertising id is taken from Initializer each time an action is built.
        return AppOpeningLoggerAction(localStorage, eventBus, Initializer.instance().advertisingId, connType)
    }
}
