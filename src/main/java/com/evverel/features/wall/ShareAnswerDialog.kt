/*
 * Dialog that asks the user to share an answer, either on a connected social network or through a
 * callback from the caller, and logs a YES or NO statistics event. It must be created through
 * newInstance, which stores the callback and share configuration in plain fields. onCreate
 * dismisses any instance that lacks the configuration. onCreateDialog inflates the binding, shows
 * icons only for connected networks and gives every icon one shared ShareClickListener. Any icon
 * click logs YES and dismisses the dialog, while the Cancel button or a cancel logs NO.
 */
package com.evverel.features.wall

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.configuration.local.ShareSettingsHelper
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.view.slidingPanel.ShareConfiguration
import com.evverel.databinding.DialogShareAnswerBinding
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.share.ShareHelper

class ShareAnswerDialog : DialogFragment() {
    /**
     * Defaults to a no-op, so the More icon does nothing unless newInstance supplies a real
     * callback.
     */
    private var callback: ShareAnswerDialogActionCallback = EmptyCallback()
    private var _viewBinding: DialogShareAnswerBinding? = null
    /**
     * Non-null accessor that is valid only from onCreateDialog until onDestroyView. Reading it
     * outside that window throws.
     */
    private val viewBinding get() = _viewBinding!!
    private val clickListener = ShareClickListener()
    private lateinit var shareConfiguration: ShareConfiguration
    private lateinit var shareHelper: ShareHelper

    interface ShareAnswerDialogActionCallback {
        fun onShare()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated by the system has lost its plain fields and cannot share.
        if (!::shareConfiguration.isInitialized) {
            // Turning off showsDialog stops the fragment from trying to show a dialog while it is
            // being dismissed.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The host activity must be an OnResultSubscriptionActivity, or this cast throws.
        shareHelper = ShareHelper(activity as OnResultSubscriptionActivity)
        val dialog = AlertDialog.Builder(activity)
        _viewBinding = DialogShareAnswerBinding.inflate(LayoutInflater.from(context))
        val dialogView = viewBinding.root
        setupShareIconsVisibility(dialogView)

        viewBinding.shareAnswerTitle.text = String.format(getString(R.string.share_s_dialog_title, "\uD83E\uDD14"))
        viewBinding.shareAnswerBody.text = String.format(getString(R.string.share_s_share_it, "\uD83D\uDC47"))

        viewBinding.sharePromptDialogMoreIcon.setOnClickListener(clickListener)
        viewBinding.sharePromptDialogVkIcon.setOnClickListener(clickListener)
        viewBinding.sharePromptDialogFacebookIcon.setOnClickListener(clickListener)
        viewBinding.sharePromptDialogTwitterIcon.setOnClickListener(clickListener)
        // Dismissing through this button does not go through onCancel, so NO is logged here
        // directly. onCancel logs it for other cancellations, such as a back press.
        viewBinding.shareAnswerCancelBtn.setOnClickListener {
            dismissAllowingStateLoss()
            trackShareMotivationPopupCanceled()
        }
        dialog.setView(dialogView)
        return dialog.create()
    }

    /**
     * Each network icon appears only when its account is connected. Twitter also needs sharing
     * enabled in AppConfiguration.
     */
    private fun setupShareIconsVisibility(view: View) {
        val helper = ShareSettingsHelper.INSTANCE
        viewBinding.sharePromptDialogFacebookIcon.visibility = if (helper.isFacebookConnected) View.VISIBLE else View.GONE
        viewBinding.sharePromptDialogTwitterIcon.visibility =
            if (helper.isTwitterConnected && AppConfiguration.instance().isTwitterSharingEnabled)
                View.VISIBLE else View.GONE
        viewBinding.sharePromptDialogVkIcon.visibility = if (helper.isVkConnected) View.VISIBLE else View.GONE
    }

    inner class ShareClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The More icon hands off to the caller's callback instead of ShareHelper. Whichever
            // icon is tapped, the event is logged as YES and the dialog closes.
            when (v.id) {
                R.id.sharePromptDialogFacebookIcon -> shareHelper.tryToShareOnFacebook(shareConfiguration)
                R.id.sharePromptDialogTwitterIcon -> shareHelper.tryToShareOnTwitter(shareConfiguration)
                R.id.sharePromptDialogVkIcon -> shareHelper.tryToShareOnVK(shareConfiguration)
                R.id.sharePromptDialogMoreIcon -> callback.onShare()
            }
            trackShareMotivationPopupShared()
            dismissAllowingStateLoss()
        }
    }

    private fun trackShareMotivationPopupShared() {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.SHARING_MOTIVATION_POPUP, "YES")
    }

    private fun trackShareMotivationPopupCanceled() {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.SHARING_MOTIVATION_POPUP, "NO")
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        trackShareMotivationPopupCanceled()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so it does not outlive the dialog's view.
        _viewBinding = null
    }

    private inner class EmptyCallback : ShareAnswerDialogActionCallback {
        override fun onShare() {
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(callback: ShareAnswerDialogActionCallback, shareConfiguration: ShareConfiguration): ShareAnswerDialog {
            // The arguments live in fields rather than a Bundle, so they are lost when the system
            // recreates the fragment; onCreate handles that case.
            val shareDialog = ShareAnswerDialog()
            shareDialog.callback = callback
            shareDialog.shareConfiguration = shareConfiguration
            return shareDialog
        }
    }
}
