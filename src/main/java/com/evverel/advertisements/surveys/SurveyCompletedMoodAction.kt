package com.evverel.advertisements.surveys

import android.content.Context

import com.evverel.features.profile.mood.MoodsManager
import org.koin.java.KoinJavaComponent

class SurveyCompletedMoodAction {
    fun execute(context: Context) {
        // Opens the mood changer as a survey reward.
        KoinJavaComponent.get<MoodsManager>(MoodsManager::class.java).openChangeMood(context)
    }
}
