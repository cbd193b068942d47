/*
 * Bottom sheet with two actions, replace and remove, for previewed media. A tapped row is sent to
 * MediaPreviewActions by its position, so the click handling depends on the order in which the
 * rows are added.
 */
package com.evverel.features.asking.media

import android.app.Dialog
import com.evverel.R
import com.evverel.features.settings.BaseBottomSheet

class MediaPreviewBottomSheet(
    val actionListener: MediaPreviewActions
) : BaseBottomSheet() {

    /**
     * Replace becomes position 0 and remove becomes position 1, matching the when branches below.
     */
    override fun setupItems() {
        setupItem(R.string.profile_question_media_replace)
        setupItem(R.string.profile_question_media_remove)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        setOnBottomSheetItemClickListener(object : OnBottomSheetItemClickListener {
            override fun onClick(position: Int, itemId: Int) {
                // Dispatch uses position and ignores itemId. Positions other than 0 and 1 do
                // nothing.
                when (position) {
                    0 -> actionListener.onReplace()
                    1 -> actionListener.onRemove()
                }
            }

        })
    }

    interface MediaPreviewActions {

        fun onReplace()
        fun onRemove()

    }
}
