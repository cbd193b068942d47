/*
 * Builds the overflow menu rows for another user's profile and turns taps on them into calls on
 * the host's MoreMenuActions. setupItems adds the optional copy-link row, then report, then block
 * or unblock. The click listener works out the row from the tapped position using the same rule,
 * so both must stay in step.
 */
package com.evverel.profile.bottomsheet

import android.app.Dialog

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.model.domain.user.User
import com.evverel.reporting.BlockReportActivity
import com.evverel.settings.BaseBottomSheet

class MoreMenuBottomSheet(
    private val user: User,
    val actionListener: MoreMenuActions
) : BaseBottomSheet() {

    interface MoreMenuActions {
        fun copyUserProfileLinkToClipBoard()
        fun openReportingForType(type: BlockReportActivity.BlockReportType)
    }

    override fun setupItems() {
        // The copy-link row appears only when the feature flag is on and the profile is not the
        // viewer's own. Because rows are added in order, this decides whether report sits at
        // position 0 or 1.
        if (AppConfiguration.instance().isCopyLinkOtherProfileEnabled && !user.isSelfProfile) {
            setupItem(R.string.share_s_copy_link_ext)
        }
        setupItem(R.string.report_report)
        // Only the label changes with the blocked state; the row stays at the last position either
        // way.
        when (user.isBlocked) {
            true -> setupItem(R.string.settings_privacy_s_unblock)
            else -> setupItem(R.string.profile_block)
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        setOnBottomSheetItemClickListener(object : OnBottomSheetItemClickListener {
            override fun onClick(position: Int, id: Int) {
                // When the copy-link row is absent, the position is shifted by one so that the
                // cases line up. For example, without that row a tap on report arrives as position
                // 0 and becomes 1. This condition must match the one in setupItems.
                when (if (AppConfiguration.instance().isCopyLinkOtherProfileEnabled && !user.isSelfProfile) position else position + 1) {
                    0 ->
                        actionListener.copyUserProfileLinkToClipBoard()
                    1 ->
                        actionListener.openReportingForType(BlockReportActivity.BlockReportType.USER_REPORT)
                    // The block and unblock labels both lead here and both open USER_BLOCK
                    // reporting.
                    2 ->
                        actionListener.openReportingForType(BlockReportActivity.BlockReportType.USER_BLOCK)
                }
            }
        })
    }
}
