/*
 * Shows a bottom sheet with a block item, a report item, both or none, chosen by two flags.
 * setupItems reads both flags when it runs, so the setters take effect only if called before it.
 */
package com.evverel.communication.inbox.ui.view

import com.evverel.R
import com.evverel.settings.BaseBottomSheet

class InboxSwipeMenuOptionsBottomSheet : BaseBottomSheet() {
    private var isBlockEnabled = false
    private var isReportEnabled = false

    override fun setupItems() {
        if (isBlockEnabled) {
            setupItem(R.drawable.ic_profile_settings_block, R.string.profile_block, 124)
        }
        if (isReportEnabled) {
            setupItem(R.drawable.ic_settings_report, R.string.report_report, 125)
        }
    }

    fun setBlockEnabled(isBlockEnabled: Boolean) {
        this.isBlockEnabled = isBlockEnabled
    }

    fun setReportEnabled(isReportEnabled: Boolean) {
        this.isReportEnabled = isReportEnabled
    }

    companion object
}
