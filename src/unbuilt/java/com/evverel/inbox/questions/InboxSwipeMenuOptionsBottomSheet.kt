/*
 * Bottom sheet offering up to three swipe-menu options for an inbox item. Each setter turns one
 * option on, and setupItems adds only the options turned on, so a sheet with no setter called adds
 * no items.
 */
package com.evverel.inbox.questions

import com.evverel.R
import com.evverel.settings.BaseBottomSheet

class InboxSwipeMenuOptionsBottomSheet : BaseBottomSheet() {

    private var isSendToFriendsEnabled = false
    private var isBlockEnabled = false
    private var isReportEnabled = false

    /**
     * Items are always added in the same order: send to friends, block, then report.
     */
    override fun setupItems() {
        if (isSendToFriendsEnabled) {
            setupItem(
                R.drawable.ic_reask_black, R.string.wall_answer_menu_forward_question,
                SEND_TO_FRIENDS_OPTIONS_MENU_ITEM_KEY
            )
        }
        if (isBlockEnabled) {
            setupItem(
                R.drawable.ic_block, R.string.profile_block,
                BLOCK_OPTIONS_MENU_ITEM_KEY
            )
        }
        if (isReportEnabled) {
            setupItem(
                R.drawable.ic_report, R.string.report_report,
                REPORT_OPTIONS_MENU_ITEM_KEY
            )
        }
    }

    fun setSendToFriendsEnabled(enabled: Boolean) {
        isSendToFriendsEnabled = enabled
    }

    fun setBlockEnabled(enabled: Boolean) {
        isBlockEnabled = enabled
    }

    fun setReportEnabled(enabled: Boolean) {
        isReportEnabled = enabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each key is passed to setupItem with its item and is distinct, so the picked option can be
     * told apart.
     */
    companion object {
        const val SEND_TO_FRIENDS_OPTIONS_MENU_ITEM_KEY = 123
        const val BLOCK_OPTIONS_MENU_ITEM_KEY = 124
        const val REPORT_OPTIONS_MENU_ITEM_KEY = 125
    }
}
