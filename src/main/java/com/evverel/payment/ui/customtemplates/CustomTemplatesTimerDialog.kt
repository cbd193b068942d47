/*
 * Base dialog that runs an optional countdown in a shared timer layout and calls the subclass's
 * closeDialog when time runs out. A subclass calls initTimer once its view exists, and the timer
 * is cancelled in onDestroyView.
 */
package com.evverel.payment.ui.customtemplates

import android.os.CountDownTimer
import android.view.View
import androidx.fragment.app.DialogFragment
import com.evverel.databinding.DialogCustomTemaplatesTimerIncludeBinding
import com.evverel.model.domain.DialogInfo
import java.util.concurrent.TimeUnit

abstract class CustomTemplatesTimerDialog : DialogFragment() {

    private var countDownTimer: CountDownTimer? = null

    protected abstract fun closeDialog()

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }

    protected fun initTimer(timer: DialogInfo.TemplateData.Timer, viewBinding: DialogCustomTemaplatesTimerIncludeBinding) {
        // timer.time is in seconds; for example, 90 becomes 90000 ms.
        val millis = TimeUnit.SECONDS.toMillis(timer.time)
        viewBinding.timerLayout.visibility = View.VISIBLE
        viewBinding.timerText.text = timer.text
        viewBinding.timerTime.text = "⏱️ ${format(millis)}"
        // Counts down once per second and closes the dialog when time runs out
        countDownTimer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                viewBinding.timerTime.text = "⏱️ ${format(millisUntilFinished)}"
            }

            override fun onFinish() {
                closeDialog()
            }
        }.start()
    }

    /**
     * Hours are not wrapped; for example, 3725000 ms gives "01:02:05" and 100 hours gives
     * "100:00:00".
     */
    fun format(millis: Long): String =
        String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
            TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        )
}
