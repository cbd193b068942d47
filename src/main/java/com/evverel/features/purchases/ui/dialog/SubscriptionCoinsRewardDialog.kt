/*
 * Shows a dialog that flips a coin card from a front image to a back face holding a stack of
 * mirrored coin images and a coin-count text, then fans the coins sideways, plays a coin sound and
 * closes itself. onViewCreated sets up the window and calls applyLayout, which builds the back
 * face and passes its views to applyAnimation. The animation start, the sound and the dismissal
 * are all scheduled with itemView.postDelayed, and each is skipped when the fragment has no
 * context. The animation starts at 1100 ms and the sound plays at 1500 ms; dismissal follows 1500
 * ms after the animation ends.
 */
package com.evverel.features.purchases.ui.dialog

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
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.view.MirroredTextView

class SubscriptionCoinsRewardDialog : DialogFragmentWithProgress() {

    /**
     * Set in onCreateView; every delayed task is posted to this view, so it must be inflated
     * before applyLayout runs.
     */
    lateinit var itemView: View

    companion object {
        fun newInstance(): SubscriptionCoinsRewardDialog {
            return SubscriptionCoinsRewardDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        itemView = inflater.inflate(R.layout.dialog_subscription_coins_reward, container)
        return itemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back key and outside taps do not close the dialog, so runAutoHideAnimation is what
        // closes it.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        applyLayout()
    }

    private fun applyLayout() {
        val resources = requireContext().resources
        // The sides and coin box are animated by rotation, alpha and translation, and each gets a
        // hardware layer for those animations.
        val firstSide  = itemView.findViewById<ImageView>(R.id.firstSide).apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        val secondSide = itemView.findViewById<FrameLayout>(R.id.secondSide).apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        val coinBox = itemView.findViewById<FrameLayout>(R.id.coinBox).apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        val secondSideCoins = mutableListOf<ImageView>()
        // Decoded and flipped once, and the same bitmap is shared by all nine coins.
        val mirroredImage = mirroredImage(R.drawable.ic_coin, resources)
        // All nine coins start stacked at the same top-centre spot, and applyAnimation later
        // spreads them apart.
        for (i in 1..9) {
            val coin = ImageView(requireContext())
            val layout = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.coin_size),
                resources.getDimensionPixelSize(R.dimen.coin_size),
                Gravity.CENTER_HORIZONTAL
            )
            coin.layoutParams = layout
            coin.setImageBitmap(mirroredImage)
            coin.scaleType = ImageView.ScaleType.FIT_XY
            coin.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            secondSide.addView(coin)
            secondSideCoins.add(coin)
        }

        val scale = resources.displayMetrics.density
        // Scales with screen density, giving 20000 at density 2. A larger distance flattens the
        // perspective of the rotationY flip.
        val cameraDistance = 10000 * scale
        firstSide.cameraDistance = cameraDistance
        secondSide.cameraDistance = cameraDistance

        // Added after the coins, so the FrameLayout draws the count above them.
        val coinTextView = MirroredTextView(requireContext())
        coinTextView.layoutParams = FrameLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.coin_size),
            resources.getDimensionPixelSize(R.dimen.coin_size),
            Gravity.CENTER_HORIZONTAL
        )
        secondSide.addView(coinTextView)
        coinTextView.post {
            val coins = AppConfiguration.instance().subscriptionCoinsPerWeek
            coinTextView.setCoins(coins)
        }
        applyAnimation(firstSide, secondSide, coinBox, secondSideCoins)
    }

    /**
     * Flips the resource horizontally with a -1 x-scale, copies it into a new bitmap and recycles
     * the decoded source.
     */
    private fun mirroredImage(id: Int, resources: Resources): Bitmap {
        val sourceImage = BitmapFactory.decodeResource(resources, id)
        val matrix = Matrix()
        matrix.preScale(-1.0f, 1.0f)
        val mirroredImage = Bitmap.createBitmap(
            sourceImage,
            0,
            0,
            sourceImage.width,
            sourceImage.height,
            matrix,
            false
        )
        sourceImage.recycle()
        return mirroredImage
    }

    private fun applyAnimation(
        firstSide: View,
        secondSide: View,
        coinBox: View,
        secondSideElements: List<ImageView>
    ) {
        // Both sides turn 0 to -180 degrees over 900 ms. At 450 ms the card is edge-on, and the 1
        // ms alpha swap below hides the front and shows the back.
        val firstRotateAnim = ObjectAnimator.ofFloat(firstSide, "rotationY", 0.0f, -180f)
            .apply { duration = 900 }
        val secondRotateAnim = ObjectAnimator.ofFloat(secondSide, "rotationY", 0.0f, -180f)
            .apply { duration = 900 }
        val hideAnim = ObjectAnimator.ofFloat(firstSide, "alpha", 1.0f, 0.0f)
            .apply {
                duration = 1
                startDelay = 450
            }
        val showAnim = ObjectAnimator.ofFloat(secondSide, "alpha", 0.0f, 1.0f)
            .apply {
                duration = 1
                startDelay = 450
            }

        val isRightToLeft = BidiFormatter.getInstance().isRtlContext
        // In a right-to-left context the box moves +100 along X; otherwise it moves -100. The
        // single-value form animates from the current translationX.
        val directionMultiplier = if (isRightToLeft) 1 else -1
        val coinBoxMoveAnim = ObjectAnimator.ofFloat(
            coinBox, "translationX",
            100f * directionMultiplier
        ).apply {
            duration  = 900
        }

        // All five animators start together at time zero.
        val animatorSet = AnimatorSet().apply {
            play(firstRotateAnim)
                .with(secondRotateAnim)
                .with(hideAnim)
                .with(showAnim)
            play(coinBoxMoveAnim).with(firstRotateAnim)
        }

        // Added directly to translationX for each coin, growing 25, 50 and so on.
        var stepInDp = 25f
        // After reversing, index 0 (the last coin added) stays put. The other eight move 25 to 200
        // units, so the first coin added moves farthest. Each runs from 650 ms to 1150 ms, after
        // the flip.
        secondSideElements.reversed().forEachIndexed { index, view ->
            if (index == 0) {
                return@forEachIndexed
            }
            val movementAnim = ObjectAnimator.ofFloat(
                view, "translationX",
                (stepInDp * directionMultiplier)
            ).apply {
                duration = 500
                startDelay = 650
            }
            animatorSet.playTogether(secondRotateAnim, movementAnim)
            stepInDp += 25f
        }

        // Dismissal is chained to the end of the whole set.
        animatorSet.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    runAutoHideAnimation()
                }
            }
        )
        itemView.postDelayed({
            if (context != null) {
                animatorSet.start()
            }
        }, 1100)
        // Plays 400 ms after the animation starts, and only in normal ringer mode, not silent or
        // vibrate. The player releases itself when the sound finishes.
        itemView.postDelayed({
            if (context != null) {
                val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    val mediaPlayer = MediaPlayer.create(context, R.raw.coin_sound)
                    mediaPlayer.setOnCompletionListener { it.release() }
                    mediaPlayer.start()
                }
            }
        }, 1500)
    }

    private fun runAutoHideAnimation() {
        itemView.postDelayed({
            if (context != null) {
                // The state-loss variant still dismisses if the host state was saved during the
                // delay.
                dismissAllowingStateLoss()
            }
        }, 1500)
    }
}
