/*
 * Renderer for mood-mode poll ads. It matches only PollfishMoodAd, shows a fixed string resource,
 * and runs the mood survey action when a poll completes.
 */
package com.mopub.nativeads.pollfish

import android.content.Context

import com.evverel.R
import com.evverel.advertisements.surveys.PollViewBinder
import com.evverel.advertisements.surveys.SurveyCompletedMoodAction
import com.mopub.nativeads.BaseNativeAd

class PollfishMoodAdRenderer(pollViewBinder: PollViewBinder) : AbstractPollfishAdRenderer(pollViewBinder) {
    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is PollfishMoodAd
    }

    override fun getTextDescription(context: Context): String {
        // The surrogate-pair character is passed as the string's format argument rather than
        // appended.
        return context.getString(R.string.vote_in_the_poll_and_get_more_mood_modes, "\uD83D\uDD25")
    }

    /**
     * Lazy, so one listener object serves all completions for this renderer instance.
     */
    override val pollfishCompletedListener: PollfishCompletedListener by lazy {
        object : PollfishCompletedListener {
            override fun onPollfishCompleted(context: Context) {
                SurveyCompletedMoodAction().execute(context)
            }
        }
    }

    class PollfishMoodAd : AbstractPolfishAd()
}
