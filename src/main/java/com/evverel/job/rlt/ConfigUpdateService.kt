/*
 * JobDispatcher service that starts a ConfigUpdateAction and keeps the job open until the action's
 * listener reports either success, which may ask for rescheduling, or failure, which never does.
 */
package com.evverel.job.rlt

import com.evverel.job.listener.JobActionFinishListener
import com.evverel.util.log.Logger
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService

class ConfigUpdateService : JobService() {
    private val TAG: String = "ConfigUpdater"
    override fun onStartJob(job: JobParameters): Boolean {
        Logger.d(TAG, "ConfigUpdater onStartJob")
        val updater = ConfigUpdateAction()
        updater.setListener(object : JobActionFinishListener {
            override fun onActionFinished(reschedule: Boolean) {
                jobFinished(job, reschedule)
            }

            override fun onActionFailed() {
                jobFinished(job, false)
            }
        })
        updater.execute()
        // True keeps the job running until jobFinished is called from the listener.
        return true
    }

    override fun onStopJob(job: JobParameters?): Boolean {
        Logger.d(TAG, "ConfigUpdater onStopJob")
        return false
    }
}
