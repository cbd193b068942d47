/*
 * Shows a short confirmation dialog whose title comes from newInstance, then dismisses it
 * automatically. The window background is transparent and uses its own animation style. Because
 * the dialog cannot be cancelled, the delayed close runnable posted in applyLayout is what removes
 * it.
 */
package com.evverel.features.social.instagram.sharestories.question

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.evverel.R

class QuestionSentDialog : DialogFragment() {
    /**
     * Closing with state loss allowed keeps the timed dismiss from throwing if it fires after the
     * host has saved its state.
     */
    private val closeRunnable: Runnable = Runnable { dismissAllowingStateLoss() }

    private lateinit var itemView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        itemView = inflater.inflate(R.layout.question_sent_dialog, container)
        return itemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps do not close the dialog, which leaves the timer as the way
        // it closes.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        applyLayout()
    }

    private fun applyLayout() {
        // requireArguments throws when there are no arguments, and newInstance always sets them.
        itemView.findViewById<TextView>(R.id.questionSentTitle).text =
            requireArguments().getString(TITLE_TEXT)

        // The close runs CLOSE_DELAY milliseconds (1.5 s) after layout.
        view?.postDelayed(closeRunnable, CLOSE_DELAY)
    }

    companion object {
        private const val CLOSE_DELAY = 1500L
        private const val TITLE_TEXT = "titleText"

        @JvmStatic
        fun newInstance(titleText: String): QuestionSentDialog {
            val args = Bundle().apply {
                putString(TITLE_TEXT, titleText)
            }

            return QuestionSentDialog().apply {
                arguments = args
            }
        }
    }
}
