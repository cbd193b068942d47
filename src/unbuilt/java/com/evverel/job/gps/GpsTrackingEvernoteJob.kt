package com.evverel.job.gps

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.util.gps.TrackGpsLocationTask

class GpsTrackingEvernoteJob : AskBaseJob() {

    override fun getAction(): JobAction {
        // The fixed string is passed to the task as its caller label.
        return TrackGpsLocationTask(context, "GpsTrackingEvernoteJob")
    }

    companion object
}
