/*
 * A reward button that turns taps and held presses into presenter clicks and renders whatever the
 * presenter sends back. A plain tap gives one click, while a held press gives one click at once
 * and then, after 500 ms, one every CLICK_STEP ms until release. Each click animation shows a
 * floating counter bubble or extends its visible time, and it hides SHOW_BUBBLE_TIME ms after the
 * last click, telling the presenter first. Coin totals go to an optional external text view, and
 * each coin update notifies the optional listener.
 */
package com.evverel.features.answer.reward

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.user.UserManager
import com.evverel.features.answering.secret.AnswerLockedDialog
import com.evverel.features.purchases.ui.openaction.CoinSaleDialogOpenAction
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.image.ImageUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

class RewardWidget : FrameLayout, RewardContract.View, KoinComponent {

    private val userManager: UserManager by inject()

    private val localStorage: LocalStorage by inject()

    private lateinit var rewardWidgetIcon: ImageView
    private lateinit var rewardWidgetBubble: FrameLayout

    private lateinit var bubbleCountView: AppCompatTextView
    /**
     * Optional and supplied from outside; while it is null, the coin counter calls change nothing
     * on screen.
     */
    private var coinsCountView: AppCompatTextView? = null

    /**
     * Property initializers run before either constructor body calls initViews, so this presenter
     * and both runnables exist before any listener can fire.
     */
    private val presenter: RewardContract.Presenter = RewardWidgetPresenter(this, userManager, localStorage)

    /**
     * Set when a long press starts repeating clicks and cleared on release or cancel; the
     * repeating runnable stops once it reads false.
     */
    private var isLongTapPressed = false
    /**
     * Reset on each ACTION_DOWN, so a long click that would only be reported after the finger
     * lifted in this gesture is ignored.
     */
    private var actionUpTriggered = false
    /**
     * Tells startClickAnimation whether to open the bubble or only push back its hide timer.
     */
    private var isBubbleShowing = false

    private var rewardUpdateListener: RewardUpdateListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_reward_layout, this)

        bubbleCountView = findViewById(R.id.rewardWidgetBubbleCount)
        rewardWidgetIcon = findViewById(R.id.rewardWidgetIcon)
        rewardWidgetBubble = findViewById(R.id.rewardWidgetBubble)
        ImageUtils.setAllParentsClip(bubbleCountView, false)
        setOnLongClickListener {
            // The first long-click event sends one click at once and schedules the repeat loop to
            // start 500 ms later.
            if (!isLongTapPressed && !actionUpTriggered) {
                isLongTapPressed = true
                presenter.onClick()
                postDelayed(
                    longTapRunnable,
                    500L
                )
            }

            true
        }
        // A plain tap counts as one click; a finished long tap has already sent its clicks
        setOnTouchListener(View.OnTouchListener { view: View?, motionEvent: MotionEvent ->
            val returnValue = false
            // Handing the event to onTouchEvent here keeps the view's own click and long-click
            // detection running; returning false leaves the event unconsumed.
            view?.onTouchEvent(motionEvent)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    actionUpTriggered = false
                }
                MotionEvent.ACTION_UP -> {
                    actionUpTriggered = true
                    // resetLongTapCallback returns true only if a long press was repeating, so
                    // ending a long press does not add an extra click.
                    if (!resetLongTapCallback()) {
                        presenter.onClick()
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.EDGE_LEFT -> {
                    resetLongTapCallback()
                }
                else -> {
                }
            }
            return@OnTouchListener returnValue
        })
    }

    /**
     * Passing null detaches the counter, after which show, hide and update no longer touch any
     * view.
     */
    fun attachCoinsCountView(coinsCountView: AppCompatTextView?) {
        this.coinsCountView = coinsCountView
    }

    fun setRewardUpdateListener(rewardUpdateListener: RewardUpdateListener) {
        this.rewardUpdateListener = rewardUpdateListener
    }

    /**
     * Returns whether a long press was active, and also cancels any pending repeat, so callers can
     * tell a plain tap from the end of a long press.
     */
    private fun resetLongTapCallback(): Boolean {
        if (isLongTapPressed) {
            isLongTapPressed = false
            removeCallbacks(longTapRunnable)
            return true
        }

        return false
    }

    fun applyWallQuestion(wallQuestion: WallQuestion) {
        presenter.init(wallQuestion)
    }

    // Keeps clicking while the long tap is held
    private val longTapRunnable: Runnable = object : Runnable {
        // The runnable reposts itself every CLICK_STEP ms (200 ms, about five clicks a second)
        // while the press flag stays set.
        override fun run() {
            if (isLongTapPressed) {
                presenter.onClick()
                postDelayed(this, CLICK_STEP.toLong())
            } else {
                removeCallbacks(this)
            }
        }
    }

    override fun applyState(state: Boolean) {
        // Uses the selector background in place of any running click animation, and the activated
        // flag picks the drawable state.
        val drawable = AppCompatResources.getDrawable(
            context,
            R.drawable.rewarded_widget_icon_background_selector
        )
        rewardWidgetIcon.setImageDrawable(drawable)
        rewardWidgetIcon.isActivated = state
    }

    override fun updateBubbleCounter(count: String) {
        // With FORMAT "+%s", a count of "5" is shown as "+5".
        bubbleCountView.text = String.format(FORMAT, count)
    }

    override fun updateCoinsCounter(coinsCount: Int) {
        // coinsCount is used both to pick the plural form and as the format argument; the listener
        // is notified even if no counter view is attached.
        coinsCountView?.text =
            context.resources.getQuantityString(R.plurals.wall_answer_menu_coins_with_count, coinsCount, coinsCount)

        rewardUpdateListener?.onRewardUpdate()
    }

    override fun showCoinsCounter() {
        coinsCountView?.visibility = VISIBLE
    }

    override fun hideCoinsCounter() {
        coinsCountView?.visibility = GONE
    }

    override fun animateToActiveState() {
        // The cast requires this resource to be an animation list.
        val animation = AppCompatResources.getDrawable(context, R.drawable.reward_widget_passive_active_click_animation) as AnimationDrawable
        rewardWidgetIcon.setImageDrawable(animation)
        animation.start()

        showBubble()
    }

    override fun startClickAnimation() {
        // The first click opens the bubble, and later clicks only restart its hide timer, so the
        // bubble stays up while clicks keep coming.
        if (!isBubbleShowing) {
            showBubble()
        } else {
            updateHideBubbleRunnable()
        }

        val animation = AppCompatResources.getDrawable(context, R.drawable.reward_widget_click_animation) as AnimationDrawable
        animation.apply {
            // Stops the drawable if it is already running so that start plays the click animation
            // again from the beginning.
            if (this.isRunning) {
                stop()
            }
            rewardWidgetIcon.setImageDrawable(this)
            start()
        }
    }

    private fun updateHideBubbleRunnable() {
        // Removing before posting means only the latest schedule is pending, so the bubble hides
        // SHOW_BUBBLE_TIME (2000 ms) after the last call.
        removeCallbacks(bubbleRunnable)
        postDelayed(bubbleRunnable, SHOW_BUBBLE_TIME)
    }

    private val bubbleRunnable = Runnable {
        // The presenter is told before the bubble animates out.
        presenter.onHideBubble()
        hideBubble()
    }

    private fun showBubble() {
        isBubbleShowing = true
        rewardWidgetBubble.let {
            // Scale is set right away, but visibility, offset and alpha are set in the start
            // action; the bubble then rises from -100 to -150 px while fading in over 300 ms.
            it.scaleX = 0.7f
            it.scaleY = 0.7f
            it.animate()
                .setDuration(300)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .withLayer()
                .translationY(-150f)
                .withStartAction {

                    it.visibility = VISIBLE

                    it.translationY = -100f
                    it.alpha = 0f
                }
                .start()
        }

        // Each show arms the hide timer, so the bubble always closes unless another click extends
        // it.
        updateHideBubbleRunnable()
    }

    private fun hideBubble() {
        isBubbleShowing = false
        rewardWidgetBubble.let {
            // Fades and shrinks while rising to -250 px over 200 ms; at the end the offset returns
            // to 0 and INVISIBLE keeps the layout space.
            it.animate()
                .setDuration(200)
                .alpha(0f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .withLayer()
                .translationY(-250f)
                .withEndAction {

                    it.translationY = 0f
                    it.visibility = INVISIBLE
                }
                .start()
        }
    }

    override fun showOwnAnswerRewardError() {
        val errorMessage = context.getString(R.string.errors_cant_reward_self, SMILEY)
        showToast(errorMessage)
    }

    override fun showOutOfCoinsError() {
        // Any SADFACE text in the formatted resource is replaced with the SADFACE_EMOJI constant.
        val errorMessage = context.getString(R.string.errors_out_of_coins, EMOJIS).replace(
            SADFACE,
            SADFACE_EMOJI
        )
        showToast(errorMessage)
    }

    override fun showDailyLimitReachedError() {
        val errorMessage = context.getString(R.string.errors_daily_coin_limit_reached, EMOJIS)
        showToast(errorMessage)
    }

    override fun showCoinSaleDialog() {
        val action = CoinSaleDialogOpenAction("buy_coins_reward")
        // The context must be a FragmentActivity; any other context makes this cast throw.
        action.execute(context as FragmentActivity)
    }

    override fun showError(error: APIError) {
        // The message text comes from the string resource id that the error carries.
        val errorMessage = context.getString(error.errorMessageResource)
        showToast(errorMessage)
    }

    /**
     * The message is skipped without error when the context is not an EvveRelActivity.
     */
    private fun showToast(s: String) {
        (context as? EvveRelActivity)?.showToastOnTop(s, *intArrayOf(1))
    }

    override fun showAnswerLockedDialog(wallQuestion: WallQuestion) {
        // Like the coin sale dialog, this requires a FragmentActivity context for its fragment
        // manager.
        val dialog = AnswerLockedDialog.newInstance(wallQuestion)
        dialog.show((context as FragmentActivity).supportFragmentManager, "AnswerLockedDialog")
    }

    companion object {
        @Deprecated("")
        private const val SHOW_BUBBLE_TIME = 2000L

        @Deprecated("")
        private const val CLICK_STEP = 200L

        @Deprecated("")
        private const val SMILEY = "\uD83D\uDE1B"

        @Deprecated("")
        private const val EMOJIS = "\uD83D\uDD25"

        @Deprecated("")
        private const val SADFACE = ":("

        @Deprecated("")
        private const val SADFACE_EMOJI = "\uD83D\uDE1F"

        @Deprecated("")
        private const val FORMAT = "+%s"
    }
}
