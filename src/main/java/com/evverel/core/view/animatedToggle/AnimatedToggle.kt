/*
 * A two-state switch whose handle slides and spins between the ends of a track, while two images
 * cross-fade and a label swaps between the left and right texts. The state lives in isRightState
 * and can change in four ways: toggle() on a click, dragging the handle through
 * HandleTouchListener, setState, or the animation run on attach. While a drag or animation runs,
 * isAnimationRunning stops onLayout from snapping the children back to their rest positions.
 * onAnimationFinished clears that flag. Subclasses supply the texts, image resources and style
 * choices.
 */
package com.evverel.core.view.animatedToggle

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.util.DimenUtils
import com.evverel.util.log.Logger

import kotlin.math.max
import kotlin.math.min

abstract class AnimatedToggle : FrameLayout {

    interface StateChangedCallback {
        fun onStateChanged(isRightState: Boolean)
    }

    interface ToggleAnimationCallback {
        fun onToggleAnimationFinished()
    }

    private class EmptyCallback : StateChangedCallback {
        override fun onStateChanged(isRightState: Boolean) {
            val state = String.format(
                "Current state is: %s",
                if (isRightState) " Right State" else " Left State"
            )
            Logger.d("AnimatedToggle", state)
        }
    }

    /**
     * Drives the handle directly from raw pointer events. When the pointer is released, the handle
     * either flips state on a short tap or snaps to the nearer end.
     */
    private inner class HandleTouchListener : View.OnTouchListener {
        private var startX = 0f
        private var startTime: Long = 0

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // Stops the parent from taking over the gesture, so a horizontal drag is not stolen by
            // a scrolling container. The flag is released again on up and cancel.
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN ->
                    onPointerDown(view, motionEvent)
                MotionEvent.ACTION_MOVE -> {
                    onPointerMove(view, motionEvent)
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    onPointerUp(view)
                }
                MotionEvent.ACTION_CANCEL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    // On cancel, the state is kept and the handle is animated back to the end that
                    // matches it.
                    updateAnonymityState(view, isRightState)
                }
            }
            return true
        }

        private fun onPointerDown(view: View, event: MotionEvent) {
            // Stores the offset between the handle and the finger, so the handle does not jump
            // under the finger. Example: with the handle at 0 and the finger down at rawX 300,
            // startX is -300. Moving the finger to 350 then gives x = 50.
            startX = view.translationX - event.rawX
            startTime = System.currentTimeMillis()

            // Set so that layout passes during the drag leave the handle where the finger puts it.
            isAnimationRunning = true
        }

        private fun onPointerMove(view: View, event: MotionEvent) {
            val x = event.rawX + startX
            val translationX = max(0f, min(x, handleMaxRightDestination))

            // Rotation scales with the distance travelled. Example: translationX 100 of a 200
            // maximum gives 180 degrees.
            view.rotation = DEGREES * translationX / handleMaxRightDestination
            view.translationX = translationX
            applyBackgroundAndTextValues()
            applyStateByTranslations(view)
        }

        private fun onPointerUp(view: View) {
            view.parent.requestDisallowInterceptTouchEvent(false)
            val elapsedTime = System.currentTimeMillis() - startTime
            // A press released within TIME_FOR_CLICK milliseconds counts as a tap and flips the
            // state, whatever the position. Otherwise the halfway point decides: with a 200
            // maximum, 100 or more goes right.
            val isClick = shouldHandleClick && elapsedTime < TIME_FOR_CLICK

            if (isClick) {
                updateAnonymityState(view, !isRightState)
            } else if (view.translationX >= handleMaxRightDestination / 2) {
                updateAnonymityState(view, true)
            } else {
                updateAnonymityState(view, false)
            }
        }
    }

    protected val handle: FrameLayout by lazy { findViewById<FrameLayout>(R.id.animated_toggle_handle) }
    protected val leftImage: AvatarInitialsView by lazy { findViewById<AvatarInitialsView>(R.id.animated_toggle_left_image) }
    protected val rightImage: AvatarInitialsView by lazy { findViewById<AvatarInitialsView>(R.id.animated_toggle_right_image) }

    private val label: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.animated_toggle_label) }

    /**
     * The free travel inside the padding: width minus both paddings minus the handle width. It is
     * computed once, on first use.
     */
    private val handleMaxRightDestination by lazy {
        (width - paddingEnd - paddingStart - handle.width).toFloat()
    }

    abstract val leftStateText: String
    abstract val rightStateText: String
    abstract val leftStateImageResId: Int
    abstract val rightStateImageResId: Int

    private var isRightState: Boolean = false
    private var toggleAnimationCallback: ToggleAnimationCallback? = null
    private var toggleChangedCallback: StateChangedCallback = EmptyCallback()
    /**
     * True while a drag or handle animation is in progress. onLayout checks it before resetting
     * the child views.
     */
    private var isAnimationRunning: Boolean = false

    private var shouldAnimateOnAttach: Boolean = true
    private var shouldHandleClick: Boolean = true

    open fun shouldApplyRoundedPadding(): Boolean = true

    abstract val isStateTextBold: Boolean

    abstract fun shouldAnimateBackgroundAlpha(): Boolean

    constructor(context: Context) : super(context) {
        setUp(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUp(context, attrs, defStyleAttr)
    }

    /**
     * Inflates the label and handle layouts, then reads the styleable. Index 2 sets
     * animate-on-attach (default false), index 3 sets click handling (default true), index 0 sets
     * the handle size (default 35dp) and index 1 sets the label colour. The attributes are
     * recycled before any view is touched.
     */
    open fun setUp(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) {
        inflate(R.layout.animated_toggle_text)
        inflate(R.layout.animated_toggle_handle)

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AnimatedToggle,
            defStyleAttr,
            0
        ).apply {
            shouldAnimateOnAttach = getBoolean(2, false)
            shouldHandleClick = getBoolean(3, true)

            val handleSize = getDimensionPixelSize(
                0,
                DimenUtils.dipsToIntPixels(35f)
            )

            val textColor = getColorStateList(1)

            recycle()

            if (textColor != null) {
                label.setTextColor(textColor)
            }

            if (isStateTextBold) {
                label.setTypeface(label.typeface, Typeface.BOLD)
            }

            rightImage.setPlaceholder(rightStateImageResId)
            leftImage.setPlaceholder(leftStateImageResId)

            // The handle is square, sized handleSize on both sides, and vertically centred in the
            // track.
            handle.layoutParams = LayoutParams(handleSize, handleSize, Gravity.CENTER_VERTICAL)

            // Subclasses that opt out of rounded padding get a handle with no padding and a
            // transparent background.
            if (!shouldApplyRoundedPadding()) {
                handle.setPaddingRelative(0, 0, 0, 0)
                handle.setBackgroundResource(android.R.color.transparent)
            }

            if (shouldHandleClick) {
                setOnClickListener { toggle() }
            }
        }
    }

    /**
     * Only stores the flag. The views follow on the next layout pass with no animation running, or
     * on the next notifyStateChanged call.
     */
    fun setState(state: Boolean) {
        isRightState = state
    }

    fun isRightState() = isRightState

    /**
     * Flips the state and animates the handle to the new end. Used as the click listener when
     * clicks are handled.
     */
    fun toggle() {
        isRightState = !isRightState
        animateHandle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handle.setOnTouchListener(HandleTouchListener())
        // isAnimationRunning is set before the delayed animation, so layout passes in between do
        // not snap the handle first.
        if (shouldAnimateOnAttach) {
            isAnimationRunning = true
            postDelayed({ animateHandle() }, 500)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (!isAnimationRunning) {
            setChildrenToCorrectState()
        }
    }

    /**
     * Puts every child at the rest position for the current state, with no animation.
     */
    private fun setChildrenToCorrectState() {
        handle.translationX = if (isRightState) handleMaxRightDestination else 0f

        label.setText(if (isRightState) rightStateText else leftStateText)
        label.isActivated = isRightState

        leftImage.alpha = if (isRightState) 0f else 1f
        rightImage.alpha = if (isRightState) 1f else 0f
    }

    /**
     * Animates the handle's translation and rotation to the current state's end. The update
     * listener keeps the background and label alpha in step each frame. The end action clears
     * isAnimationRunning.
     */
    private fun animateHandle() {
        isAnimationRunning = true
        val destinationX = if (isRightState) handleMaxRightDestination else 0f
        val destinationTheta = if (isRightState) DEGREES else 0f
        val destinationAlpha = if (isRightState) 0f else 1f

        handle.animate()
            .translationX(destinationX)
            .rotation(destinationTheta)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setUpdateListener { applyBackgroundAndTextValues() }
            .withEndAction(this::onAnimationFinished)

        leftImage.animate().alpha(destinationAlpha)
        rightImage.animate().alpha(1 - destinationAlpha)

        notifyStateChanged()
    }

    /**
     * Refreshes the label text and activated state, fades the images towards the current state,
     * and reports the state to the change callback.
     */
    fun notifyStateChanged() {
        label.setText(if (isRightState) rightStateText else leftStateText)
        label.isActivated = isRightState

        val destinationAlpha = if (isRightState) 0f else 1f
        leftImage.animate().alpha(destinationAlpha)
        rightImage.animate().alpha(1 - destinationAlpha)
        toggleChangedCallback.onStateChanged(isRightState)
    }

    /**
     * Splits travel into two halves. The label (and the background, if enabled) fades out over the
     * first half and back in over the second. Example with a 200 maximum: at translation 50, the
     * progress is 0.25 and the first-half value is 0.5, giving background alpha 128 and label
     * alpha 0.5. At 150, the second-half value is 0.5, giving background alpha 127.
     */
    private fun applyBackgroundAndTextValues() {
        val progress = handle.translationX / handleMaxRightDestination
        if (progress < 0.5f) {
            val firstQuarterProgress = progress / 0.5f

            if (shouldAnimateBackgroundAlpha()) {
                background.alpha = 255 - (255 * firstQuarterProgress).toInt()
            }
            label.alpha = 1 - firstQuarterProgress
        } else {
            val secondQuarterProgress = (progress - 0.5f) / 0.5f
            if (shouldAnimateBackgroundAlpha()) {
                background.alpha = (255 * secondQuarterProgress).toInt()
            }
            label.alpha = secondQuarterProgress
        }
    }

    /**
     * Flips the state as soon as a drag crosses the midpoint, so during a drag the text swaps
     * while the label is faded out.
     */
    private fun applyStateByTranslations(view: View) {
        if (isRightState && view.translationX < handleMaxRightDestination / 2) {
            isRightState = false
            notifyStateChanged()
        } else if (!isRightState && view.translationX >= handleMaxRightDestination / 2) {
            isRightState = true
            notifyStateChanged()
        }
    }

    private fun inflate(@LayoutRes resourceId: Int) = View.inflate(context, resourceId, this)

    /**
     * Notifies listeners only when the state actually changes. The handle is animated to the
     * matching end either way.
     */
    private fun updateAnonymityState(handle: View, isRightState: Boolean) {
        if (this.isRightState != isRightState) {
            this.isRightState = isRightState
            notifyStateChanged()
        }

        if (isRightState) {
            handle.animate()
                .translationX(handleMaxRightDestination)
                .rotation(DEGREES)
                .withEndAction(this::onAnimationFinished)
                .setUpdateListener { applyBackgroundAndTextValues() }
        } else {
            handle.animate()
                .translationX(0f)
                .rotation(0f)
                .withEndAction(this::onAnimationFinished)
                .setUpdateListener { applyBackgroundAndTextValues() }
        }
    }

    private fun onAnimationFinished() {
        isAnimationRunning = false
        toggleAnimationCallback?.onToggleAnimationFinished()
    }

    fun setToggleAnimationCallback(toggleAnimationCallback: ToggleAnimationCallback) {
        this.toggleAnimationCallback = toggleAnimationCallback
    }

    fun setToggleChangeCallback(toggleChangedCallback: StateChangedCallback) {
        this.toggleChangedCallback = toggleChangedCallback
    }

    companion object {
        private const val DEGREES = 360f
        private const val TIME_FOR_CLICK = 100
    }
}
