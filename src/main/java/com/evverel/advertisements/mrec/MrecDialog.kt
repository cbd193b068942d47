/*
 * Shows an MREC ad from MrecManager in a full-screen dialog that the back key cannot close. After
 * onCreate reads the dialog type, the layout step takes one of three paths. A cached ad counts as
 * loaded at once. An ad that is still loading shows a spinner with a 5-second auto-dismiss and
 * waits for the manager's load callback. In every other case a spinner runs with a 2-second
 * auto-dismiss. Every exit goes through dismissAllowingStateLoss, which also clears the manager
 * and cancels the pending auto-dismiss.
 */
package com.evverel.advertisements.mrec

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.view.CloseBtnWithTimer
import com.evverel.core.view.RoundedCornersFrameLayout
import com.evverel.extensions.setVisible
import com.evverel.util.log.Logger
import org.koin.android.ext.android.getKoin

class MrecDialog : DialogFragment() {

    private val mrecManager: MrecManager by lazy {
        getKoin().get<MrecManager>()
    }

    private lateinit var closeButton: CloseBtnWithTimer
    /**
     * Posted on the root view to close the dialog after a timeout; it returns early once the
     * fragment has no context.
     */
    private var autoHideAnimationRunnable: Runnable? = Runnable {
        context ?: return@Runnable
        dismissAllowingStateLoss()
    }

    private lateinit var dialogType: MrecDialogType
    private lateinit var mrecContainer: RoundedCornersFrameLayout
    private lateinit var progressView: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogTypeOrdinal: Int? = arguments?.getInt(EXTRA_DIALOG_TYPE)
        // The type is passed as an enum ordinal, so the order of the MrecDialogType entries must
        // stay fixed; arguments must be set, as newInstance does, or the !! throws.
        dialogType = MrecDialogType.values()[dialogTypeOrdinal!!]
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
        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    private fun handleBackPress() {
        // Consumes only the back key's ACTION_UP event; other keys and actions return false and
        // are handled normally.
        dialog?.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP
        }
    }

    private val onMrecViewActionListener = object : MrecManager.OnMrecViewClickListener {
        override fun onMrecClicked() {
            dismissAllowingStateLoss()
        }
    }

    private val onMrecLoadListener = object : MrecManager.OnMrecLoadListener {
        override fun onMrecLoaded() {
            Logger.d("MrecManager", "MrecDialog.onMrecLoaded: closeButton.isInitialized = ${::closeButton.isInitialized}")
            // Acts only once applyLayout has bound the close button; a load reported before that
            // point is ignored here.
            if (::closeButton.isInitialized) {
                hideProgress()
                // Cancels the pending auto-dismiss, so a loaded ad stays up until the close
                // button's timer ends or the button is tapped.
                clearAutoHideAnimation()
                closeButton.startTimer()
                mrecManager.onMrecWasShown()
            }
        }

        override fun onMrecLoadFailed() {
            Logger.d("MrecManager", "MrecDialog.onMrecLoadFailed: runAutoHideAnimation")
            // A failed load schedules the same dismissal to run 2 seconds later.
            runAutoHideAnimation(AUTO_HIDE_PERIOD_NO_AD)
        }
    }

    @Suppress("ClickableViewAccessibility")
    private fun applyLayout(view: View) {
        closeButton = view.findViewById<CloseBtnWithTimer>(R.id.dialogMrecCloseBtn).apply {
            setOnCloseButtonAction(object : CloseBtnWithTimer.OnCloseButtonAction {
                override fun onTimerEnds() {
                    dismissAllowingStateLoss()
                }

                override fun onClick() {
                    dismissAllowingStateLoss()
                }
            })
        }
        mrecContainer = view.findViewById(R.id.dialogMrecContainer)
        progressView = view.findViewById(R.id.dialogMrecProgress)
        // The ad view, its container and the close button are made visible only when the manager
        // already holds a view.
        val mrecView = mrecManager.getMrecView()
        if (mrecView != null) {
            mrecContainer.addView(mrecView)
            mrecContainer.setVisible(true)
            closeButton.setVisible(true)
        }
        mrecManager.onMrecViewActionListener = onMrecViewActionListener
        Logger.d("MrecManager", "MrecDialog.applyLayout: mrecManager.hasCachedMrec() = ${mrecManager.hasCachedMrec()}, mrecManager.isLoadingInProgress() = ${mrecManager.isLoadingInProgress()}")
        if (mrecManager.hasCachedMrec()) {
            onMrecLoadListener.onMrecLoaded()
        } else if (mrecManager.isLoadingInProgress()) {
            showProgress()
            runAutoHideAnimation(AUTO_HIDE_PERIOD_LOADING_AD)
            mrecManager.onMrecLoadListener = onMrecLoadListener
        } else {
            showProgress()
            Logger.d("MrecManager", "MrecDialog.applyLayout: runAutoHideAnimation")
            runAutoHideAnimation(AUTO_HIDE_PERIOD_NO_AD)
        }
        // QUESTION replaces the title with the question-sent text and hides the description;
        // ANSWER keeps the layout's own text.
        if (dialogType == MrecDialogType.QUESTION) {
            val title = view.findViewById<TextView>(R.id.dialogMrecTitle)
            val description = view.findViewById<AppCompatTextView>(R.id.dialogMrecDescription)
            description.setVisible(false)
            title.text = getString(R.string.profile_question_sent_successfully)
        }
    }

    private fun runAutoHideAnimation(delayForHideAnimation: Long) {
        // Uses the fragment's view, so nothing is scheduled while the fragment has no view.
        view?.postDelayed(autoHideAnimationRunnable, delayForHideAnimation)
    }

    private fun clearAutoHideAnimation() {
        view?.removeCallbacks(autoHideAnimationRunnable)
        autoHideAnimationRunnable = null
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Runs on every exit (ad click, timer end, close tap or auto-hide), so the manager is
        // cleared and the timeout is cancelled each time.
        mrecManager.clear()
        clearAutoHideAnimation()
    }

    enum class MrecDialogType {
        QUESTION, ANSWER
    }

    private fun showProgress() {
        if(::progressView.isInitialized) progressView.setVisible(true)
    }

    private fun hideProgress() {
        if(::progressView.isInitialized) progressView.setVisible(false)
    }

    companion object {
        private const val EXTRA_DIALOG_TYPE = "dialog_type"
        private const val AUTO_HIDE_PERIOD_NO_AD: Long = 2000L
        private const val AUTO_HIDE_PERIOD_LOADING_AD: Long = 5000L
        const val TAG = "MrecDialog"

        @JvmStatic
        fun newInstance(type: MrecDialogType): MrecDialog {
            return MrecDialog().apply {
                arguments = Bundle().apply { putInt(EXTRA_DIALOG_TYPE, type.ordinal) }
            }
        }
    }
}
