/*
 * A compound view that inflates a layout holding the circular ring, a value label, a goal label
 * and a status container, then fills them from a VipProgressItem. applyVipProgressItem sets the
 * labels and computes a percentage capped at 100, which it either applies at once or animates from
 * zero. It then picks the ring color: one fixed color for completed items, otherwise the color of
 * the item's type. During animation, the status container shows only once the ring reaches 100,
 * and the optional listener is notified on the final frame.
 */
package com.evverel.features.vipprogress.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.evverel.R
import com.evverel.extensions.setVisible
import com.evverel.features.vipprogress.adapter.VipProgressAnimationListener
import com.evverel.features.vipprogress.adapter.VipProgressType
import com.evverel.model.domain.vipprogress.VipProgressItem

import kotlin.math.min

class VipProgressWidget : FrameLayout {
    private lateinit var progressView: VipCircularProgressView
    private lateinit var valueView: AppCompatTextView
    private lateinit var goalView: AppCompatTextView
    private lateinit var statusContainer: FrameLayout
    var animationListenerVip: VipProgressAnimationListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Every constructor runs this before any setter can be called, because the lateinit views are
     * assigned only here.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.vip_progress_widget, this, true)
        progressView = findViewById(R.id.vipProgressCircularProgressView)
        valueView = findViewById(R.id.vipProgressValue)
        goalView = findViewById(R.id.vipProgressGoal)
        statusContainer = findViewById(R.id.vipProgressStatusContainer)
    }

    /**
     *  Applies the data of the given item to the widget.
     *  @param vipProgressItem The domain object that hold all the data needed
     *  @param animate by default is false
     */
    fun applyVipProgressItem(vipProgressItem: VipProgressItem, animate: Boolean = false) {
        valueView.text = getFormattedProgressValue(vipProgressItem.progress)
        goalView.text = getFormattedGoalValue(vipProgressItem.goal)

        val progressInPercentage = getProgressInPercentage(vipProgressItem)
        if (animate) {
            // Reset to zero first, so the ring does not keep showing the earlier value while the
            // animation waits out its start delay.
            progressView.setProgress(0F)
            animateProgress(progressInPercentage)
            // Hidden here and revealed by the animation frames only if they reach 100.
            statusContainer.setVisible(false)
        } else {
            progressView.setProgress(progressInPercentage)
            statusContainer.setVisible(vipProgressItem.isCompleted())
        }

        val vipProgressType = VipProgressType.getProgressTypeByName(vipProgressItem.type)
        val progressColor: Int = if (vipProgressItem.isCompleted()) {
            ContextCompat.getColor(context, R.color.forestLight)
        } else {
            ContextCompat.getColor(context, vipProgressType!!.colorResId)
        }

        // setProgressColor does not invalidate; in the non-animated path, the setProgress call
        // above has already scheduled the draw that picks up this color.
        progressView.setProgressColor(progressColor)
    }

    /**
     * Example: 30 of a goal of 40 gives 75, and 50 of 40 gives 125, capped to 100. A zero goal
     * gives infinity, capped to 100, unless progress is also zero, which gives NaN.
     */
    private fun getProgressInPercentage(item: VipProgressItem) =
        min(item.progress * 100F / item.goal, MAX_PROGRESS_PERCENTAGE_VALUE)

    /**
     * Counts above 999 show as the fixed text, so 1000 shows "999+" while 999 shows "999".
     */
    private fun getFormattedProgressValue(value: Int) =
        if (value > 999) MAX_FORMATTED_PROGRESS_VALUE else value.toString()

    /**
     * For example, a goal of 40 gives " /40", with the leading space.
     */
    private fun getFormattedGoalValue(value: Int) = String.format(GOAL_FORMAT, value)

    private fun animateProgress(toProgress: Float) {
        ValueAnimator.ofFloat(0f, toProgress).apply {
            interpolator = AccelerateDecelerateInterpolator()
            // Starts 500 ms after the call, then runs for 600 ms while easing in and out.
            duration = 600L
            startDelay = 500L
            addUpdateListener {
                val value = it.animatedValue as Float
                progressView.setProgress(value)
                // True only on a frame whose value is exactly 100, which needs a target of 100;
                // any lower target leaves the status hidden.
                statusContainer.setVisible(value == MAX_PROGRESS_PERCENTAGE_VALUE)

                // The finish callback runs on the final frame, the one whose fraction is exactly 1,
                // so a zero target does not report it on every frame.
                if (it.animatedFraction == 1f) {
                    animationListenerVip?.onAnimationFinish()
                }
            }
        }.start()
    }

    companion object {
        const val MAX_FORMATTED_PROGRESS_VALUE = "999+"
        const val GOAL_FORMAT = " /%d"
        const val MAX_PROGRESS_PERCENTAGE_VALUE = 100F
    }
}
