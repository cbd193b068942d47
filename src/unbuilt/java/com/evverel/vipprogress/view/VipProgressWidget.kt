/*
 * Shows a VipProgressItem as a circular progress ring with a value label, a goal label and a
 * completion status container. Both constructors inflate the layout and bind the child views
 * before anything else runs. applyVipProgressItem sets the labels, turns progress and goal into a
 * percentage capped at 100, and either sets the ring directly or animates it from zero. It colours
 * the ring by completion or by type, and the animation tells animationListenerVip when it reaches
 * its last frame.
 */
package com.evverel.vipprogress.view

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
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.vipprogress.adapter.VipProgressAnimationListener
import com.evverel.vipprogress.adapter.VipProgressType
import kotlin.math.min

class VipProgressWidget : FrameLayout {

    /**
     * Called from the animator's final frame; when null, nothing is notified.
     */
    var animationListenerVip: VipProgressAnimationListener? = null

    private lateinit var progressView: VipCircularProgressView
    private lateinit var valueView: AppCompatTextView
    private lateinit var goalView: AppCompatTextView
    private lateinit var statusContainer: FrameLayout

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Must run before applyVipProgressItem, because the lateinit view fields are only assigned
     * here.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.vip_progress_widget, this, true)

        progressView = findViewById(R.id.vipProgressCircularProgressView)
        valueView = findViewById(R.id.vipProgressValue)
        goalView = findViewById(R.id.vipProgressGoal)
        statusContainer = findViewById(R.id.vipProgressStatusContainer)
    }

    fun applyVipProgressItem(vipProgressItem: VipProgressItem, shouldAnimate: Boolean = false) {

        valueView.text = getFormattedProgressValue(vipProgressItem.progress)
        goalView.text = getFormattedGoalValue(vipProgressItem.goal)

        // Progress is capped at 100; the progress and goal labels show the raw numbers.
        val progressInPercentage = getProgressInPercentage(vipProgressItem)

        if (shouldAnimate) {
            // Restarts from an empty ring. The status stays hidden until the animation reaches
            // 100.
            progressView.setProgress(0f)
            animateProgress(progressInPercentage)
            statusContainer.setVisible(false)
        } else {
            progressView.setProgress(progressInPercentage)
            statusContainer.setVisible(vipProgressItem.isCompleted)
        }

        // Looked up on every call, although its colour is used only when the item is not
        // completed.
        val progressType = VipProgressType.getProgressTypeByName(vipProgressItem.type)

        val color =
            if (vipProgressItem.isCompleted) ContextCompat.getColor(context, R.color.forestLight)
            else ContextCompat.getColor(context, progressType!!.colorResId)

        progressView.setProgressColor(color)
    }

    private fun getProgressInPercentage(vipProgressItem: VipProgressItem): Float {
        // Example: progress 30 with goal 40 gives 75. Progress 50 with goal 40 gives 125, which is
        // capped to 100.
        val percentage = vipProgressItem.progress * 100f / vipProgressItem.goal
        return min(percentage, 100f)
    }

    /**
     * Example: 1200 shows as "999+", 999 shows as "999".
     */
    private fun getFormattedProgressValue(progress: Int): String =
        if (progress > 999) "999+" else progress.toString()

    /**
     * Example: a goal of 40 shows as " /40", which is placed after the value label.
     */
    private fun getFormattedGoalValue(goal: Int): String = String.format(" /%d", goal)

    private fun animateProgress(progress: Float) {
        // The value animates from 0 up to the capped percentage, so it reaches 100 only when the
        // fill is full.
        val valueAnimator = ValueAnimator.ofFloat(0f, progress)
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        // The fill starts after a 500 ms delay and lasts 600 ms.
        valueAnimator.duration = 600
        valueAnimator.startDelay = 500

        valueAnimator.addUpdateListener {
            val currentProgress: Float = it.animatedValue as Float
            progressView.setProgress(currentProgress)
            // With a target below 100, the status stays hidden for the whole animation.
            statusContainer.setVisible(currentProgress == 100f)

            // Exact float comparison works because only the animator's final frame reports a
            // fraction of exactly 1.
            if (it.animatedFraction == 1f) {
                animationListenerVip?.onAnimationFinish()
            }
        }

        // Each call starts its own animator, which drives the ring and the status from its update
        // listener.
        valueAnimator.start()
    }
}
