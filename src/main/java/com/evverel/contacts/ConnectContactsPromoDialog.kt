/*
 * Shows a promo dialog for connecting contacts and reports its show, ok, cancel and dismiss events
 * to ActionTrackerBI, all under "cta_contacts". The positive button also notifies an optional
 * callback set through withActionCallback. skipTrackDismiss links the button listeners to
 * onDismiss, so a closing made by a button is tracked as ok or cancel and not also as a dismiss.
 */
package com.evverel.contacts

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.DialogFragment

import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI

import org.koin.android.ext.android.inject

class ConnectContactsPromoDialog : DialogFragment() {

    private val actionTrackerBI: ActionTrackerBI by inject()
    /**
     * Set by both button listeners before they call dismiss(); if it is still false when onDismiss
     * runs, the dialog was closed without either button.
     */
    private var skipTrackDismiss = false
    /**
     * Optional: when null, the positive button still tracks and dismisses but notifies no one. It
     * can be written only through withActionCallback.
     */
    var callback: ConnectContactsPromoActionCallback? = null
        private set

    /**
     * Returns this so the call can be chained onto construction, e.g.
     * ConnectContactsPromoDialog().withActionCallback(cb).
     */
    fun withActionCallback(callback: ConnectContactsPromoActionCallback): ConnectContactsPromoDialog {
        this.callback = callback
        return this
    }

    /**
     * The listener properties are declared below but are initialized when the fragment is
     * constructed, so they are non-null here. The show event is tracked each time a dialog is
     * created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        val viewInflated = LayoutInflater.from(context).inflate(R.layout.connect_contacts_promo_dialog, null)
        viewInflated.findViewById<View>(R.id.positive_button_connect_contacts).setOnClickListener(connectContactsPromoPositiveClick)
        viewInflated.findViewById<View>(R.id.negative_button_connect_contacts).setOnClickListener(connectContactsPromoNegativeClick)
        builder.setView(viewInflated)
        actionTrackerBI.trackDialogShow("cta_contacts")
        return builder.create()
    }

    /**
     * Calls the callback before tracking ok. skipTrackDismiss must be set before dismiss() so that
     * onDismiss skips the dismiss event.
     */
    private val connectContactsPromoPositiveClick = View.OnClickListener {
        callback?.onConnectContactsPromoPositiveClick()
        actionTrackerBI.trackActionOk("cta_contacts")
        skipTrackDismiss = true
        dismiss()
    }

    /**
     * Follows the positive path without the callback: it tracks cancel and suppresses the dismiss
     * event.
     */
    private val connectContactsPromoNegativeClick = View.OnClickListener {
        actionTrackerBI.trackActionCancel("cta_contacts")
        skipTrackDismiss = true
        dismiss()
    }

    /**
     * The base class handles the dismissal first; the tracking check runs after it.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        // Dismissal through the buttons is already tracked as ok/cancel
        if (!skipTrackDismiss) {
            actionTrackerBI.trackActionDismiss("cta_contacts")
        }
    }

    interface ConnectContactsPromoActionCallback {
        fun onConnectContactsPromoPositiveClick()
    }
}
