/*
 * Shows a clap icon, a coin counter and a floating "+N" bubble, and passes taps to a
 * RewardContract.Presenter, which calls back into the View methods here to update the counters,
 * swap the icon drawables, and show toasts or dialogs. A short tap calls presenter.onClick once,
 * on ACTION_UP. A long press calls it at once, again after 500 ms, then every 200 ms until the
 * finger lifts or the gesture is cancelled. Flags shared by the touch and long-click listeners
 * stop a release from also counting as a tap. applyWallQuestion hands the question to
 * presenter.init.
 */
package com.evverel.answer.reward

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.answering.secret.AnswerLockedDialog
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.payment.ui.CoinSaleDialogOpenAction
import com.evverel.user.UserManager
import com.evverel.util.ImageUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Handles either the active, or the passive widget. Animated clap icon, coins counter, bubble counter
 */
class RewardWidget : FrameLayout, RewardContract.View, KoinComponent {

    private val userManager: UserManager by inject()
    private val localStorage: LocalStorage by inject()

    /**
     * Built in a field initializer, so the lazily injected userManager and localStorage are
     * resolved here, during construction.
     */
    private val presenter: RewardContract.Presenter =
        RewardWidgetPresenter(this, userManager, localStorage)

    private lateinit var bubbleCountView: AppCompatTextView
    private lateinit var coinsCountView: AppCompatTextView
    private lateinit var rewardWidgetIcon: ImageView
    private lateinit var rewardWidgetBubble: FrameLayout

    /**
     * Read only in applyState and animateToActiveState, so changing it takes effect on the next
     * applyState call.
     */
    var shouldApplyColorFilter: Boolean = false

    private var isBubbleShowing: Boolean = false
    /**
     * Stays true from the long-click callback until resetLongTapCallback clears it, and keeps
     * longTapRunnable repeating.
     */
    private var isLongTapPressed: Boolean = false
    /**
     * Set on ACTION_UP and cleared on ACTION_DOWN, so a long-click callback that arrives after the
     * finger has lifted is ignored.
     */
    private var actionUpTriggered: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_reward_layout, this)
        bubbleCountView = findViewById(R.id.rewardWidgetBubbleCount)
        rewardWidgetIcon = findViewById(R.id.rewardWidgetIcon)
        coinsCountView = findViewById(R.id.rewardWidgetCoinsCount)
        rewardWidgetBubble = findViewById(R.id.rewardWidgetBubble)

        ImageUtils.setAllParentsClip(bubbleCountView, false)

        // The guard stops a second long-click callback from starting a second repeat chain while
        // one is running.
        setOnLongClickListener {
            if (!isLongTapPressed && !actionUpTriggered) {
                isLongTapPressed = true
                presenter.onClick()
                // The first repeat comes 500 ms after the long press is detected; longTapRunnable
                // then reschedules itself every 200 ms.
                postDelayed(longTapRunnable, 500)
            }
            // Returning true marks the long click as handled.
            true
        }
        setOnTouchListener { view, event ->
            view?.onTouchEvent(event)
            when (event.action) {
                // reset the action trigger on down touch
                MotionEvent.ACTION_DOWN -> actionUpTriggered = false
                MotionEvent.ACTION_UP -> {
                    actionUpTriggered = true
                    // If a long tap was in progress, the release only stops the repetition;
                    // otherwise it counts as a single tap.
                    if (!resetLongTapCallback()) {
                        presenter.onClick()
                    }
                }
                // Cancel or outside events stop any repetition without counting a tap.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> resetLongTapCallback()
            }
            false
        }
    }

    /**
     * Resets the long tap callback. Returns TRUE if a long tap was in progress, false otherwise
     */
    private fun resetLongTapCallback(): Boolean {
        if (isLongTapPressed) {
            isLongTapPressed = false
            removeCallbacks(longTapRunnable)
            return true
        }
        return false
    }

    /**
     * Handles the long tap functionality. If the long tap is pressed the action behind this
     * will be triggered every 200ms until it stops - ACTION_UP/CANCEL triggered.
     */
    private val longTapRunnable = object : Runnable {
        override fun run() {
            // A run that was already queued when the flag was cleared makes no further call.
            if (isLongTapPressed) {
                presenter.onClick()
                postDelayed(this, 200)
            } else {
                removeCallbacks(this)
            }
        }
    }

    fun applyWallQuestion(wallQuestion: WallQuestion) {
        presenter.init(wallQuestion)
    }

    /**
     * Sets the icon and marks it activated for the active state, then updates the color filter and text color.
     */
    override fun applyState(isActiveState: Boolean) {
        val widgetBackground = AppCompatResources.getDrawable(
            context,
            R.drawable.rewarded_widget_icon_background_selector
        )
        rewardWidgetIcon.setImageDrawable(widgetBackground)
        // The activated state picks which state drawable of the selector is shown.
        rewardWidgetIcon.isActivated = isActiveState
        updateColorFilter()
        updateTextColor()
    }

    private fun updateColorFilter() {
        // With the filter enabled, only the inactive icon is dimmed by multiplying it with a
        // translucent white.
        if (shouldApplyColorFilter && !rewardWidgetIcon.isActivated) {
            rewardWidgetIcon.setColorFilter(
                ContextCompat.getColor(context, R.color.white_opacity_30),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            rewardWidgetIcon.clearColorFilter()
        }
    }

    private fun updateTextColor() {
        // The coin text is white when the filter is enabled and dark grey otherwise.
        if (shouldApplyColorFilter) {
            coinsCountView.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            coinsCountView.setTextColor(ContextCompat.getColor(context, R.color.cod_grey))
        }
    }

    override fun updateBubbleCounter(count: String) {
        // For example, "5" becomes "+5".
        bubbleCountView.text = String.format("+%s", count)
    }

    override fun updateCoinsCounter(count: String) {
        coinsCountView.text = count
    }

    override fun showCoinsCounter() {
        coinsCountView.visibility = View.VISIBLE
    }

    override fun hideCoinsCounter() {
        coinsCountView.visibility = View.GONE
    }

    override fun animateToActiveState() {
        // Removes the dimming so the activation animation shows at full colour.
        if (shouldApplyColorFilter) {
            rewardWidgetIcon.clearColorFilter()
        }
        val activeById = AppCompatResources.getDrawable(
            context,
            R.drawable.reward_widget_passive_active_click_animation
        ) as AnimationDrawable
        rewardWidgetIcon.setImageDrawable(activeById)
        activeById.start()
        showBubble()
    }

    override fun startClickAnimation() {
        // When the bubble is already visible, only its 2 s hide timer is pushed back, so quick
        // repeated clicks do not replay its entry animation.
        if (!isBubbleShowing) {
            showBubble()
        } else {
            updateHideBubbleRunnable()
        }

        val clapAnimationDrawable: AnimationDrawable = AppCompatResources.getDrawable(
            context,
            R.drawable.reward_widget_click_animation
        ) as AnimationDrawable

        // AnimationDrawable.start does nothing while it is running, so stopping it first makes the
        // clap restart from the first frame.
        if (clapAnimationDrawable.isRunning) {
            clapAnimationDrawable.stop()
        }
        rewardWidgetIcon.setImageDrawable(clapAnimationDrawable)
        clapAnimationDrawable.start()
    }

    private fun updateHideBubbleRunnable() {
        // Only the latest timer survives. For example, clicks at 0 s and 1.5 s hide the bubble at
        // 3.5 s.
        removeCallbacks(bubbleRunnable)
        postDelayed(bubbleRunnable, 2000L)
    }

    private val bubbleRunnable: Runnable = Runnable {
        // The presenter is told before the exit animation starts.
        presenter.onHideBubble()
        hideBubble()
    }

    private fun showBubble() {
        isBubbleShowing = true
        rewardWidgetBubble.scaleX = 0.7f
        rewardWidgetBubble.scaleY = 0.7f
        // Over 300 ms the bubble goes from scale 0.7, alpha 0 and translationY -100 (set in the
        // start action) to full size, opaque, at -150.
        rewardWidgetBubble.animate()
            .setDuration(300L)
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .withLayer()
            .translationY(-150f)
            .withStartAction {
                rewardWidgetBubble.visibility = View.VISIBLE
                rewardWidgetBubble.translationY = -100f
                rewardWidgetBubble.alpha = 0f
            }
            .start()
        // Each show also arms the 2 s auto-hide.
        updateHideBubbleRunnable()
    }

    private fun hideBubble() {
        isBubbleShowing = false
        // Over 200 ms the bubble fades, shrinks to 0.7 and rises to -250. The end action resets
        // translationY and sets it INVISIBLE, so it keeps its layout space.
        rewardWidgetBubble.animate()
            .setDuration(200L)
            .alpha(0f)
            .scaleX(0.7f)
            .scaleY(0.7f)
            .withLayer()
            .translationY(-250f)
            .withEndAction {
                rewardWidgetBubble.translationY = 0f
                rewardWidgetBubble.visibility = View.INVISIBLE
            }
            .start()
    }

    override fun showOwnAnswerRewardError() {
        // The escaped character fills the string resource's format argument.
        val string = context.getString(R.string.errors_cant_reward_self, "\uD83D\uDE1B")
        showToast(string)
    }

    override fun showOutOfCoinsError() {
        val oufOfCoinsMessage = context.getString(R.string.errors_out_of_coins, "\uD83D\uDD25")
        // Any ":(" text in the resolved message is replaced with a second escaped character.
        showToast(oufOfCoinsMessage.replace(":(", "\uD83D\uDE1F"))
    }

    override fun showDailyLimitReachedError() {
        val dailyLimitReachedMessage = context.getString(
            R.string.errors_daily_coin_limit_reached,
            "\uD83D\uDD25"
        )
        showToast(dailyLimitReachedMessage)
    }

    override fun showCoinSaleDialog() {
        // The host context must be a FragmentActivity for this cast to succeed.
        CoinSaleDialogOpenAction("buy_coins_reward").execute(context as FragmentActivity)
    }

    override fun showError(error: APIError) {
        // The error carries a string resource id, which is resolved to text here.
        val string = context.getString(error.errorMessageResource)
        showToast(string)
    }

    private fun showToast(message: String) {
        // Toasts are shown only when hosted in an EvveRelActivity; in any other context the message
        // is dropped.
        if (context is EvveRelActivity) {
            (context as EvveRelActivity).showToastOnTop(message, Toast.LENGTH_LONG)
        }
    }

    override fun showAnswerLockedDialog(wallQuestion: WallQuestion) {
        // As with the coin sale dialog, this needs a FragmentActivity host to reach its fragment
        // manager.
        AnswerLockedDialog.newInstance(wallQuestion)
            .show((context as FragmentActivity).supportFragmentManager, "AnswerLockedDialog")
    }
}
