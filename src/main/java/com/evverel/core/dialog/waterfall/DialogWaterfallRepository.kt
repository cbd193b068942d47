/*
 * Contract for reporting that a waterfall dialog was shown, using its DialogInfo.
 */
package com.evverel.core.dialog.waterfall

import com.evverel.model.domain.DialogInfo

interface DialogWaterfallRepository {
    fun sendDialogWasShown(dialogInfo: DialogInfo)
}
