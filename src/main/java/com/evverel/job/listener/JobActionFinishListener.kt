/*
 * Callback interface telling implementers whether an action finished, with a reschedule flag, or
 * failed.
 */
package com.evverel.job.listener

interface JobActionFinishListener {
    fun onActionFinished(reschedule: Boolean)
    fun onActionFailed()
}
