/*
 * Gives a native ad fixed impression thresholds (50 percent visible for 1000 ms, with at least one
 * visible pixel) and lets the supplied ImpressionTracker watch its view: prepare registers the
 * view, clear unregisters it and destroy shuts the tracker down.
 */
package com.mopub.nativeads

import android.view.View

abstract class BaseMrecNativeAd(private val impressionTracker: ImpressionTracker) : BaseNativeAd(), ImpressionInterface {

    companion object {
        private const val DEFAULT_IMPRESSION_MIN_PERCENTAGE_VIEWED = 50
        private const val DEFAULT_IMPRESSION_MIN_TIME_VIEWED_MS = 1000
        private const val DEFAULT_IMPRESSION_MIN_VISIBLE_PIXELS = 1
    }

    private var isImpressionRecorded: Boolean = false

    override fun getImpressionMinPercentageViewed() = DEFAULT_IMPRESSION_MIN_PERCENTAGE_VIEWED

    override fun getImpressionMinTimeViewed() = DEFAULT_IMPRESSION_MIN_TIME_VIEWED_MS

    override fun getImpressionMinVisiblePx(): Int? = defaultImpressionMinVisiblePx()

    /**
     * Subclasses can override this to change the pixel threshold, since getImpressionMinVisiblePx
     * only forwards here.
     */
    open fun defaultImpressionMinVisiblePx() = DEFAULT_IMPRESSION_MIN_VISIBLE_PIXELS

    override fun setImpressionRecorded() {
        isImpressionRecorded = true
    }

    /**
     * Reports the impression through notifyAdImpressed; the recorded flag is set only by
     * setImpressionRecorded.
     */
    override fun recordImpression(view: View?) = notifyAdImpressed()

    override fun isImpressionRecorded() = isImpressionRecorded

    override fun prepare(view: View) {
        impressionTracker.addView(view, this)
    }

    override fun clear(view: View) {
        impressionTracker.removeView(view)
    }

    override fun destroy() {
        impressionTracker.destroy()
    }
}
