/*
 * Plays a short burst of animated coin images over the navigation tabs, centred horizontally on an
 * anchor view. showCoinsOnProfile sets a running flag, clears the holder and posts a
 * CoinAnimationRunnable after 500 ms. That runnable re-posts itself to add one image per coin,
 * then posts releaseRunnable, which clears the flag. The holder FrameLayout is created lazily on
 * first use, added to navigationTabs and positioned only once, from where the anchor is on screen
 * at that moment.
 */
package com.evverel.util

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.evverel.R

class ProfileCoinsAnimationHelper(
    private val context: Context,
    private val navigationTabs: ViewGroup,
    private val anchorView: View
) {

    private val coinsAnimationHolder: FrameLayout by lazy {
        createCoinsAnimationHolder()
    }
    /**
     * Set when a burst starts and cleared only by releaseRunnable, so calls during a burst and
     * during its 1100 ms tail are dropped.
     */
    private var isAnimationRunning = false
    private val animationHolderHeight: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.navigationTabHeight)
    }
    private val animationHolderWidth: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.profileCoinsAnimationWidth)
    }
    private val releaseRunnable = Runnable {
        isAnimationRunning = false
    }

    fun showCoinsOnProfile(coins: Int) {
        // Returns early while a burst is running or while the anchor is not attached to a window,
        // so in that case the holder is not created.
        if (isAnimationRunning || !isAnchorViewAttached()) {
            return
        }
        isAnimationRunning = true
        coinsAnimationHolder.removeAllViews()

        val maxCoinsToAnimate = 9
        // Caps at 9 coins; coins of 0 or below still adds one image, and that first run
        // schedules the release.
        val coinsAmount = if (coins > maxCoinsToAnimate)
            maxCoinsToAnimate
        else
            coins
        coinsAnimationHolder.postDelayed(CoinAnimationRunnable(coinsAmount), 500)
    }

    private fun getAnchorViewHorizontalLocation() = IntArray(2).apply { anchorView.getLocationOnScreen(this) }[0]

    private fun createCoinsAnimationHolder() = FrameLayout(context).apply {
        val layoutParams = getSizedLayoutParams().apply {
            // Centres the holder on the anchor: an anchor at x=300 with width 100 and a holder
            // width of 60 gives 300 + 50 - 30 = 320.
            leftMargin = (getAnchorViewHorizontalLocation() + anchorView.measuredWidth / 2) - (getAnimationHolderWidth() / 2)
        }
        this.layoutParams = layoutParams
        visibility = View.VISIBLE
        navigationTabs.addView(this)
        navigationTabs.requestLayout()
    }

    private fun createCoinsImageView() = ImageView(context).apply {
        setImageResource(R.drawable.coins_on_profile_sequence)
        scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = getSizedLayoutParams()
    }

    private fun getSizedLayoutParams() = FrameLayout.LayoutParams(getAnimationHolderWidth(), getAnimationHolderHeight())

    private fun isAnchorViewAttached() = anchorView.isAttachedToWindow

    @JvmName("animationHolderHeightPx") private fun getAnimationHolderHeight() = animationHolderHeight

    @JvmName("animationHolderWidthPx") private fun getAnimationHolderWidth() = animationHolderWidth


    private inner class CoinAnimationRunnable internal constructor(
        private val coinsCount: Int
    ) : Runnable {

        /**
         * A new runnable is made for each burst, so this count of runs starts at 0 each time.
         */
        private var currentLoopCount: Int = 0

        override fun run() {
            currentLoopCount++

            val coinsImageView = createCoinsImageView()
            coinsAnimationHolder.addView(coinsImageView)

            // The cast needs the coin drawable resource to be an animation list; each coin gets
            // its own ImageView and starts its own sequence.
            val coinDrawable = coinsImageView.drawable as AnimationDrawable
            coinDrawable.start()

            // With coinsCount 3, run 1 posts the next run after 150 ms, run 2 (count - 1) posts
            // after 600 ms, and run 3 posts the release after 1100 ms.
            if (currentLoopCount >= coinsCount) {
                startReleaseRunnable()
            } else if (currentLoopCount == coinsCount - 1) {
                startNextCoinsAnimation(600)
            } else if (currentLoopCount < coinsCount) {
                startNextCoinsAnimation(150)
            }
        }

        private fun startNextCoinsAnimation(delay: Long) {
            coinsAnimationHolder.postDelayed(this, delay)
        }

        private fun startReleaseRunnable() {
            coinsAnimationHolder.postDelayed(releaseRunnable, 1100)
        }
    }
}
