/*
 * Shows a short prompt asking the user to share an answer, through a generic More option or
 * through Twitter, Facebook or VK icons shown only when those networks are available. newInstance
 * stores the callback and share configuration as plain fields; onCreateDialog builds the share
 * helper and inflates the layout, and one ShareClickListener routes every icon tap. Each share tap
 * is recorded as a "YES" statistics event and each cancel as "NO", and both close the dialog with
 * state loss allowed. The view binding exists only between onCreateDialog and onDestroyView.
 */
package com.evverel.wall

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.ShareSettingsHelper
import com.evverel.core.view.slidingPanel.ShareConfiguration
import com.evverel.databinding.DialogShareAnswerBinding
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.social.share.ShareHelper
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager

/**
 *  Share answer short prompt Dialog fragment
 */
class ShareAnswerDialog :
    DialogFragment() {

    /**
     * A do-nothing callback, so tapping More before newInstance sets a real one has no effect.
     */
    private var callback : ShareAnswerDialogActionCallback = EmptyCallback()
    private val clickListener = ShareClickListener()

    /**
     * Assigned in onCreateDialog; shareConfiguration is assigned in newInstance and checked in
     * onCreate.
     */
    private lateinit var shareHelper : ShareHelper
    private lateinit var shareConfiguration: ShareConfiguration
    /**
     * Nullable so it can be dropped in onDestroyView.
     */
    private var viewBinding: DialogShareAnswerBinding? = null

    /**
     * share click listener action callback
     */
    interface ShareAnswerDialogActionCallback {
        fun onShare()
    }

    private inner class EmptyCallback : ShareAnswerDialogActionCallback {
        override fun onShare() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated by the system has lost its plain fields and cannot share.
        if (!::shareConfiguration.isInitialized) {
            // Turning off showsDialog keeps the fragment from building its dialog while it is
            // being dismissed.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    inner class ShareClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Only the four icon ids reach this listener; any other id would still be logged as
            // shared and dismissed.
            when (v.id) {
                R.id.sharePromptDialogMoreIcon -> callback.onShare()
                R.id.sharePromptDialogTwitterIcon -> shareHelper.tryToShareOnTwitter(shareConfiguration)
                R.id.sharePromptDialogFacebookIcon -> shareHelper.tryToShareOnFacebook(shareConfiguration)
                R.id.sharePromptDialogVkIcon -> shareHelper.tryToShareOnVK(shareConfiguration)
            }
            // Logged as shared for any icon tap, whatever the outcome of the share itself.
            trackShareMotivationPopupShared()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Callback and configuration are plain fields, not arguments, so they are lost if the system
     * recreates the fragment; onCreate then dismisses it.
     */
    companion object {
        @JvmStatic
        fun newInstance(callback: ShareAnswerDialogActionCallback, shareConfiguration: ShareConfiguration): ShareAnswerDialog {
            val dialog = ShareAnswerDialog()
            dialog.callback = callback
            dialog.shareConfiguration = shareConfiguration
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The host activity must be an OnResultSubscriptionActivity, or this cast throws.
        shareHelper = ShareHelper(lifecycleActivity as OnResultSubscriptionActivity)
        val dialog = AlertDialog
            .Builder(lifecycleActivity)

        viewBinding = DialogShareAnswerBinding.inflate(LayoutInflater.from(context))

        val view = viewBinding!!.root
        setupShareIconsVisibility(view)

        // The escaped character is passed as the format argument of the title string resource; the
        // body below does the same with its own string.
        viewBinding!!.shareAnswerTitle.text = String.format(
            getString(
                R.string.share_s_dialog_title,
                "\uD83E\uDD14"
            )
        )
        viewBinding!!.shareAnswerBody.text = String.format(
            getString(
                R.string.share_s_share_it,
                "\uD83D\uDC47"
            )
        )

        // All four icons share one listener, which tells them apart by view id.
        viewBinding!!.sharePromptDialogMoreIcon.setOnClickListener(clickListener)
        viewBinding!!.sharePromptDialogVkIcon.setOnClickListener(clickListener)
        viewBinding!!.sharePromptDialogFacebookIcon.setOnClickListener(clickListener)
        viewBinding!!.sharePromptDialogTwitterIcon.setOnClickListener(clickListener)
        // The cancel button logs "NO" itself, because dismissing the dialog does not trigger
        // onCancel.
        viewBinding!!.shareAnswerCancelBtn.setOnClickListener { dismissAllowingStateLoss(); trackShareMotivationPopupCanceled() }

        dialog.setView(view)
        return dialog.create()
    }

    /**
     * Show only social networks, if they are allowed in configuration and connected by user
     * @param root root view
     */
    private fun setupShareIconsVisibility(root: View) {
        // Facebook and VK need only a connected account, while Twitter also needs sharing enabled
        // in app configuration.
        viewBinding!!.sharePromptDialogFacebookIcon.visibility =
            if (ShareSettingsHelper.isFacebookConnected()) View.VISIBLE else View.GONE
        viewBinding!!.sharePromptDialogTwitterIcon.visibility =
            if (ShareSettingsHelper.isTwitterConnected && AppConfiguration.instance().isTwitterSharingEnabled) View.VISIBLE else View.GONE
        viewBinding!!.sharePromptDialogVkIcon.visibility =
            if (ShareSettingsHelper.isVkConnected) View.VISIBLE else View.GONE
    }

    /**
     * User picked a share option on share motivation popup
     */
    private fun trackShareMotivationPopupShared() {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.SHARING_MOTIVATION_POPUP, "YES")
    }

    /**
     * User clicked cancel button, or dialog was canceled
     */
    private fun trackShareMotivationPopupCanceled() {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.SHARING_MOTIVATION_POPUP, "NO")
    }

    /**
     * Called when the dialog is cancelled by back press or an outside touch, not when it is
     * dismissed in code.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        trackShareMotivationPopupCanceled()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view is not held.
        viewBinding = null
    }
}
