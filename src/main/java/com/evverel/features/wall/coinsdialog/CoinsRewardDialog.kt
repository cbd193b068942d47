/*
 * Shows a reward dialog that plays a coin-flip animation for the granted coins and can also offer
 * a button to earn more coins by watching a rewarded video. The coin count and a CoinsRewardedType
 * are passed in the arguments by newInstance and read back in onCreate. They then drive which text
 * lines, views and animations applyLayout builds once the view exists. After the animation ends
 * (or at once for RW_WITHOUT_COINS), a delayed auto-hide notifies the host's CloseListener and
 * dismisses, unless the user tapped the earn button. The presenter reports the video outcome
 * through the contract callbacks at the bottom, and each of these shows a toast and dismisses.
 */
package com.evverel.features.wall.coinsdialog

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
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiAppCompatTextView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.core.view.MirroredTextView
import com.evverel.features.coinsale.CoinsSaleRewardedVideoContract
import com.evverel.features.coinsale.CoinsSaleRewardedVideoPresenter
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.DimenUtils
import org.koin.android.ext.android.inject

/**
 * Dialog with message about rewarded coins
 *
 */
class CoinsRewardDialog : DialogFragmentWithProgress(), CoinsSaleRewardedVideoContract.View {
    /**
     * Default is replaced in onCreate by the argument value; any value is accepted, and only the
     * number of drawn coins is capped.
     */
    private var coinsCount = 1
    private lateinit var coinsRewardedType: CoinsRewardedType
    /**
     * Set in onCreateView and used by every later step, including the delayed runnables, so
     * nothing may touch it before the view is inflated.
     */
    lateinit var itemView: View
    private var closeListener: CloseListener? = null
    /**
     * Cleared when the earn button is tapped, so the pending auto-hide runnable leaves the dialog
     * open while the video flow runs.
     */
    private var autoHideEnabled = true

    /**
     * This dialog listened must implement this callback interface to be notified
     * when needed to perform some action when this dialog closes.
     *
     */
    interface CloseListener {
        fun onClose()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken only from a context that implements CloseListener; otherwise
        // onClose is simply never called.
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
        coinsCount = requireArguments().getInt(COINS_COUNT)
        // The type travels as an enum ordinal, so the enum order must match between newInstance
        // and here; an out-of-range ordinal throws.
        coinsRewardedType = CoinsRewardedType.values()[requireArguments().getInt(COINS_REWARDED_TYPE)]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        itemView = inflater.inflate(R.layout.dialog_coins_reward, container)
        return itemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back-press cancellation is allowed only when the earn-coins section will be shown.
        dialog?.setCancelable(isEarnCoinsSectionEnabled())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        applyLayout()
        actionTrackerBI.trackDialogShow(TRACKING_SCREEN_NAME)
    }

    private fun applyLayout() {
        val unblockDescription = itemView.findViewById<TextView>(R.id.tvFirstMessageLine)
        // Each of the three text lines is hidden when the type gives NONE for it, and otherwise
        // filled from the type's string resource.
        if (coinsRewardedType.firstLineMessageResId == NONE) {
            unblockDescription.visibility = View.GONE
        } else {
            unblockDescription.text = context?.getString(coinsRewardedType.firstLineMessageResId)
        }

        val congratsMessage = itemView.findViewById<TextView>(R.id.tvSecondMessageLine)
        if (coinsRewardedType.secondLineMessageResId == NONE) {
            congratsMessage.visibility = View.GONE
        } else {
            congratsMessage.text = context?.getString(coinsRewardedType.secondLineMessageResId)
        }

        val earnCoinsDescription = itemView.findViewById<TextView>(R.id.tvDescriptionsMessageLine)
        if (coinsRewardedType.decriptionsMessageResId == NONE) {
            earnCoinsDescription.visibility = View.GONE
        } else {
            earnCoinsDescription.text = context?.getString(coinsRewardedType.decriptionsMessageResId)
        }

        val resources = requireContext().resources
        val successIcon = itemView.findViewById<ImageView>(R.id.successIcon)
        val firstSide = itemView.findViewById<ImageView>(R.id.firstSide)
        firstSide.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val secondSide = itemView.findViewById<FrameLayout>(R.id.secondSide)
        secondSide.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val coinBox = itemView.findViewById<FrameLayout>(R.id.coinBox)
        coinBox.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // This type skips the coin flip: it shows the success icon, moves the background down 17dp
        // and starts the auto-hide at once.
        if (coinsRewardedType == CoinsRewardedType.RW_WITHOUT_COINS) {
            val earnCoinsBackground = itemView.findViewById<View>(R.id.earnCoinsBackground)
            successIcon.visibility = View.VISIBLE
            firstSide.visibility = View.GONE
            secondSide.visibility = View.GONE
            with(earnCoinsBackground.layoutParams as ViewGroup.MarginLayoutParams) {
                topMargin = DimenUtils.dipsToIntPixels(17F)
                earnCoinsBackground.layoutParams = this
            }
            runAutoHideAnimation()
        } else {
            val coinsList = mutableListOf<ImageView>()
            // One flipped bitmap is decoded and shared by all coin views; because secondSide ends
            // rotated by -180 degrees, the pre-flipped image reads the right way round at the end.
            val coinBitmap = mirroredImage(R.drawable.ic_coin, resources)
            // Draws at most COINS_MAX_LIMIT_TO_SHOW coins; a count of 0 or less gives an empty
            // range and no coin views.
            for (coinIndex in 1..coinsCountToShow) {
                val coinView = ImageView(context)
                coinView.layoutParams = FrameLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.coin_size),
                    resources.getDimensionPixelSize(R.dimen.coin_size),
                    Gravity.CENTER_HORIZONTAL
                )
                coinView.setImageBitmap(coinBitmap)
                coinView.scaleType = ImageView.ScaleType.FIT_XY
                coinView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                secondSide.addView(coinView)
                coinsList.add(coinView)
            }

            val scale = resources.displayMetrics.density
            // Scaled by density, so for example a density of 2 gives 20000, which pushes the
            // virtual camera back and keeps the rotationY flip from looking stretched.
            val cameraDist = 10000 * scale

            firstSide.cameraDistance = cameraDist
            secondSide.cameraDistance = cameraDist

            val coinsText = MirroredTextView(context)
            coinsText.layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.coin_size),
                resources.getDimensionPixelSize(R.dimen.coin_size),
                Gravity.CENTER_HORIZONTAL
            )
            secondSide.addView(coinsText)
            // Posted so that the text is set after the view has been attached to secondSide.
            coinsText.post { coinsText.setCoins("+$coinsCount") }
            applyAnimation(firstSide, secondSide, coinBox, coinsList)
        }
        setupEarnCoinsSectionIfNeed()
    }

    private fun setupEarnCoinsSectionIfNeed() {
        if (!isEarnCoinsSectionEnabled()) return
        // Tapping anywhere on the root container dismisses the dialog, but only when this section
        // is enabled.
        itemView.findViewById<View>(R.id.earnCoinsRootContainer).setOnClickListener {
            dismissAllowingStateLoss()
        }
        itemView.findViewById<LinearLayout>(R.id.earnCoinsPromptContainer).visibility = View.VISIBLE
        val earnCoinsPromptButton = itemView.findViewById<EmojiAppCompatTextView>(R.id.earnCoinsPromptButton)

        if (coinsRewardedType == CoinsRewardedType.RW_WITHOUT_COINS) {
            val earnCoinsPromptMessage =
                itemView.findViewById<AppCompatTextView>(R.id.earnCoinsPromptMessage)
            earnCoinsPromptMessage.text = context?.getString(R.string.earn_coins_prompt_message_without_coins)
        }

        val rewardedCoinsCount = AppConfiguration.instance().getRewardVideoPromptPopupCoinsPerVideo().toString()
        earnCoinsPromptButton.text = resources.getString(R.string.earn_coins_prompt_button, rewardedCoinsCount, "\uD83D\uDD25")
        // A new presenter is created for each call, and it reports back through the View contract
        // methods of this dialog.
        val presenter = CoinsSaleRewardedVideoPresenter(
            this,
            "watch_video_after_answer",
            userManager,
            localStorage = localStorage
        )
        presenter.tryInitRewardedVideo(requireActivity())
        earnCoinsPromptButton.setOnClickListener {
            autoHideEnabled = false
            presenter.onWatchVideoAdItemClick()
            actionTrackerBI.sendActionToBI(TRACKING_SCREEN_NAME, "earn")
        }
    }

    /**
     * All three checks must pass: the prompt popup is enabled in config, the reward type allows
     * it, and rewarded video ads are allowed.
     */
    private fun isEarnCoinsSectionEnabled(): Boolean {
        if (!AppConfiguration.instance().isRewardedVideoPromptPopupEnabled()) return false
        if (!coinsRewardedType.canShowWatchAd) return false
        if (!AppConfiguration.instance().shouldShowRewardedVideoAds()) return false
        return true
    }

    /**
     * Decodes a resource as a bitmap and flips it horizontally
     *
     * @param imageId  res id of resource with bitmap
     * @return new mirrored Bitmap object
     */
    private fun mirroredImage(imageId: Int, resources: Resources): Bitmap {
        // The source bitmap is recycled once the mirrored copy exists, so only the returned bitmap
        // may be used.
        val srcBmp = BitmapFactory.decodeResource(resources, imageId)
        val matrix = Matrix().apply { preScale(-1f, 1f) }
        return Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.width, srcBmp.height, matrix, false)
            .also {
                srcBmp.recycle()
            }
    }

    /**
     * Apply animation on dialog
     *
     * @param firstSide       first side view
     * @param secondSide      second side view with coins
     * @param coinBox         view that contains first and second sides
     * @param coinsList       list of coins that should be released
     */
    private fun applyAnimation(
        firstSide: View, secondSide: View,
        coinBox: View, coinsList: MutableList<ImageView>
    ) {
        val fishRotate = ObjectAnimator.ofFloat(firstSide, "rotationY", 0f, -180f).apply {
            duration = ROTATION_DURATION
        }
        val coinsRotate = ObjectAnimator.ofFloat(secondSide, "rotationY", 0f, -180f).apply {
            duration = ROTATION_DURATION
        }
        // Fires at half the rotation (450 ms), when the first side is edge-on, so it vanishes
        // before its back would show.
        val hideFish = ObjectAnimator.ofFloat(firstSide, "alpha", 1f, 0f).apply {
            duration = 1
            startDelay = ROTATION_DURATION / 2
        }
        // Has no delay, so the second side becomes fully opaque within 1 ms of the set starting.
        val showCoins = ObjectAnimator.ofFloat(secondSide, "alpha", 0f, 1f).apply {
            duration = 1
        }
        var slideCoinsContainer: ObjectAnimator? = null
        // The slide depends on the full coinsCount, while the offset depends on the capped count;
        // for example 5 coins gives 50 + 2*10 = 70 px left, and 20 coins gives 50 + 6*10 = 110 px.
        if (coinsCount > 3) {
            var moveOffset = 50f
            for (i in 4..coinsCountToShow) {
                moveOffset += 10f
            }
            slideCoinsContainer =
                ObjectAnimator.ofFloat(coinBox, "translationX", moveOffset.times(-1)).apply {
                    duration = ROTATION_DURATION
                }
        }

        val animatorSet = AnimatorSet().apply {
            play(fishRotate)
                .with(coinsRotate)
                .with(hideFish)
                .with(showCoins)

            // Linking the slide to fishRotate makes the box slide during the same 900 ms flip.
            if (slideCoinsContainer != null) {
                play(slideCoinsContainer)
                    .with(fishRotate)
            }

            var coinOffset = 25f
            // The list is reversed, and index 0 (the last added coin) stays centred; with 3 coins
            // the middle coin moves 25 px and the first moves 50 px left, each starting 650 ms in.
            coinsList.reversed().forEachIndexed { index, coinView ->
                if (index != 0) {
                    ObjectAnimator.ofFloat(coinView, "translationX", coinOffset.times(-1))
                        .apply {
                            duration = 500
                            startDelay = 650
                            // Inside this apply the receiver is the coin animator, so playTogether
                            // resolves to the enclosing AnimatorSet, which adds the coin slide
                            // alongside coinsRotate.
                            playTogether(coinsRotate, this)
                        }
                    coinOffset += 25f
                }
            }
            // In the coin case, auto-hide is started only after the whole set finishes.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    runAutoHideAnimation()
                }
            })
        }

        // The flip starts 1.1 s after layout, and it is skipped if the fragment has lost its
        // context by then.
        itemView.postDelayed({
            if (context != null) {
                animatorSet.start()
            }
        }, 1_100)

        itemView.postDelayed({
            if (context != null) {
                val audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The coin sound plays 1.5 s after layout and only in normal ringer mode, and each
                // player releases itself when playback completes.
                if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    val mediaPlayer = MediaPlayer.create(context, R.raw.coin_sound)
                    mediaPlayer.setOnCompletionListener { it.release() }
                    mediaPlayer.start()
                }
            }
        }, 1500)
    }

    private fun runAutoHideAnimation() {
        // The dialog stays open for the configured time when the earn section is shown, or
        // otherwise for 300 ms.
        val timeToShow = (if (isEarnCoinsSectionEnabled()) {
            AppConfiguration.instance().getRewardVideoPromptPopupShowingTimeMillis()
        } else 300).toLong()
        itemView.postDelayed({
            // Both the context check and the flag are read when the delay expires, so a detached
            // fragment or a tapped earn button cancels the close.
            if (context != null && autoHideEnabled) {
                closeListener?.onClose()
                dismissAllowingStateLoss()
            }
        }, timeToShow)
    }

    /**
     * Caps the drawn coins at 9, so for example 12 gives 9 and 4 gives 4.
     */
    private val coinsCountToShow: Int
        get() = coinsCount.takeIf { it <= COINS_MAX_LIMIT_TO_SHOW } ?: COINS_MAX_LIMIT_TO_SHOW

    /**
     * Each contract callback first checks that the fragment is still attached, because the video
     * flow may finish after the dialog has left.
     */
    override fun onCoinsRewarded() {
        if (isFragmentActive()) {
            val message = getString(R.string.misc_messages_thanks_for_watching)
            val congrats = getString(R.string.misc_messages_you_awesome)
            Toast.makeText(context, "$message $congrats", Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun onNoVideoError() {
        if (isFragmentActive()) {
            Toast.makeText(context, R.string.profile_wallet_no_video_error, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showError(errorResId: Int) {
        if (isFragmentActive()) {
            Toast.makeText(context, errorResId, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showDailyLimitReachedError() {
        if (isFragmentActive()) {
            Toast.makeText(
                context,
                getString(R.string.errors_daily_coin_limit_reached, "\uD83D\uDD25"),
                Toast.LENGTH_SHORT
            ).show()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Both conditions are needed before showing a toast or reading resources from an asynchronous
     * callback.
     */
    private fun isFragmentActive(): Boolean {
        return isAdded && context != null
    }

    /**
     * Koin resolves these lazily on first access, which for actionTrackerBI is onViewCreated.
     */
    private val userManager: UserManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val localStorage: LocalStorage by inject()

    companion object {
        // Used for both rotations and the container slide, and half of it times the fade of the
        // first side.
        private const val ROTATION_DURATION = 900L
        private const val COINS_REWARDED_TYPE = "coinsRewardedType"
        private const val COINS_COUNT = "coinsCount"
        private const val TRACKING_SCREEN_NAME = "watchVideoAfterAnswer"
        private const val COINS_MAX_LIMIT_TO_SHOW = 9

        @JvmStatic
        fun newInstance(coinsCount: Int, rewardedType: CoinsRewardedType) = CoinsRewardDialog().apply {
            arguments = Bundle().apply {
                putInt(COINS_COUNT, coinsCount)
                putInt(COINS_REWARDED_TYPE, rewardedType.ordinal)
            }
        }
    }

}
