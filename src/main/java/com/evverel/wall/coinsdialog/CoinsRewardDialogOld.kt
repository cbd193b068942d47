/*
 * Closes this dialog by dismissing it whenever the close listener callback fires.
 */
package com.evverel.wall.coinsdialog

import com.evverel.features.wall.coinsdialog.CloseListener

import android.app.Dialog
import android.content.Context

class CoinsRewardDialogOld(context: Context) : Dialog(context), CloseListener {
    override fun onClose() {
        dismiss()
    }
}
