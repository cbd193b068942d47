/*
 * Renderer for ad-free-mode poll ads. It matches only PollfishAfmAd and builds a plural message
 * from the configured ad-free interval. On poll completion it runs the ad-free survey action with
 * the view's context.
 */
package com.mopub.nativeads.pollfish

import android.content.Context

import com.evverel.R
import com.evverel.advertisements.surveys.PollViewBinder
import com.evverel.advertisements.surveys.SurveyCompletedAfmAction
import com.evverel.configuration.AppConfiguration
import com.evverel.util.DateTimeUtils
import com.mopub.nativeads.BaseNativeAd

class PollfishAfmAdRenderer(pollViewBinder: PollViewBinder) : AbstractPollfishAdRenderer(pollViewBinder) {
    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is PollfishAfmAd
    }

    override fun getTextDescription(context: Context): String {
        val configuration = AppConfiguration.instance()
        // The interval is configured in seconds and converted to whole hours for display.
        val hours = DateTimeUtils.secondsToHours(configuration.getLocalAdsFreeModeIntervalSeconds())
        val resources = context.resources
        // The hour count is passed twice: once to pick the plural form and once as the format
        // argument. A surrogate-pair character is then appended after a space.
        return resources.getQuantityString(R.plurals.afm_vote_in_the_poll_and_go_ad_free_for_x_hours, hours, hours) + " \uD83D\uDE31"
    }

    class PollfishAfmAd : AbstractPolfishAd()

    /**
     * Created lazily on first access and then reused for every completed poll shown by this
     * renderer.
     */
    override val pollfishCompletedListener: PollfishCompletedListener by lazy {
        object : PollfishCompletedListener {
            override fun onPollfishCompleted(context: Context) {
                SurveyCompletedAfmAction().execute(context)
            }
        }
    }
}
