/*
 * Turns a dialog type, listener and optional screen label into SimpleDialogParams, then shows a
 * SimpleDialog through FragmentUtils, tagged with the type's name, so every entry point shares one
 * display path.
 */
package com.evverel.core.dialog

import androidx.fragment.app.FragmentActivity
import com.evverel.util.FragmentUtils

class DialogManager {
    @JvmOverloads
    fun showDialog(activity: FragmentActivity, dialogType: SimpleDialogType, listener: SimpleDialog.DialogActionListener, screenLabel: String = "") {
        val params = SimpleDialogParams(dialogType)
        params.setListener(listener)
        params.setScreenLabel(screenLabel)
        showDialog(activity, params)
    }

    fun showDialog(activity: FragmentActivity, dialogParams: SimpleDialogParams) {
        val fragmentManager = activity.supportFragmentManager
        FragmentUtils.showFragmentAllowingStateLoss(fragmentManager, SimpleDialog.newInstance(dialogParams), dialogParams.getDialogType().name)
    }

    /**
     * Sets no screen label, and a null listener is allowed here; SimpleDialog then falls back to
     * its default click listener.
     */
    fun showActivationUserDialog(activity: FragmentActivity, listener: SimpleDialog.DialogActionListener?) {
        val params = SimpleDialogParams(SimpleDialogType.ACTIVATE_ACCOUNT)
        params.setListener(listener)
        showDialog(activity, params)
    }
}
