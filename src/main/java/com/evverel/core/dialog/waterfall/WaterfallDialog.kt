/*
 * Implemented by dialogs that expose the DialogInfo describing them.
 */
package com.evverel.core.dialog.waterfall

import com.evverel.model.domain.DialogInfo

interface WaterfallDialog {
    val dialogInfo: DialogInfo
}
