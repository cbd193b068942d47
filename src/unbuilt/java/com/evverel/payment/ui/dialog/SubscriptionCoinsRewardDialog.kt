/*
 * Shows a dialog that cannot be cancelled and plays a coin reward animation: a front image flips
 * away to reveal a back panel holding nine mirrored coins and a coin counter, while the box slides
 * sideways and the coins fan out. onCreateView stores the root in itemView, and onViewCreated then
 * has applyLayout build the coin views and pass them to applyAnimation. applyAnimation starts the
 * animator set after 1100 ms and a coin sound after 1500 ms. When the set ends,
 * runAutoHideAnimation dismisses the dialog 1500 ms later. Each delayed callback checks for a
 * context first, so nothing runs once the fragment is detached.
 */
package com.evverel.payment.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.text.BidiFormatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.view.MirroredTextView

class SubscriptionCoinsRewardDialog : DialogFragmentWithProgress() {
    /**
     * Root of the inflated layout, assigned in onCreateView; applyLayout and every posted callback
     * read it, so it must not be touched before onCreateView runs.
     */
    lateinit var itemView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        itemView = inflater.inflate(R.layout.dialog_subscription_coins_reward, container)
        return itemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cancel is turned off, so the back key and outside touches cannot close the dialog; only
        // the auto-hide timer dismisses it.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        applyLayout()
    }

    /**
     * Apply the layout of the dialog by creating the coin views and the coins counter view.
     */
    private fun applyLayout() {
        val resources = requireContext().resources
        val firstSide = itemView.findViewById<ImageView>(R.id.firstSide)
        // Hardware layers are used on the views that are later rotated, faded or moved, so each
        // animation frame can reuse the cached layer.
        firstSide.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        val secondSide = itemView.findViewById<FrameLayout>(R.id.secondSide)
        secondSide.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        val receiptBox = itemView.findViewById<FrameLayout>(R.id.coinBox)
        receiptBox.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        val coinList = mutableListOf<ImageView>()
        val coinResourceId = R.drawable.ic_coin
        // The coin bitmap is decoded and mirrored once, and the same bitmap is shared by all nine
        // coin views.
        val mirroredCoinBitmap = mirroredImage(coinResourceId, resources)

        // All nine coins start stacked at the horizontal centre of secondSide; applyAnimation
        // later fans them out with translationX.
        repeat(9) {
            val coinImageView = ImageView(context)
            coinImageView.layoutParams = FrameLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.coin_size),
                    resources.getDimensionPixelSize(R.dimen.coin_size),
                    Gravity.CENTER_HORIZONTAL
            )
            coinImageView.setImageBitmap(mirroredCoinBitmap)
            coinImageView.scaleType = ImageView.ScaleType.FIT_XY
            coinImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            secondSide.addView(coinImageView)
            coinList.add(coinImageView)
        }

        // A large camera distance keeps the rotationY flip from looking strongly skewed; with
        // density 2 the value is 10000 × 2 = 20000.
        val distance = 10000 * resources.displayMetrics.density
        firstSide.cameraDistance = distance
        secondSide.cameraDistance = distance

        // The counter is added after the coins, so the FrameLayout draws it on top of them.
        val totalCoins = MirroredTextView(context)
        totalCoins.layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.coin_size),
                resources.getDimensionPixelSize(R.dimen.coin_size),
                Gravity.CENTER_HORIZONTAL
        )
        secondSide.addView(totalCoins)
        // Setting the coin count is put on the view's message queue, so it runs after this setup
        // code has finished.
        totalCoins.post {
            val subscriptionCoinsPerWeek = AppConfiguration.instance().getSubscriptionCoinsPerWeek()
            totalCoins.setCoins(subscriptionCoinsPerWeek)
        }
        applyAnimation(firstSide, secondSide, receiptBox, coinList)
    }

    /**
     * Flip the original bitmap horizontally and recycle the original.
     * @param resImg image resource id
     * @return the flipped image bitmap.
     */
    private fun mirroredImage(resImg: Int, resources: Resources): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, resImg)
        // preScale(-1, 1) mirrors along x, and createBitmap applies it to give a flipped copy of
        // the same width and height.
        val matrix = Matrix().apply { preScale(-1f, 1f) }
        val mirroredBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        // Because the matrix is not the identity, createBitmap returns a new bitmap, so recycling
        // the decoded source leaves the mirrored copy intact.
        bitmap.recycle()
        return mirroredBitmap
    }

    /**
     * Run flip and move animations on the coin box and the coins.
     */
    private fun applyAnimation(firstSide: View, secondSide: View, receiptBox: View, coinsList: List<ImageView>) {
        val duration = 900L
        // Both sides rotate together from 0 to -180 degrees over 900 ms.
        val flipAnimation1 = ObjectAnimator.ofFloat(firstSide, "rotationY", 0f, -180f).setDuration(duration)
        val flipAnimation2 = ObjectAnimator.ofFloat(secondSide, "rotationY", 0f, -180f).setDuration(duration)

        // The 1 ms alpha swaps start at 450 ms, halfway through the flip, when both sides are
        // edge-on at -90 degrees, so the switch from front to back cannot be seen.
        val showAnimation1 = ObjectAnimator.ofFloat(firstSide, "alpha", 1f, 0f).setDuration(1)
        showAnimation1.startDelay = duration.div(2)
        val showAnimation2 = ObjectAnimator.ofFloat(secondSide, "alpha", 0f, 1f).setDuration(1)
        showAnimation2.startDelay = duration.div(2)

        // The value is +1 in a right-to-left context and -1 otherwise, so the box moves 100 px
        // left in left-to-right layouts and 100 px right in right-to-left ones.
        val directionMultiplier = if (BidiFormatter.getInstance().isRtlContext) 1 else -1
        val moveAnimation1 = ObjectAnimator.ofFloat(receiptBox, "translationX", 100f * directionMultiplier).setDuration(duration)

        val animatorSet = AnimatorSet()
        animatorSet.run {
            // The flips, the alpha swaps and the box move all start together at the start of the
            // set.
            play(flipAnimation1).with(flipAnimation2).with(showAnimation1).with(showAnimation2)
            play(moveAnimation1).with(flipAnimation1)
        }

        // The coins are walked in reverse. Reverse index 0 (the last coin added) stays centred,
        // index 1 moves 25 px, index 2 moves 50 px, and so on up to index 8 (the first coin) at
        // 200 px, each scaled by the direction.
        var xValue = 25f
        coinsList.reversed().forEachIndexed { index, imageView ->
            if (index != 0) {
                val animation = ObjectAnimator.ofFloat(imageView, "translationX", xValue * directionMultiplier).setDuration(500)
                xValue += 25
                // Each coin starts moving 650 ms after the flip begins and runs for 500 ms, so the
                // set lasts about 1150 ms, longer than the 900 ms flip.
                animation.startDelay = 650
                animatorSet.playTogether(flipAnimation2, animation)
            }
        }

        // onAnimationEnd fires after the longest child, the coin moves, has finished.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                runAutoHideAnimation()
            }
        })

        itemView.postDelayed({
            if (context != null) {
                animatorSet.start()
            }
        }, 1100)

        itemView.postDelayed({
            context?.let {
                val audiomanage = it.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (audiomanage.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    // The sound plays only in normal ringer mode, not silent or vibrate, and the
                    // player releases itself when playback completes.
                    MediaPlayer.create(context, R.raw.coin_sound).apply { setOnCompletionListener { player -> player.release() } }.start()
                }
            }
        }, 1500)
    }

    /**
     * After the animation is over run a delay to dismiss the dialog.
     */
    private fun runAutoHideAnimation() {
        itemView.postDelayed({
            if (context != null) {
                // dismissAllowingStateLoss avoids an exception if the host's state has already
                // been saved by the time the delay ends.
                dismissAllowingStateLoss()
            }
        }, 1500)
    }

    companion object {
        /**
         * Create a new instance of [SubscriptionCoinsRewardDialog].
         * @return the dialog instance.
         */
        fun newInstance(): SubscriptionCoinsRewardDialog {
            return SubscriptionCoinsRewardDialog()
        }
    }
}
