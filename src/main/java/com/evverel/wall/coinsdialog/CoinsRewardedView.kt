/*
 * Builds a coin reward animation on an inflated layout, then tells the supplied close listener to
 * close. getDialogView lays out a front image and a mirrored back panel holding up to nine coin
 * images plus a count label, then schedules the animation. One animator set flips both sides by
 * 180 degrees around Y, swaps their alpha halfway, slides the coin box and fans the coins out,
 * while a coin sound is posted separately. With a null context no layout or animation is set up.
 */
package com.evverel.wall.coinsdialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaPlayer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evverel.R
import com.evverel.features.wall.coinsdialog.CloseListener
import com.evverel.core.view.MirroredTextView

class CoinsRewardedView (
        val context: Context?,
        val coins: Int,
        val closeListener: CloseListener) {
    /**
     * Inflated on first access with no parent, so the caller decides where it is attached.
     */
    internal val itemView: View by lazy { LayoutInflater.from(context).inflate(R.layout.dialog_dear_fips_reward, null) }

    /**
     * Multiplied by display density before use, so at density 2 the camera distance is 20000.
     */
    private val cameraDistance = 10000
    private val soundDelay = 1500L
    /**
     * Delay in milliseconds before the animator set starts, so the sound at soundDelay plays 400
     * ms into the animation.
     */
    private val allAnimationStartDelay = 1100L
    /**
     * Length of both flips; at half of it, 450 ms, the front fades out and the back fades in.
     */
    private val rotationDuration = 900L

    /**
     * A messageResId of zero or below keeps the layout's own message text. Each call runs
     * applyLayout again, adding more coin views and scheduling another animation.
     */
    fun getDialogView(isLowMemory: Boolean, messageResId: Int): View {
        applyLayout(isLowMemory)
        if (messageResId > 0) {
            itemView.findViewById<TextView>(R.id.tvFirstMessageLine).text = context?.getString(messageResId)
        }
        return itemView
    }

    private fun applyLayout(isLowMemory: Boolean) {
        context?.also { mContext ->
            val resources = mContext.resources
            val firstSide = itemView.findViewById<ImageView>(R.id.firstSide)
            firstSide.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            val secondSide = itemView.findViewById<FrameLayout>(R.id.secondSide)
            secondSide.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            val coinBox = itemView.findViewById<FrameLayout>(R.id.coinBox)
            coinBox.setLayerType(View.LAYER_TYPE_HARDWARE, null)


            // The back side is drawn mirrored so it reads correctly once flipped by 180 degrees
            val coinsForAnimationList = ArrayList<ImageView>()
            // Decoded and mirrored once, and every back coin view shows this same bitmap.
            val oneCoinBitmap = mirroredImage(R.drawable.coin, resources)
            getCoinsCountToShow().also {
                // For coins of zero or less the range is empty and no coin images are added.
                for (i in 1..it) {
                    val backCoin = ImageView(mContext)
                    backCoin.layoutParams = FrameLayout.LayoutParams(
                            resources.getDimensionPixelSize(R.dimen.one_and_half_dimen),
                            resources.getDimensionPixelSize(R.dimen.one_and_half_dimen), Gravity.CENTER_HORIZONTAL)
                    backCoin.setImageBitmap(oneCoinBitmap)
                    backCoin.scaleType = ImageView.ScaleType.FIT_XY
                    if (isLowMemory) {
                        backCoin.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }
                    secondSide.addView(backCoin)
                    coinsForAnimationList.add(backCoin)
                }
            }

            val scale = resources.displayMetrics.density
            firstSide.cameraDistance = cameraDistance * scale
            secondSide.cameraDistance = cameraDistance * scale
            val mirroredTextView = MirroredTextView(mContext)
            mirroredTextView.layoutParams = FrameLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.one_and_half_dimen),
                    resources.getDimensionPixelSize(R.dimen.one_and_half_dimen), Gravity.CENTER_HORIZONTAL)
            secondSide.addView(mirroredTextView)
            // Posted, so the count is set on a later pass of the main thread after the view has
            // been added.
            mirroredTextView.post { mirroredTextView.setCoins(coins.toString()) }

            applyAnimation(firstSide, secondSide, coinBox, coinsForAnimationList)
        }
    }

    private fun applyAnimation(firstSide: View, secondSide: View, coinBox: View, coinsForAnimationList: List<ImageView>) {
        val firstRotation = ObjectAnimator.ofFloat(firstSide, "rotationY", 0f, -180f)
        firstRotation.duration = rotationDuration

        val secondRotation = ObjectAnimator.ofFloat(secondSide, "rotationY", 0f, -180f)
        secondRotation.duration = rotationDuration

        // A 1 ms alpha step at the flip's midpoint hides the front while it is edge-on, and the
        // matching step on the back reveals it.
        val firstAlphaRotation = ObjectAnimator.ofFloat(firstSide, "alpha", 1f, 0f)
        firstAlphaRotation.duration = 1
        firstAlphaRotation.startDelay = rotationDuration/2

        val secondAlphaRotation = ObjectAnimator.ofFloat(secondSide, "alpha", 0f, 1f)
        secondAlphaRotation.duration = 1
        secondAlphaRotation.startDelay = rotationDuration/2

        var boxAnimation: ObjectAnimator? = null
        // The shift is 50 plus 10 for each shown coin past three, so 5 coins move the box to -70
        // and any count from 9 up moves it to -110.
        if (coins > 3) {
            var shiftToX = 50f
            for (item in 4..getCoinsCountToShow()) {
                shiftToX += 10f
            }

            boxAnimation = ObjectAnimator.ofFloat(coinBox, "translationX", shiftToX * -1)
            boxAnimation.duration = rotationDuration
        }


        val animationSet = AnimatorSet()
        // The box slide is tied to the first rotation, so it starts with the flips.
        animationSet.play(firstRotation).with(secondRotation).with(firstAlphaRotation).with(secondAlphaRotation)
        boxAnimation?.also {
            animationSet.play(it).with(firstRotation)
        }


        var shif = 25f
        var i = 0
        // The last added coin stays put and each earlier one ends 25 px further left, so three
        // coins end at 0, -25 and -50. Each shift starts 650 ms after the second rotation and
        // lasts 500 ms.
        coinsForAnimationList.reversed().forEach {
            if (i != 0) {
                val coinAnimation = ObjectAnimator.ofFloat(it, "translationX", shif * -1)
                coinAnimation.duration = 500
                coinAnimation.startDelay = 650
                animationSet.playTogether(secondRotation, coinAnimation)
                shif += 25f
            }
            i++
        }

        animationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The 300 ms pause holds the final frame before the listener is told to close.
                itemView.postDelayed({
                    if (context != null) {
                        closeListener.onClose()
                    }
                }, 300)
            }
        })

        itemView.postDelayed({
            context?.also { animationSet.start() }
        }, allAnimationStartDelay)

        itemView.postDelayed({
            // A new player is created for each reward and is released when playback completes.
            context?.also { MediaPlayer.create(it, R.raw.coin_sound).apply { setOnCompletionListener { player -> player.release() } }.start() }
        }, soundDelay)
    }

    private fun mirroredImage(res: Int, resources: Resources): Bitmap {
        val originImage = BitmapFactory.decodeResource(resources, res)
        val mirroredMatrix = Matrix()
        mirroredMatrix.preScale(-1.0f, 1.0f)
        val mirroredImage = Bitmap.createBitmap(originImage,
                0, 0, originImage.width, originImage.height, mirroredMatrix, false)
        // The source bitmap is recycled once the flipped copy exists.
        originImage.recycle()
        return mirroredImage
    }

    private fun getCoinsCountToShow(): Int {
        // Caps the coin images at nine, while the count label still shows the full number.
        return if (coins <= 9) coins else 9
    }
}
