/*
 * Shows a coin reward as a dialog that adds up to nine coin images and a count label to the back
 * face of a coin, then flips both faces around the Y axis and fans the coins out to the left.
 * newInstance sets coinsCount. onCreateDialog then builds the views and animators and queues three
 * delayed callbacks on the content view: the animation start, the sound, and, once the animation
 * set ends, the dismissal. Each callback first checks isContextAlive, so nothing runs against a
 * fragment that has lost its context.
 */
package com.evverel.wall

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.evverel.R
import com.evverel.core.view.MirroredTextView

class CoinsRewardDialog : DialogFragment() {

    /**
     * Caps the number of coin images at MAX_COINS_COUNT: 12 gives 9, and 0 or a negative count
     * gives an empty loop with no images.
     */
    private val coinsCountToShow: Int
        get() = if (coinsCount <= MAX_COINS_COUNT) coinsCount else MAX_COINS_COUNT

    /**
     * The label shows this full value, while the images and the spread use the capped
     * coinsCountToShow.
     */
    var coinsCount: Int = 1

    /**
     * The fragment's context becomes null once it is detached, so every delayed callback in
     * onCreateDialog tests this first.
     */
    private fun isContextAlive() = context != null

    companion object {

        /**
         * Multiplied by screen density in onCreateDialog, so at density 2 the camera sits at 20000
         * px.
         */
        private val CAMERA_DISTANCE = 10000
        private val MAX_COINS_COUNT = 9
        /**
         * The sound starts 400 ms after the animation, because the animation starts at
         * ALL_ANIMATION_START_DELAY.
         */
        private val SOUND_DELAY = 1500L
        private val ALL_ANIMATION_START_DELAY = 1100L
        /**
         * Half of this, 450 ms, is when the faces swap alpha, at the point where both faces are
         * edge-on.
         */
        private val ROTATION_DURATION: Long = 900

        @JvmStatic
        fun newInstance(coinsCount: Int): CoinsRewardDialog {
            return CoinsRewardDialog().apply {
                this.coinsCount = coinsCount
            }
        }
    }

    /**
     * Flips the bitmap horizontally with a -1 x-scale and frees the decoded source. The back face
     * is turned by 180° on Y, so a pre-flipped image reads the right way round after the turn.
     */
    private fun mirroredImage(resId: Int): Bitmap {
        val sourceBitmap = BitmapFactory.decodeResource(resources, resId)
        val matrix = Matrix()
        matrix.preScale(-1f, 1f)
        val finalBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height, matrix, false)
        sourceBitmap.recycle()
        return finalBitmap
    }

    /**
     * Every child view of the front and back faces is created here, so the counts and offsets are
     * fixed when the dialog is built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val dialogContentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_coins_reward, null)
        val coinView = dialogContentView.findViewById<ImageView>(R.id.firstSide)
        // Hardware layers keep the repeated rotation and alpha changes from redrawing the view
        // contents on each frame.
        coinView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val orangeBackground = dialogContentView.findViewById<FrameLayout>(R.id.secondSide)
        orangeBackground.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val coinBox = dialogContentView.findViewById<FrameLayout>(R.id.coinBox)
        coinBox.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        builder.setView(dialogContentView)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background leaves only the layout's own shapes visible around the
        // coin.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window.attributes.windowAnimations = R.style.ScaleAnimation
        val smallCoins = ArrayList<ImageView>()

        // mirror coin image
        val coinBitmap = mirroredImage(R.drawable.big_coin)

        // Every image shares the one mirrored bitmap and sits centred at the same spot, and the
        // later translations spread them apart.
        for (i in 1..coinsCountToShow) {
            // setup coins
            val coinImageView = ImageView(context)
            coinImageView.layoutParams = FrameLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.big_coin_size),
                    resources.getDimensionPixelSize(R.dimen.big_coin_size), Gravity.CENTER_HORIZONTAL)
            coinImageView.setImageBitmap(coinBitmap)
            coinImageView.scaleType = ImageView.ScaleType.FIT_XY
            coinImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            orangeBackground.addView(coinImageView)
            smallCoins.add(coinImageView)
        }
        val scale = resources.displayMetrics.density
        // Scaling the camera distance by density keeps the 3D perspective of the flip alike across
        // screens.
        coinView.cameraDistance = CAMERA_DISTANCE * scale
        orangeBackground.cameraDistance = CAMERA_DISTANCE * scale
        // setup coins count label
        val coinsTextView = MirroredTextView(context)
        coinsTextView.layoutParams = FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.big_coin_size),
                resources.getDimensionPixelSize(R.dimen.big_coin_size), Gravity.CENTER_HORIZONTAL)
        orangeBackground.addView(coinsTextView)
        // The count is set in a posted runnable, so it runs on the UI thread after the current
        // dialog setup returns.
        coinsTextView.post {
            coinsTextView.setCoins(coinsCount)
        }

        // setup coin animation
        val flipFirstAnimation = ObjectAnimator.ofFloat(coinView, "rotationY", 0f, -180f)
        // Both faces turn together through the same angle and time, so they stay back to back.
        flipFirstAnimation.duration = ROTATION_DURATION

        val flipSecondAnimation = ObjectAnimator.ofFloat(orangeBackground, "rotationY", 0f, -180f)
        flipSecondAnimation.duration = ROTATION_DURATION

        // setup coin hiding animation
        val firstSideFadeAnimation = ObjectAnimator.ofFloat(coinView, "alpha", 1f, 0f);
        // A 1 ms fade after 450 ms acts as an instant hide of the front face just as it turns
        // edge-on.
        firstSideFadeAnimation.duration = 1
        firstSideFadeAnimation.startDelay = ROTATION_DURATION / 2

        // setup second side showing animation
        val secondSideFadeAnimation = ObjectAnimator.ofFloat(orangeBackground, "alpha", 0f, 1f);
        // The back face appears at the same instant the front face is hidden.
        secondSideFadeAnimation.duration = 1
        secondSideFadeAnimation.startDelay = ROTATION_DURATION / 2

        // move coins to left animation
        var moveCoinsLeftAnimation: ObjectAnimator? = null
        // The whole box shifts left by 50 px plus 10 px per shown coin beyond three. 5 coins give
        // 70 px, and 12 coins are capped to 9 and give 110 px. The test uses the uncapped count.
        if (coinsCount > 3) {
            var initialTranslation = 50f
            for (i in 4..coinsCountToShow) initialTranslation += 10
            // With a single value, the animator moves from the current translation to this target.
            moveCoinsLeftAnimation = ObjectAnimator.ofFloat(coinBox, "translationX", -1 * initialTranslation)
            moveCoinsLeftAnimation.duration = ROTATION_DURATION
        }

        val coinAnimationSet: AnimatorSet = AnimatorSet()
        // All four animators share one start, so the flip and the alpha swap stay in sync.
        coinAnimationSet.play(flipFirstAnimation)
                .with(flipSecondAnimation)
                .with(firstSideFadeAnimation)
                .with(secondSideFadeAnimation)
        if (moveCoinsLeftAnimation != null) {
            // Linking to flipFirstAnimation makes the box shift start with the flip.
            coinAnimationSet.play(moveCoinsLeftAnimation).with(flipFirstAnimation)
        }

        // Spacing in pixels between neighbouring coins after the fan-out.
        var translationX = 25F

        // Reversed order leaves the last-added coin, which FrameLayout draws on top, in place and
        // moves the rest by 25, 50, ... px. With 3 coins the last stays put, the middle moves -25
        // and the first moves -50.
        for ((index, smallCoin) in smallCoins.asReversed().withIndex()) {
            if (index != 0) {
                val moveSingleCoinLeftAnimation = ObjectAnimator.ofFloat(smallCoin, "translationX", -1 * translationX)
                moveSingleCoinLeftAnimation.duration = 500
                // Each coin move starts 650 ms into the set and ends at 1150 ms, after the 900 ms
                // flip. This makes the set end later when more than one coin is shown.
                moveSingleCoinLeftAnimation.startDelay = 650
                coinAnimationSet.playTogether(flipSecondAnimation, moveSingleCoinLeftAnimation)
                translationX += 25
            }
        }

        // Fires when the last child animator ends. The dialog then closes 300 ms later if the
        // fragment still has a context.
        coinAnimationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dialogContentView.postDelayed({
                    if (isContextAlive()) dialog.dismiss()
                }, 300)
            }
        })

        // start animation and sound after a delay
        dialogContentView.postDelayed({
            // The set starts 1100 ms after the dialog is created, which leaves time for the
            // window's ScaleAnimation entrance.
            if (isContextAlive()) coinAnimationSet.start()
        }, ALL_ANIMATION_START_DELAY)
        dialogContentView.postDelayed({
            if (isContextAlive()) {
                val player = MediaPlayer.create(context, R.raw.coin_sound)
                // The player releases itself when playback ends, because no other reference to it
                // is kept.
                player.setOnCompletionListener { it.release() }
                player.start()
            }
        }, SOUND_DELAY)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
