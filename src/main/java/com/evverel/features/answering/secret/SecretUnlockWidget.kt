/*
 * Shows a locked secret answer and drives its unlock. applyWallQuestion resets the lock UI for one
 * question. When the user flips the toggle to unlocked, a load animation starts and the widget
 * either asks the presenter to unlock with the answer price or, if a matching UnlockAnswerEvent
 * already arrived, reports success at once. The presenter answers through the contract methods:
 * success fades the whole view out and then broadcasts the unlock, and each error shows a message
 * and animates back to locked. The widget listens on the default EventBus only while attached, and
 * applyWallQuestion must run before any unlock because the callbacks dereference wallQuestion with
 * !!.
 */
package com.evverel.features.answering.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.eventbus.events.UnlockAnswerEvent
import com.evverel.core.user.UserManager
import com.evverel.core.view.animatedToggle.AnimatedToggle
import com.evverel.core.view.animatedToggle.LockedToggle
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.purchases.ui.openaction.CoinSaleDialogOpenAction
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.util.loadImageWithOverrides
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.KoinComponent
import org.koin.core.inject

class SecretUnlockWidget : FrameLayout, SecretAnswersContract.View, KoinComponent {

    /**
     * Created in setupLockedToggle, so it exists after any constructor returns.
     */
    private lateinit var secretAnswersPresenter: SecretAnswersPresenter

    private lateinit var lockedToggle: LockedToggle
    private lateinit var lockContainer: LinearLayout
    private lateinit var monkeyView: TextView
    private lateinit var previewImage: ImageView
    private lateinit var progressView: ProgressBar

    /**
     * Set by applyWallQuestion and replaced by a matching UnlockAnswerEvent; both animation paths
     * assume it is non-null.
     */
    private var wallQuestion: WallQuestion? = null

    private lateinit var eventBus: EventBus

    /**
     * True only after a matching UnlockAnswerEvent. It makes the animation callback skip the
     * presenter call, and applyWallQuestion resets it to false.
     */
    private var shouldSkipUnlockFlow: Boolean = false

    private val userManager: UserManager by inject()

    /**
     * Keeps monkeyView in step with the toggle, with one glyph for locked and another for
     * unlocked.
     */
    private val lockedChangedCallback = object : LockedToggle.LockedChangedCallback {
        override fun onLockedStateChanged(isLocked: Boolean) {
            val monkey = if (isLocked) "\uD83D\uDE49" else "\uD83D\uDE48"

            monkeyView.text = monkey
        }
    }

    /**
     * Runs after every toggle animation but acts only when it ends unlocked, so the relock in
     * animateToLockedState does not start a second unlock.
     */
    private val lockedAnimationFinishCallback = object : AnimatedToggle.ToggleAnimationCallback {
        override fun onToggleAnimationFinished() {
            if (!lockedToggle.isLockedState) {
                startLoadAnimation()
                if (shouldSkipUnlockFlow) {
                    onUnlockSuccess(wallQuestion!!)
                } else {
                    // A null answer price throws here.
                    secretAnswersPresenter.unlock(wallQuestion!!.getItemId(), wallQuestion!!.answer.price!!)
                }
            }
        }
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    /**
     * All three constructors call this, so the layout and child references are ready however the
     * view is created.
     */
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_secret_unlock_layout, this)

        lockContainer = findViewById(R.id.secretWidgetLockContainer)
        progressView = findViewById(R.id.secretWidgetProgress)
        monkeyView = findViewById(R.id.secretWidgetMonkeyView)
        previewImage = findViewById(R.id.secretWidgetPreviewImage)
        eventBus = EventBus.getDefault()

        setupLockedToggle()
    }

    private fun setupLockedToggle() {
        lockedToggle = findViewById(R.id.secretWidgetLockedToggle)
        lockedToggle.setLockedChangeCallback(lockedChangedCallback)
        lockedToggle.setToggleAnimationCallback(lockedAnimationFinishCallback)
        // Starts locked even before any question is applied.
        lockedToggle.isLockedState = true
        // Reading userManager here triggers its lazy Koin injection.
        secretAnswersPresenter = SecretAnswersPresenter(this, userManager)
    }

    private fun applyPreviewUrl(previewUrl: String?) {
        // A null URL leaves whatever image was already shown.
        previewUrl?.let {
            loadImageWithOverrides(previewImage, it, 28, 28)
        }
    }

    /**
     * Resets every piece of unlock state, so a view that was unlocked or failed starts locked
     * again for the new question.
     */
    fun applyWallQuestion(wallQuestion: WallQuestion) {
        this.wallQuestion = wallQuestion

        val answer = wallQuestion.answer
        val previewUrl = answer.secret?.previewUrl
        applyPreviewUrl(previewUrl)
        lockedToggle.isLockedState = true
        // The answer price and a glyph fill the format arguments of the unlock label.
        val lockedText =
            context.getString(R.string.secret_unlock_with_coins, answer.price, "\uD83D\uDD25")
        lockedToggle.setLockedText(lockedText)
        monkeyView.text = "\uD83D\uDE48"
        lockContainer.visibility = View.VISIBLE
        lockContainer.alpha = 1f
        progressView.visibility = View.GONE
        shouldSkipUnlockFlow = false
        // Cancels the fade from onUnlockSuccess and the load fades, which would otherwise leave
        // this view at alpha 0 or hide the lock container.
        animate().cancel()
        lockContainer.animate().cancel()
        progressView.animate().cancel()
        alpha = 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onDetachedFromWindow() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Reverses startLoadAnimation: the lock container fades back in and the progress bar fades
     * out, then hides. The toggle flips back only if it is unlocked, and the finish callback then
     * does nothing because the state is locked.
     */
    private fun animateToLockedState() {
        lockContainer.animate().cancel()
        lockContainer.animate()
            .alpha(1f)
            .withStartAction {
                lockContainer.visibility = View.VISIBLE
            }
        progressView.animate()
            .alpha(0f)
            .withEndAction {
                progressView.visibility = View.GONE
            }

        if (!lockedToggle.isLockedState) {
            lockedToggle.toggle()
        }
    }

    private fun startLoadAnimation() {
        lockContainer.animate()
            .alpha(0f)
            .withEndAction {
                lockContainer.visibility = View.GONE
            }
        progressView.animate()
            .alpha(1f)
            .withStartAction {
                // Alpha is forced to 0 at the start so the fade to 1 runs from transparent.
                progressView.apply {
                    visibility = View.VISIBLE
                    alpha = 0f
                }
            }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnlockAnswerEvent) {
        // Only the widget showing the same item reacts. It takes the event's question and toggles,
        // so the finish callback calls onUnlockSuccess directly instead of the presenter.
        if (event.wallQuestion.getItemId() == wallQuestion?.getItemId()) {
            wallQuestion = event.wallQuestion
            shouldSkipUnlockFlow = true
            lockedToggle.toggle()
        }
    }

    /**
     * The broadcast goes out only after the 1000 ms fade ends, using the qid and answer of the
     * question passed in rather than the field.
     */
    override fun onUnlockSuccess(wallQuestion: WallQuestion) {
        animate()
            .alpha(0f)
            .setDuration(1000)
            .withEndAction {
                WallItemBroadcastReceiver.notifySecretAnswerUnlocked(
                    context,
                    wallQuestion.qid,
                    wallQuestion.answer
                )
            }
    }

    override fun showOutOfCoinsError() {
        // When the coin sale is enabled, a dialog opens; this needs the context to be a
        // FragmentActivity or the cast throws. Either branch ends by relocking.
        if (AppConfiguration.instance().isCoinsSaleInitedAndEnabled) {
            val openAction = CoinSaleDialogOpenAction("buy_coins_secret_answer")
            openAction.execute(context as FragmentActivity)
        } else {
            val outOfCoinsMessage = context.getString(R.string.errors_out_of_coins, "\uD83D\uDD25")
            // Any ":(" text in the localized string is replaced with a glyph.
            val message = outOfCoinsMessage.replace(":(", "\uD83D\uDE1F")
            showToast(message)
        }
        animateToLockedState()
    }

    override fun showAnswerAlreadyUnlockedError() {
        val message = context.getString(R.string.errors_illegal_action)
        showToast(message)
        animateToLockedState()
    }

    override fun showError(error: APIError) {
        // The message comes from the string resource carried by the error.
        val message = context.getString(error.errorMessageResource)
        showToast(message)
        animateToLockedState()
    }

    private fun showToast(message: String) {
        // Toasts appear only when the context is an EvveRelActivity; otherwise the message is
        // dropped.
        if (context is EvveRelActivity) {
            (context as EvveRelActivity).showToastOnTop(message, Toast.LENGTH_LONG)
        }
    }
}
