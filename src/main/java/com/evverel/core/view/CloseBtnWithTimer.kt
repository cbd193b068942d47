/*
 * Shows a close button drawn as a progress bar that drains over five seconds, and reports either a
 * tap or the end of the countdown to an OnCloseButtonAction. The constructors inflate the layout
 * and wire the tap handler, startTimer begins the countdown, and detaching from the window cancels
 * it. A listener set after startTimer still gets callbacks, since both handlers read the field
 * when they fire.
 */
package com.evverel.core.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.evverel.R

class CloseBtnWithTimer : FrameLayout {

    private lateinit var progressBar: ProgressBar
    private var onCloseButtonAction: OnCloseButtonAction? = null
    private var countDownTimer: CountDownTimer? = null

    interface OnCloseButtonAction {
        fun onClick()
        fun onTimerEnds()
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun setOnCloseButtonAction(onCloseButtonAction: OnCloseButtonAction) {
        this.onCloseButtonAction = onCloseButtonAction
    }

    private fun init(context: Context) = with(LayoutInflater.from(context)) {
        inflate(R.layout.close_btn_with_timer_widget, this@CloseBtnWithTimer, true)
        progressBar = findViewById(R.id.closeBtnProgressBar)
        // The max equals the countdown length in milliseconds, so progress can take the remaining
        // time directly, while the secondary progress stays full behind it.
        progressBar.max = INTERVAL_MILLISECONDS
        progressBar.secondaryProgress = INTERVAL_MILLISECONDS
        progressBar.setOnClickListener {
            // The countdown stops before onClick runs, so onTimerEnds cannot also fire after a
            // tap.
            countDownTimer?.cancel()
            onCloseButtonAction?.onClick()
        }
    }

    fun startTimer() {
        // Cancelling the previous timer keeps repeated calls from running two countdowns that
        // would each report onTimerEnds.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(INTERVAL_MILLISECONDS.toLong(), TIMER_INTERVAL.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                // With ticks every 25 ms, the bar falls from about 5000 toward 0; for example,
                // 2500 ms left shows it half full.
                progressBar.progress = millisUntilFinished.toInt()
            }
            override fun onFinish() {
                onCloseButtonAction?.onTimerEnds()
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetachedFromWindow()
    }

    companion object {
        private const val INTERVAL_MILLISECONDS = 5 * 1000//5 sec
        private const val TIMER_INTERVAL = 25
    }
}
