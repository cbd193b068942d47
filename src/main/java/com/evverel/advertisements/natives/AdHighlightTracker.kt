/*
 * Highlights the call-to-action buttons of native ads in a RecyclerView once scrolling stops. When
 * the list goes idle, each item whose CTA view is a Highlightable and fully on screen is collected
 * into visibleAds. Those CTAs are optionally tinted from the ad image's palette, and a
 * HighlightRunnable is posted after the configured delay. Any further scroll cancels that post and
 * empties the set, so only ads that stay visible through the whole delay are highlighted. The
 * public constructor posts on the main looper.
 */
package com.evverel.advertisements.natives

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.collection.ArraySet
import androidx.core.content.res.ResourcesCompat
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.log.Logger

class AdHighlightTracker
@VisibleForTesting constructor(
    private val highlightHandler: Handler,
    private val visibleAds: MutableSet<Highlightable>,
    private val mClipRect: Rect
) : RecyclerView.OnScrollListener() {

    private var isPaletteCtaEnabled = false
    private var crashlyticsHelper: CrashlyticsHelper? = null

    private val hightlightRunnable = HighlightRunnable()

    // Production constructor supplying a main-thread handler, an empty set and a reusable clip
    // rect; the primary constructor lets tests pass their own.
    constructor(isPaletteCtaEnabled: Boolean, crashlyticsHelper: CrashlyticsHelper?) : this(
        Handler(Looper.getMainLooper()), ArraySet(), Rect()
    ) {
        this.isPaletteCtaEnabled = isPaletteCtaEnabled
        this.crashlyticsHelper = crashlyticsHelper
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Cancels any pending highlight and forgets the collected ads; they are gathered again at
        // the next idle state.
        highlightHandler.removeCallbacks(hightlightRunnable)
        visibleAds.clear()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Requires a LinearLayoutManager: another layout manager type makes this cast throw,
            // and a missing one fails at the !! below.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            var shouldHighlightScheduled = false
            val firstVisible = layoutManager!!.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            for (i in firstVisible..lastVisible) {
                val itemView = layoutManager.findViewByPosition(i)
                val cta = itemView?.findViewById<View>(R.id.native_ad_cta)
                if (itemView != null && isVisible(recyclerView, cta)) {
                    try {
                        // A CTA that is not Highlightable throws here and is logged by the outer
                        // catch, which skips that item.
                        val highlightable = cta as Highlightable
                        if (highlightable.isVisible()) {
                            try {
                                // Expects the ad image as the first child of the content host; a
                                // null child or a disabled palette option leaves the default
                                // colour.
                                val imageView = (itemView.findViewById<View>(R.id.native_ad_content_host)
                                        as FrameLayout).getChildAt(0) as ImageView?
                                if (imageView != null && isPaletteCtaEnabled) {
                                    Logger.d("AdHighlightTrackerLog", "Image found")
                                    val drawable = imageView.drawable
                                    if (drawable != null) {
                                        // createBitmap throws IllegalArgumentException when the
                                        // drawable has no intrinsic size (width or height of zero
                                        // or less), and the catch below logs it.
                                        val bitmap = Bitmap.createBitmap(
                                            drawable.intrinsicWidth,
                                            drawable.intrinsicHeight,
                                            Bitmap.Config.ARGB_8888
                                        )
                                        val canvas = Canvas(bitmap)
                                        drawable.draw(canvas)
                                        Logger.d(
                                            "AdHighlightTrackerLog",
                                            "palette generate start: " + System.currentTimeMillis()
                                        )
                                        val palette = Palette.from(bitmap).generate()
                                        Logger.d(
                                            "AdHighlightTrackerLog",
                                            "palette generate end: " + System.currentTimeMillis()
                                        )
                                        val ctaColor = ResourcesCompat.getColor(
                                            imageView.resources,
                                            R.color.native_ad_cta,
                                            null
                                        )
                                        // Falls back to the resource CTA colour when the palette
                                        // has no dark vibrant swatch.
                                        val highlightColor = palette.getDarkVibrantColor(ctaColor)
                                        highlightable.setHighlightColor(highlightColor)
                                    }
                                } else {
                                    Logger.d("AdHighlightTrackerLog", "Image not found")
                                }
                            } catch (exception: IllegalArgumentException) {
                                // Palette generation failures are logged as non-fatal exceptions
                                crashlyticsHelper?.logException(exception)
                            } finally {
                                // Runs even when the palette step throws, so a visible CTA is
                                // still highlighted without a custom colour; a ClassCastException
                                // passes through here before the outer catch logs it.
                                visibleAds.add(highlightable)
                                shouldHighlightScheduled = true
                            }
                        }
                    } catch (e: ClassCastException) {
                        Logger.e(TAG, "Could not cast the view", e)
                    }
                }
            }
            // Posted once per idle state, and only if at least one CTA qualified.
            if (shouldHighlightScheduled) {
                highlightHandler.postDelayed(
                    hightlightRunnable,
                    AppConfiguration.instance().ctaHightlightDelay
                )
            }
        }
    }

    private fun isVisible(recyclerView: RecyclerView, target: View?): Boolean {
        if (target == null || target.visibility != View.VISIBLE) {
            return false
        }
        if (recyclerView.parent == null) {
            return false
        }
        // Fills mClipRect with the on-screen part of the view and returns false when none of it is
        // visible.
        if (!target.getGlobalVisibleRect(mClipRect)) {
            return false
        }
        // Areas are computed as Long to avoid Int overflow. A 200 by 50 CTA clipped to 200 by 40
        // gives 8000 against 10000, so it fails; only fully shown CTAs of non-zero size pass.
        val visibleArea = mClipRect.height().toLong() * mClipRect.width()
        val totalArea = target.height.toLong() * target.width
        return totalArea > 0 && visibleArea >= totalArea
    }

    @VisibleForTesting
    inner class HighlightRunnable() : Runnable {
        override fun run() {
            if (!visibleAds.isEmpty()) {
                for (ad in visibleAds) {
                    // Skips ads that are already highlighted, so a repeated idle state does not
                    // restart their highlight.
                    if (!ad.isHighlighted()) {
                        ad.highlight()
                    }
                }
            }
        }
    }

    companion object {

        private val TAG = AdHighlightTracker::class.java.simpleName
    }
}
