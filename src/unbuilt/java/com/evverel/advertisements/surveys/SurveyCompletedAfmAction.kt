/*
 * Grants a local ads-free period. execute stores a window that starts at the
 * time-difference-adjusted timestamp and ends that timestamp plus the configured interval. It then
 * turns ads-free mode on in LOCAL mode and shows a long toast, centred on screen, that gives the
 * period in hours. The same configured interval sets both the stored end time and the toast's hour
 * count.
 */
package com.evverel.advertisements.surveys

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.evverel.R
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.configuration.AppConfiguration
import com.evverel.core.initialization.EvverelApplication
import com.evverel.util.AppPreferences
import com.evverel.util.DateTimeUtils

class SurveyCompletedAfmAction {
    private fun showSuccessfulToast(context: Context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent because the toast itself holds the view.
        val view: View = inflater.inflate(R.layout.local_afm_toast_layout, null)
        val toastMessage = view.findViewById<TextView>(R.id.localAdsFreeModeToastMessage)
        val configuration = AppConfiguration.instance()
        val hours = DateTimeUtils.secondsToHours(configuration.localAdsFreeModeIntervalSeconds)
        val resources = context.resources
        // The hour count chooses the plural form and also fills the message's number. If resources
        // were null, the text would be set to null and show empty.
        toastMessage.text = resources?.getQuantityString(R.plurals.ad_free_mode_active_period_message, hours, hours)
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.view = view
        toast.show()
    }

    fun execute(context: Context) {
        val applicationComponent = EvverelApplication.getApplicationComponent()
        val timestamp: Long = applicationComponent.timeDiffTracker().adjustedTimestamp
        val configuration = AppConfiguration.instance()
        // For example, with an interval of 7200 the end is the start timestamp plus 7200.
        val toTimestamp: Long = timestamp + configuration.localAdsFreeModeIntervalSeconds
        AppPreferences.instance().setAfmFromLocal(timestamp)
        AppPreferences.instance().setAfmToLocal(toTimestamp)
        applicationComponent.adsFreeModeHelper()
            .turnOnAdsFreeMode(AdsFreeModeHelper.AFMMode.LOCAL)

        showSuccessfulToast(context)
    }
}
