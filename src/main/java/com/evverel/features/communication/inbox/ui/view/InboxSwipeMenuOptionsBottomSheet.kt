/*
 * Builds a bottom sheet menu whose block and report entries appear only when their flags are set.
 * The flags are read when setupItems runs, so they must be assigned before that.
 */
package com.evverel.features.communication.inbox.ui.view

import com.evverel.R
import com.evverel.features.settings.BaseBottomSheet

class InboxSwipeMenuOptionsBottomSheet: BaseBottomSheet() {

    var isBlockEnabled = false
    var isReportEnabled = false

    override fun setupItems() {
        if (isBlockEnabled) {
            setupItem(
                    R.drawable.ic_block,
                    R.string.profile_block,
                    BLOCK_ITEM_ID
            )
        }

        // Each flag is checked on its own, so both, one or neither entry is added; with both false
        // this adds no items.
        if (isReportEnabled) {
            setupItem(
                    R.drawable.ic_report,
                    R.string.report_report,
                    REPORT_ITEM_ID
            )
        }
    }


    companion object {
        const val BLOCK_ITEM_ID = 124
        const val REPORT_ITEM_ID = 125
        const val DELETE_ITEM_ID = 126
    }
}
