/*
 * Shows an alert with up to two buttons whose title, message, links, buttons and cancelability
 * come from SimpleDialogParams, which newInstance sets before the fragment is added. onCreate
 * closes the fragment when no params are present, and onCreateDialog builds the view from them.
 * onClick and onCancel pass button presses to the listener and report show, OK, cancel and dismiss
 * events to the BI tracker, but only when the params carry a screen label.
 */
package com.evverel.core.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.util.links.LinkBuilderHelper
import org.koin.android.ext.android.inject

class SimpleDialog : DialogFragment(), DialogInterface.OnClickListener {

    private var dialogParams: SimpleDialogParams? = null
    /**
     * Set through setListener in newInstance, which is why onClick dereferences it with !!.
     */
    private var listener: DialogActionListener? = null

    private val actionTrackerBI: ActionTrackerBI by inject()

    companion object {
        @JvmStatic
        fun newInstance(dialogParams: SimpleDialogParams): SimpleDialog {
            val dialog = SimpleDialog()
            dialog.setDialogParams(dialogParams)
            dialog.setListener(dialogParams.getListener())
            return dialog
        }
    }

    fun setDialogParams(dialogParams: SimpleDialogParams?) {
        this.dialogParams = dialogParams
    }

    /**
     * A null listener is replaced with DefaultDialogClickListener, so button clicks still have a
     * target.
     */
    private fun setListener(listener: DialogActionListener?) {
        this.listener = listener ?: DefaultDialogClickListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates has no params or listener to act on, so it closes
        // instead of showing.
        if (dialogParams == null) {
            showsDialog = false
            dismissAllowingStateLoss()
            return
        }
        isCancelable = dialogParams!!.getDialogType().isCancelable()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Relies on onCreate having turned showsDialog off when params were missing, so this
        // method is not reached in that case.
        val dialogType = dialogParams!!.getDialogType()

        // Inflated with no parent because the builder's setView attaches it to the dialog.
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_simple, null)
        val titleView = rootView.findViewById<AppCompatTextView>(R.id.simpleDialogTitle)
        val messageView = rootView.findViewById<AppCompatTextView>(R.id.simpleDialogMessage)

        if (dialogParams!!.hasTitle()) {
            titleView.text = dialogParams!!.getTitle(context)
        } else {
            titleView.visibility = View.GONE
        }

        if (dialogParams!!.hasMessage()) {
            messageView.text = dialogParams!!.getMessage(context)
        } else {
            messageView.visibility = View.GONE
        }

        if (dialogParams!!.getLinks() != null) {
            // The links array is spread into the vararg parameter of applyLinks, together with the
            // link listener.
            LinkBuilderHelper.getInstance().applyLinks(messageView, dialogParams!!.getLinkListener(), *dialogParams!!.getLinks())
        }

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(rootView)

        // A first-button resource id of zero or less gives a single-button dialog; for example, an
        // id of 0 adds no negative button.
        if (dialogType.getFirstButtonResId() > 0) {
            builder.setNegativeButton(dialogType.getFirstButtonResId(), this)
        }
        // The second button is added in every case as the positive button, which onClick maps to
        // onSecondAction.
        builder.setPositiveButton(dialogType.getSecondButtonResId(), this)

        // The show event is recorded while the dialog is being built, before it appears on screen.
        tryTrackShowToBI()

        return builder.create()
    }

    /**
     * Negative maps to the first action and positive to the second; the listener runs before
     * tracking, and any other button only dismisses.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                listener!!.onFirstAction()
                tryTrackActionCancelToBI()
            }
            DialogInterface.BUTTON_POSITIVE -> {
                listener!!.onSecondAction()
                tryTrackActionOkToBI()
            }
        }
        dialog.dismiss()
    }

    /**
     * Called on back press or an outside touch while cancelable, but not on button clicks, so BI
     * records dismiss separately from OK and cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        tryTrackActionDismissToBI()
    }

    /**
     * Tracking is opt-in: a dialog without a screen label sends no BI events.
     */
    private fun needTrackToBI(): Boolean {
        return dialogParams!!.hasScreenLabel()
    }

    private fun tryTrackShowToBI() {
        if (needTrackToBI()) {
            actionTrackerBI.trackDialogShow(dialogParams!!.getScreenLabel())
        }
    }

    private fun tryTrackActionOkToBI() {
        if (needTrackToBI()) {
            actionTrackerBI.trackActionOk(dialogParams!!.getScreenLabel())
        }
    }

    private fun tryTrackActionCancelToBI() {
        if (needTrackToBI()) {
            actionTrackerBI.trackActionCancel(dialogParams!!.getScreenLabel())
        }
    }

    private fun tryTrackActionDismissToBI() {
        if (needTrackToBI()) {
            actionTrackerBI.trackActionDismiss(dialogParams!!.getScreenLabel())
        }
    }

    /**
     * The first action maps to the negative button and the second to the positive one.
     */
    interface DialogActionListener {

        fun onFirstAction()

        fun onSecondAction()
    }
}
