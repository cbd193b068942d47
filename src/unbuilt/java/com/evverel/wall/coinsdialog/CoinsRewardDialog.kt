/*
 * Shows a reward pop-up for coins: it either flips a coin stack and shows a "+N" count, or, for
 * the reward type with no coins, shows a success icon instead, then dismisses itself on a timer.
 * newInstance packs the amount and the reward type's ordinal into arguments, and onCreate unpacks
 * them. onViewCreated then calls applyLayout, which starts the timed close either at once or from
 * the end of the coin animation in applyAnimation. When the watch-video prompt is enabled, the
 * dialog creates a CoinsSaleRewardedVideoPresenter and serves as its view; the presenter's
 * callbacks toast and dismiss. The shared autoHideEnabled flag lets a tap on the prompt cancel the
 * pending timed close.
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
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiAppCompatTextView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.MirroredTextView
import com.evverel.earn.coins.CoinsSaleRewardedVideoContract
import com.evverel.earn.coins.CoinsSaleRewardedVideoPresenter
import com.evverel.user.UserManager
import com.evverel.util.DimenUtils

import org.koin.android.ext.android.inject

class CoinsRewardDialog : DialogFragmentWithProgress(), CoinsSaleRewardedVideoContract.View {

    /**
     * Replaced in onCreate by the argument value; it is not capped here, so the "+N" text shows
     * the full amount even when fewer coins are drawn.
     */
    private var coinsCount = 1
    /**
     * Non-null only while attached to a host context that implements CloseListener; it is notified
     * only by the timed close, not by a tap-to-dismiss or by presenter callbacks.
     */
    private var closeListener: CloseListener? = null

    private lateinit var coinsRewardedType: CoinsRewardedType

    lateinit var itemView: View

    /**
     * Read by the delayed close in runAutoHideAnimation; once it is false, that pending close does
     * nothing.
     */
    private var autoHideEnabled = true

    private val userManager by inject<UserManager>()
    private val actionTrackerBI by inject<ActionTrackerBI>()
    private val localStorage by inject<LocalStorage>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CloseListener) {
            closeListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        closeListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coinsCount = requireArguments().getInt(ARG_COINS_AMOUNT)
        // The type travels as its ordinal, so reordering the enum entries changes how stored
        // arguments decode; an out-of-range ordinal throws here.
        coinsRewardedType = CoinsRewardedType.values()[requireArguments().getInt(ARG_COINS_AMOUNT_TYPE)]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        itemView = inflater.inflate(R.layout.dialog_coins_reward, container)
        return itemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back and outside taps can close the dialog only when the watch-video prompt is shown;
        // otherwise the timed close is the way out.
        dialog?.setCancelable(isEarnCoinsSectionEnabled())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)

        applyLayout()
        actionTrackerBI.trackDialogShow("watchVideoAfterAnswer")
    }

    private fun applyLayout() {
        val tvFirstMessageLine = itemView.findViewById<TextView>(R.id.tvFirstMessageLine)
        // A resource id of -1 marks a line the type does not use; its view is removed from layout
        // with GONE.
        if (coinsRewardedType.firstLineMessageResId != -1) {
            tvFirstMessageLine.text = context?.getString(coinsRewardedType.firstLineMessageResId)
        } else {
            tvFirstMessageLine.visibility = View.GONE
        }
        val tvSecondMessageLine = itemView.findViewById<TextView>(R.id.tvSecondMessageLine)
        if (coinsRewardedType.secondLineMessageResId != -1) {
            tvSecondMessageLine.text = context?.getString(coinsRewardedType.secondLineMessageResId)
        } else {
            tvSecondMessageLine.visibility = View.GONE
        }
        val tvDescriptionsMessageLine = itemView.findViewById<TextView>(R.id.tvDescriptionsMessageLine)
        if (coinsRewardedType.decriptionsMessageResId != -1) {
            tvDescriptionsMessageLine.text = context?.getString(coinsRewardedType.decriptionsMessageResId)
        } else {
            tvDescriptionsMessageLine.visibility = View.GONE
        }
        val resources = requireContext().resources
        val successIcon = itemView.findViewById<ImageView>(R.id.successIcon)
        val firstSide = itemView.findViewById<ImageView>(R.id.firstSide)
        // Hardware layers keep the repeated rotation and alpha frames from redrawing the view
        // content each frame.
        firstSide.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val secondSide = itemView.findViewById<FrameLayout>(R.id.secondSide)
        secondSide.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val coinBox = itemView.findViewById<FrameLayout>(R.id.coinBox)
        coinBox.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // This type has no coin animation, so the auto-hide timer starts right away instead of
        // from an animation end listener.
        if (coinsRewardedType == CoinsRewardedType.RW_WITHOUT_COINS) {
            successIcon.visibility = View.VISIBLE
            firstSide.visibility = View.GONE
            secondSide.visibility = View.GONE
            // Since no coin animation we need less margin at top
            val earnCoinsContainer = itemView.findViewById<View>(R.id.earnCoinsBackground)
            val layoutParams = earnCoinsContainer.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = DimenUtils.dipsToIntPixels(17f)
            earnCoinsContainer.layoutParams = layoutParams
            runAutoHideAnimation()
        } else {
            val coinListForAnimation = ArrayList<ImageView>()
            // One decoded bitmap is shared by every coin view. It is pre-mirrored because
            // secondSide is shown after a -180 degree Y rotation, which would otherwise draw it
            // reversed.
            val coinBitmap = mirroredImage(R.drawable.coin, resources)
            // Draws between 1 and 9 coins; a coinsCount of 0 or less gives an empty range and no
            // coin views.
            for (i in 1..getCoinsCountToShow()) {
                val coinView = ImageView(context)
                coinView.layoutParams = FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.coin_size), resources.getDimensionPixelSize(R.dimen.coin_size), Gravity.CENTER_HORIZONTAL)
                coinView.setImageBitmap(coinBitmap)
                coinView.scaleType = ImageView.ScaleType.FIT_XY
                coinView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                secondSide.addView(coinView)
                coinListForAnimation.add(coinView)
            }

            val scale = resources.displayMetrics.density
            // Scaling the camera distance by density keeps the 3D flip's perspective similar
            // across screens; for example, at density 3 the distance is 30000.
            firstSide.cameraDistance = 10000 * scale
            secondSide.cameraDistance = 10000 * scale
            val coinsTextView = MirroredTextView(context)
            coinsTextView.layoutParams = FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.coin_size), resources.getDimensionPixelSize(R.dimen.coin_size), Gravity.CENTER_HORIZONTAL)
            secondSide.addView(coinsTextView)
            // Deferred with post so the count is set after the view is attached.
            coinsTextView.post { coinsTextView.setCoins("+$coinsCount") }
            applyAnimation(firstSide, secondSide, coinBox, coinListForAnimation)
        }

        // Runs for both branches, so the prompt can appear with or without the coin animation.
        setupEarnCoinsSectionIfNeed()
    }

    private fun setupEarnCoinsSectionIfNeed() {
        if (isEarnCoinsSectionEnabled()) {
            // A tap anywhere on the root dismisses without notifying closeListener.
            itemView.findViewById<View>(R.id.earnCoinsRootContainer).setOnClickListener { dismissAllowingStateLoss() }
            itemView.findViewById<LinearLayout>(R.id.earnCoinsPromptContainer).visibility = View.VISIBLE
            val promptButton = itemView.findViewById<EmojiAppCompatTextView>(R.id.earnCoinsPromptButton)
            if (coinsRewardedType === CoinsRewardedType.RW_WITHOUT_COINS) {
                val promptMessage = itemView.findViewById<AppCompatTextView>(R.id.earnCoinsPromptMessage)
                promptMessage.setText(context?.getString(R.string.earn_coins_prompt_message_without_coins))
            }
            val coinsText = AppConfiguration.instance().getRewardVideoPromptPopupCoinsPerVideo().toString()
            promptButton.text = resources.getString(R.string.earn_coins_prompt_button, coinsText, "\ud83d\udd25")
            // Built fresh each time the section is set up. Its results come back through
            // onCoinsRewarded, onNoVideoError, showError and showDailyLimitReachedError.
            val presenter = CoinsSaleRewardedVideoPresenter(this@CoinsRewardDialog, "watch_video_after_answer",
                    userManager, localStorage = localStorage)
            val rewardedVideoSources = resources.getStringArray(R.array.rewardedVideoSources)
            presenter.tryInitRewardedVideo(rewardedVideoSources)
            promptButton.setOnClickListener {
                // Cleared before the video starts so the pending timed close cannot dismiss the
                // dialog that the presenter reports back to.
                autoHideEnabled = false
                presenter.onWatchVideoAdItemClick()
                actionTrackerBI.sendActionToBI("watchVideoAfterAnswer", "earn")
            }
        }
    }

    /**
     * All three conditions must hold. The result also decides cancelability and the auto-close
     * delay.
     */
    private fun isEarnCoinsSectionEnabled(): Boolean =
            AppConfiguration.instance().isRewardedVideoPromptPopupEnabled
                    && coinsRewardedType.canShowWatchAd
                    && AppConfiguration.instance().shouldShowRewardedVideoAds()

    /**
     * Decodes the resource and flips it horizontally with a -1 x-scale. The source bitmap is
     * recycled once the mirrored copy exists, so only the copy may be used.
     */
    private fun mirroredImage(resImg: Int, resources: Resources): Bitmap {
        val imgDecodableBitmap = BitmapFactory.decodeResource(resources, resImg)
        val matrix = Matrix()

        matrix.preScale(-1.0f, 1.0f);

        return Bitmap.createBitmap(imgDecodableBitmap, 0, 0, imgDecodableBitmap.width, imgDecodableBitmap.height, matrix, false).also { mirroredBitmap ->
            imgDecodableBitmap.recycle()
        }
    }

    /**
     * Timeline after the start: both sides rotate 0 to -180 degrees over 900 ms. At 450 ms, when
     * the card is edge-on, a 1 ms alpha swap hides the front and reveals the back. From 650 ms,
     * coins slide left over 500 ms to fan out.
     */
    private fun applyAnimation(firstSide: View, secondSide: View, coinContainer: View, coinsList: List<ImageView>) {

        val firstRotation = ObjectAnimator.ofFloat(firstSide, "rotationY", 0f, -180f).apply {
            duration = 900
        }
        val secondRotation = ObjectAnimator.ofFloat(secondSide, "rotationY", 0f, -180f).apply {
            duration = 900
        }
        val firstAlpha = ObjectAnimator.ofFloat(firstSide, "alpha", 1f, 0.0f).apply {
            duration = 1
            startDelay = 450
        }
        val secondAlpha = ObjectAnimator.ofFloat(secondSide, "alpha", 0f, 1.0f).apply {
            duration = 1
            startDelay = 450
        }
        // Shifts the stack left to recenter wide fans. The margin is 50 plus 10 per drawn coin
        // beyond 3; for example, coinsCount 6 runs the loop for 4..6 and gives 80, and coinsCount
        // 12 is capped at 9 and gives 110.
        val coinContainerAnimator: ObjectAnimator? = if (coinsCount > 3) {
            var margin = 50f
            for (i in 4..getCoinsCountToShow()) {
                margin += 10
            }
            ObjectAnimator.ofFloat(coinContainer, "translationX", margin * -1).apply {
                duration = 900
            }
        } else {
            null
        }

        val animatorSet = AnimatorSet()
        animatorSet.play(firstRotation).with(secondRotation).with(firstAlpha).with(secondAlpha)
        if (coinContainerAnimator != null) {
            // Ties the container shift to the start of the rotation.
            animatorSet.play(coinContainerAnimator).with(firstRotation)
        }
        var margin = 25f
        // Reversed so the last-added coin, drawn on top among the coins, stays in place while
        // earlier ones step left. With 3 coins, c3 stays, c2 moves -25 px and c1 moves -50 px.
        for (i in coinsList.reversed().withIndex()) {
            val coinView = i.value
            if (i.index == 0) {
                continue
            }
            val second = ObjectAnimator.ofFloat(coinView, "translationX", margin * -1).apply {
                duration = 500
                startDelay = 650
            }
            // Links each slide to the rotation's start; its own 650 ms delay then places it after
            // the flip begins.
            animatorSet.playTogether(secondRotation, second)
            margin += 25
        }
        // The auto-hide countdown begins only when every animator in the set has finished.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                runAutoHideAnimation()
            }
        })

        // Waits 1100 ms after setup before starting, and skips the start if the fragment has lost
        // its context by then.
        itemView.postDelayed({
            if (context != null) {
                animatorSet.start()
            }
        }, 1100)

        itemView.postDelayed({
            context?.let {
                val audioManager = it.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Plays only in normal ringer mode, not silent or vibrate. The player releases
                // itself when playback completes.
                if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    val mp = MediaPlayer.create(context, R.raw.coin_sound)
                    mp.setOnCompletionListener { it.release() }
                    mp.start()
                }
            }
        }, 1500)
    }

    /**
     * Delays the close by the configured time when the watch-video prompt is shown, or by 300 ms
     * otherwise. It then notifies closeListener before dismissing, but only if still attached and
     * auto-hide was not cancelled.
     */
    private fun runAutoHideAnimation() {
        val autoCloseDelay: Int = if (isEarnCoinsSectionEnabled())
            AppConfiguration.instance().getRewardVideoPromptPopupShowingTimeMillis() else 300

        itemView.postDelayed({
            if (context != null && autoHideEnabled) {
                closeListener?.onClose()
                dismissAllowingStateLoss()
            }
        }, autoCloseDelay.toLong())
    }

    /**
     * Caps the drawn coins at 9 to keep the fan within bounds.
     */
    private fun getCoinsCountToShow(): Int = if (coinsCount > 9) 9 else coinsCount

    /**
     * This and the three callbacks below act only while attached: each shows a toast and dismisses
     * without notifying closeListener.
     */
    override fun onCoinsRewarded() {
        if (isFragmentActive()) {
            Toast.makeText(context, getString(R.string.misc_messages_thanks_for_watching) + " " + getString(R.string.misc_messages_you_awesome), Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun onNoVideoError() {
        if (isFragmentActive()) {
            Toast.makeText(context, R.string.profile_wallet_no_video_error, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showError(@StringRes errorRes: Int) {
        if (isFragmentActive()) {
            Toast.makeText(context, errorRes, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showDailyLimitReachedError() {
        if (isFragmentActive()) {
            Toast.makeText(context, getString(R.string.errors_daily_coin_limit_reached, "\ud83d\udd25"), Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Both checks guard presenter callbacks that may arrive after detachment.
     */
    private fun isFragmentActive(): Boolean = isAdded && context != null

    companion object {

        private const val ARG_COINS_AMOUNT = "coinsCount"
        private const val ARG_COINS_AMOUNT_TYPE = "coinsRewardedType"

        /**
         * Callers must use this factory, because onCreate requires both arguments; the reward type
         * is stored by ordinal to match the decoding there.
         */
        fun newInstance(coinsCount: Int, rewardedType: CoinsRewardedType): CoinsRewardDialog {
            val args = Bundle().apply {
                putInt(ARG_COINS_AMOUNT, coinsCount)
                putInt(ARG_COINS_AMOUNT_TYPE, rewardedType.ordinal)
            }
            return CoinsRewardDialog().apply { arguments = args }
        }
    }
}
