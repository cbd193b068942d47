/*
 * A lockable card that hides a secret answer until the user slides a toggle to spend coins on it.
 * Binding a question through applyWallQuestion resets the toggle to locked and shows the price.
 * When the toggle's unlock animation finishes, the presenter is asked to unlock, unless an
 * UnlockAnswerEvent for the same item already arrived, in which case success is handled directly.
 * The presenter reports back through the contract methods: success fades the widget out and then
 * broadcasts the unlock, and each error shows a message and slides the toggle back to locked.
 */
package com.evverel.answering.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.evverel.R
import com.evverel.answer.receiver.WallItemBroadcastReceiver
import com.evverel.configuration.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.view.animatedToggle.AnimatedToggle
import com.evverel.core.view.animatedToggle.LockedToggle
import com.evverel.eventbus.events.UnlockAnswerEvent
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.payment.ui.CoinSaleDialogOpenAction
import com.evverel.user.UserManager
import com.evverel.util.ImageLoader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.KoinComponent
import org.koin.core.inject

class SecretUnlockWidget : FrameLayout, SecretAnswersContract.View, KoinComponent {

    private val eventBus = EventBus.getDefault()
    private val userManager: UserManager by inject()

    /**
     * Created in setupLockedToggle, which both constructors reach through initViews, so it exists
     * before any toggle callback can fire.
     */
    private lateinit var secretAnswersPresenter: SecretAnswersPresenter

    private lateinit var lockedToggle: LockedToggle
    private lateinit var lockContainer: LinearLayout
    private lateinit var progressView: ProgressBar

    private lateinit var monkeyView: TextView
    private lateinit var previewImage: ImageView

    /**
     * Null until applyWallQuestion runs. The animation callback dereferences it with !!, so a
     * question must be bound before the toggle can end up unlocked.
     */
    private var wallQuestion: WallQuestion? = null
    // Set when the answer was unlocked elsewhere, so no unlock request is sent
    private var shouldSkipUnlockFlow = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_secret_unlock_layout, this)

        lockContainer = findViewById(R.id.secretWidgetLockContainer)
        progressView = findViewById(R.id.secretWidgetProgress)

        monkeyView = findViewById(R.id.secretWidgetMonkeyView)
        previewImage = findViewById(R.id.secretWidgetPreviewImage)

        setupLockedToggle()
    }

    private fun setupLockedToggle() {
        lockedToggle = findViewById(R.id.secretWidgetLockedToggle)
        lockedToggle.setLockedChangeCallback(lockedChangedCallback)
        lockedToggle.setToggleAnimationCallback(lockedAnimationFinishCallback)
        // Starting locked means the finish callback only starts an unlock after the toggle has
        // moved to unlocked.
        lockedToggle.setLockedState(true)
        secretAnswersPresenter = SecretAnswersPresenter(this, userManager)
    }

    private fun applyPreviewUrl(previewUrl: String?) {
        previewUrl?.let {
            // A null preview URL skips loading, so the image previously loaded into this view
            // stays in place.
            ImageLoader.loadImageWithOverrides(previewImage, it, 28, 28)
        }
    }

    fun applyWallQuestion(wallQuestion: WallQuestion) {
        this.wallQuestion = wallQuestion
        applyPreviewUrl(wallQuestion.answer.secret?.previewUrl)

        lockedToggle.setLockedState(true)
        // The price and the fire emoji fill the format arguments of the string resource.
        val lockedText = context.getString(R.string.secret_unlock_with_coins, wallQuestion.answer.price, "🔥")
        lockedToggle.setLockedText(lockedText)
        monkeyView.text = "🙈"
        lockContainer.visibility = View.VISIBLE
        lockContainer.alpha = 1f
        progressView.visibility = View.GONE
        // Cleared so that a question bound after an event-driven unlock again goes through the
        // presenter.
        shouldSkipUnlockFlow = false
        // Cancels a running fade from a previous success or load so it cannot hide the views for
        // the newly bound question.
        clearAnimation()
        animate().cancel()
        lockContainer.animate().cancel()
        progressView.animate().cancel()
        alpha = 1.0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering on detach stops a widget that is off screen from reacting to unlock
        // events.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
        super.onDetachedFromWindow()
    }

    private val lockedAnimationFinishCallback = object : AnimatedToggle.ToggleAnimationCallback {
        override fun onToggleAnimationFinished() {
            // This callback runs after every toggle animation, including the relock in
            // animateToLockedState. Acting only in the unlocked state keeps that relock from
            // starting another unlock.
            if (!lockedToggle.isLockedState) {
                startLoadAnimation()
                if (shouldSkipUnlockFlow) {
                    onUnlockSuccess(wallQuestion!!)
                } else {
                    // answer.price must be non-null here, or the !! throws.
                    secretAnswersPresenter.unlock(wallQuestion!!.itemId, wallQuestion!!.answer.price!!)
                }
            }
        }
    }

    private val lockedChangedCallback = object : LockedToggle.LockedChangedCallback {
        override fun onLockedStateChanged(locked: Boolean) {
            monkeyView.text = if (locked) "🙉" else "🙈"
        }
    }

    private fun animateToLockedState() {
        lockContainer.animate().cancel()
        lockContainer.animate().alpha(1f).withStartAction {
            lockContainer.visibility = View.VISIBLE
        }
        progressView.animate().alpha(0f).withEndAction {
            progressView.visibility = GONE
        }

        // This toggles only when unlocked. The resulting animation ends in the locked state, so
        // the finish callback does nothing.
        if (!lockedToggle.isLockedState) {
            lockedToggle.toggle()
        }
    }

    private fun startLoadAnimation() {
        lockContainer.animate().alpha(0f).withEndAction {
            lockContainer.visibility = GONE
        }
        progressView.animate().alpha(1f).withStartAction {
            progressView.visibility = VISIBLE
            progressView.alpha = 0f
        }
    }

    /**
     * Delivered on the main thread. Only events for the bound itemId are handled. The stored
     * question is replaced by the event's copy, and the toggle animation then leads to
     * onUnlockSuccess without a presenter request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnlockAnswerEvent) {
        if (event.wallQuestion.itemId == wallQuestion?.itemId) {
            wallQuestion = event.wallQuestion
            shouldSkipUnlockFlow = true
            lockedToggle.toggle()
        }
    }

    override fun onUnlockSuccess(wallQuestion: WallQuestion) {
        // The widget fades to transparent over 1000 ms, and the broadcast goes out only after the
        // fade ends. It uses the question passed in, not the field.
        this.animate()
            .alpha(0f)
            .withEndAction {
                WallItemBroadcastReceiver.notifySecretAnswerUnlocked(
                    context,
                    wallQuestion.qid,
                    wallQuestion.answer
                )
            }
            .setDuration(1000)
    }

    override fun showOutOfCoinsError() {
        if (AppConfiguration.instance().isCoinsSaleInitedAndEnabled()) {
            // The context must be a FragmentActivity when the coin sale is enabled, or the cast
            // throws.
            CoinSaleDialogOpenAction("buy_coins_secret_answer").execute(context as FragmentActivity)
        } else {
            // Any ":(" in the localized message is swapped for an emoji.
            showToast(context.getString(R.string.errors_out_of_coins, "🔥").replace(":(", "😟"))
        }
        // This runs on both branches, so the toggle returns to locked whether or not the sale
        // dialog opened.
        animateToLockedState()
    }

    override fun showAnswerAlreadyUnlockedError() {
        showToast(context.getString(R.string.errors_illegal_action))
        animateToLockedState()
    }

    override fun showError(error: APIError) {
        // The message comes from the resource ID carried by the API error.
        showToast(context.getString(error.errorMessageResource))
        animateToLockedState()
    }

    /**
     * Toasts appear only when the context is an EvveRelActivity; in any other context the message is
     * dropped.
     */
    private fun showToast(message: String) {
        if (context is EvveRelActivity) {
            (context as EvveRelActivity).showToastOnTop(message, 1)
        }
    }
}
