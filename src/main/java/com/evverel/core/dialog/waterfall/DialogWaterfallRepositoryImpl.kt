/*
 * Reports a shown dialog by wrapping its DialogInfo in a DialogShownRequest and executing it.
 */
package com.evverel.core.dialog.waterfall

import com.evverel.model.domain.DialogInfo
import com.evverel.network.request.dialog.DialogShownRequest

class DialogWaterfallRepositoryImpl : DialogWaterfallRepository {

    override fun sendDialogWasShown(dialogInfo: DialogInfo) {
        DialogShownRequest(dialogInfo).execute()
    }
}
