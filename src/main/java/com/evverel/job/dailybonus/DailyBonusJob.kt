/*
 * Worker that hands a new DailyBonusAction to the base job each time getAction is called; it has
 * no inputs or state of its own.
 */
package com.evverel.job.dailybonus

import android.content.Context

import androidx.work.WorkerParameters

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class DailyBonusJob : AskBaseJob {
    companion object {
        const val TAG = "DailyBonusJob"
    }

    constructor(appContext: Context, workerParams: WorkerParameters): super(appContext, workerParams) {}

    override fun getAction(): JobAction {
        return DailyBonusAction()
    }
}
