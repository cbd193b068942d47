/*
 * Builds a bottom sheet that shows send-to-friends, block and report rows, each only if its setter
 * turned it on. All three flags default to off. Rows are added in that fixed order, and the flags
 * are read only when setupItems runs.
 */
package com.evverel.inbox

import com.evverel.R
import com.evverel.settings.BaseBottomSheet

class InboxSwipeMenuOptionsBottomSheet : BaseBottomSheet() {

	private var isSendToFriendsEnabled: Boolean = false
	private var isBlockEnabled: Boolean = false
	private var isReportEnabled: Boolean = false

	override fun setupItems() {
		if(isSendToFriendsEnabled) {
			setupItem(R.drawable.ic_send_to_friend, R.string.inbox_send_to_friends)
		}

		if(isBlockEnabled) {
			setupItem(R.drawable.ic_block, R.string.inbox_list_view_block_button)
		}

		if(isReportEnabled) {
			setupItem(R.drawable.ic_report, R.string.inbox_list_view_report_button)
		}
	}

	fun setSendToFriendsEnabled(sendToFriendsEnabled: Boolean) {
		isSendToFriendsEnabled = sendToFriendsEnabled
	}

	fun setBlockEnabled(blockEnabled: Boolean) {
		isBlockEnabled = blockEnabled
	}

	fun setReportEnabled(reportEnabled: Boolean) {
		isReportEnabled = reportEnabled
	}
}
