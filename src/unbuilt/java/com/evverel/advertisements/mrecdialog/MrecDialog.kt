/*
 * Full-screen, non-cancelable dialog that shows a cached medium rectangle ad from MrecManager
 * behind a timed close button, or closes itself after two seconds when no ad is cached. Its type
 * travels as an enum ordinal in the arguments, written by newInstance and read in onCreate.
 */
package com.evverel.advertisements.mrecdialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.view.CloseBtnWithTimer
import com.evverel.core.view.RoundedCornersFrameLayout
import com.evverel.extensions.setVisible
import com.mopub.mobileads.MrecManager
import org.koin.android.ext.android.inject

class MrecDialog : DialogFragment() {

    private lateinit var mrecContainer: RoundedCornersFrameLayout

    private val mrecManager: MrecManager by inject()

    private lateinit var dialogType: MrecDialogType

    /**
     * Dismisses the dialog when the ad is clicked; it is registered with the manager only once an
     * ad is displayed.
     */
    private val onMrecViewActionListener = object : MrecManager.OnMrecViewClickListener{
        override fun onMrecClicked() {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws only when arguments are absent; a missing key reads as 0, which maps to
        // QUESTION.
        dialogType = MrecDialogType.values()[arguments?.getInt(DIALOG_TYPE_ARG)!!]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_mrec, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        handleBackPress()
        applyLayout(view)
    }

    override fun onStart() {
        super.onStart()
        // Set after super.onStart, which shows the dialog, so the window fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun handleBackPress() {
        // Returns true for back key-up events, consuming them, so back does not close the dialog.
        dialog?.setOnKeyListener { _, keyCode, event ->
            event != null &&
                event.action == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    private fun applyLayout(view: View) {
        val closeBtnWithTimer = view.findViewById<CloseBtnWithTimer>(R.id.dialogMrecCloseBtn)
        closeBtnWithTimer.setOnCloseButtonAction(object : CloseBtnWithTimer.OnCloseButtonAction {
            override fun onTimerEnds() {
                dismissAllowingStateLoss()
            }

            override fun onClick() {
                dismissAllowingStateLoss()
            }
        })
        mrecContainer = view.findViewById(R.id.dialogMrecContainer)
        // The !! below relies on this check; onMrecWasShown runs last, once the view, timer and
        // click listener are in place.
        if (mrecManager.hasCachedMrec()) {
            val mrecView = mrecManager.getMrecView()!!
            mrecContainer.addView(mrecView)
            setVisible(mrecContainer, true)
            setVisible(closeBtnWithTimer, true)
            closeBtnWithTimer.startTimer()
            mrecManager.setOnMrecViewActionListener(onMrecViewActionListener)
            mrecManager.onMrecWasShown()
        } else {
            // Without an ad the dialog still opens, then closes itself after 2000 ms.
            runAutoHideAnimation()
        }
        // The QUESTION variant hides the description and swaps in the question-sent title; ANSWER
        // keeps the layout's text.
        if (dialogType == MrecDialogType.QUESTION) {
            val title = view.findViewById<AppCompatTextView>(R.id.dialogMrecTitle)
            val description = view.findViewById<AppCompatTextView>(R.id.dialogMrecDescription)
            setVisible(description, false)
            title.text = getString(R.string.profile_question_sent_successfully)
        }
    }

    private fun runAutoHideAnimation() {
        view?.postDelayed({
            // The callback can fire after the fragment is detached, when context is null, so it
            // dismisses only while attached.
            if(context != null) {
                dismissAllowingStateLoss()
            }
        },2000)
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Timer end, close click, ad click and auto-hide all close through this override, so each
        // of them also triggers the cache cleanup.
        mrecManager.clearCacheIfNeed()
    }

    enum class MrecDialogType {
        QUESTION,
        ANSWER
    }

    companion object {

        private const val DIALOG_TYPE_ARG = "dialog_type"

        fun newInstance(dialogType: MrecDialogType): MrecDialog {
            val mrecDialog = MrecDialog()
            mrecDialog.arguments = Bundle().also {
                it.putInt(DIALOG_TYPE_ARG, dialogType.ordinal)
            }
            return mrecDialog
        }
    }
}
