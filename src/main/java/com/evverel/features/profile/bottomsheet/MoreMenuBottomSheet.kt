/*
 * Builds the overflow menu shown on a profile: an optional copy-link row, then Report, then Block
 * or Unblock depending on the user's current state. setupItems decides whether copy-link appears
 * and stores that in copyLinkShown, and the click handler reads the same flag to map row positions
 * onto actions.
 */
package com.evverel.features.profile.bottomsheet

import android.app.Dialog

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.reporting.BlockReportActivity
import com.evverel.features.settings.BaseBottomSheet
import com.evverel.model.domain.user.User

class MoreMenuBottomSheet(val user: User, val actionListener: MoreMenuActions) :
  BaseBottomSheet() {
  interface MoreMenuActions {
    fun copyUserProfileLinkToClipBoard()
    fun openReportingForType(type: BlockReportActivity.BlockReportType)
  }

  private var copyLinkShown = false

  override fun setupItems() {
    copyLinkShown = AppConfiguration.instance().isCopyLinkOtherProfileEnabled() && !user.isSelfProfile()
    if (copyLinkShown) {
      setupItem(R.string.share_s_copy_link_ext)
    }
    setupItem(R.string.report_report)
    setupItem(if (user.isBlocked()) R.string.settings_privacy_s_unblock else R.string.profile_block)
  }

  override fun setupDialog(dialog: Dialog, style: Int) {
    super.setupDialog(dialog, style)
    setOnBottomSheetItemClickListener(object :
      OnBottomSheetItemClickListener {
      override fun onClick(position: Int, id: Int) {
        // Without the copy-link row, Report sits at position 0, so adding 1 realigns it; e.g.
        // tapping position 1 then yields 2, the block action.
        when (if (copyLinkShown) position else position + 1) {
          0 -> actionListener.copyUserProfileLinkToClipBoard()
          1 -> actionListener.openReportingForType(BlockReportActivity.BlockReportType.USER_REPORT)
          // Block and Unblock share this row, so both open USER_BLOCK.
          2 -> actionListener.openReportingForType(BlockReportActivity.BlockReportType.USER_BLOCK)
        }
      }
    })
  }
}
