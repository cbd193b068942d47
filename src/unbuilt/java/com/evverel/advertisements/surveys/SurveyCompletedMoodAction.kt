package com.evverel.advertisements.surveys

import android.content.Context

import com.evverel.core.initialization.EvverelApplication

class SurveyCompletedMoodAction {
    fun execute(context: Context) {
        val applicationComponent = EvverelApplication.getApplicationComponent()
        // Opens the mood changer as a survey reward; the true flag is passed through to
        // openChangeMood.
        applicationComponent.moodsManager().openChangeMood(context, true)
    }
}
