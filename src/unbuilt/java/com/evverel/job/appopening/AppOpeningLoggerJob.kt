/*
 * Builds the AppOpeningLoggerAction for this job from three inputs. These are the LocalStorage
 * injected through Koin, the advertising id held by Initializer and the connection info from
 * NetworkUtil.
 */
package com.evverel.job.appopening

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.core.initialization.Initializer
import com.evverel.core.storage.LocalStorage
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.network.utils.NetworkUtil
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AppOpeningLoggerJob(private val appContext: Context, workerParams: WorkerParameters)
    : AskBaseJob(appContext, workerParams), KoinComponent {

    private val localStorage by inject<LocalStorage>()

    override fun getAction(): JobAction {
        // Connection info is read when getAction runs, so it reflects the network at that moment
        // rather than when the job was scheduled.
        val connectionInfo = NetworkUtil.getConnectionInfo(applicationContext)
        return AppOpeningLoggerAction(
                localStorage,
                Initializer.instance().advertisingId,
                connectionInfo)
    }
}
