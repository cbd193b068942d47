/*
 * Gives BaseBottomSheet two entries, one for taking a photo and one for taking a video, each as an
 * icon plus a label.
 */
package com.evverel.answering

import com.evverel.R
import com.evverel.settings.BaseBottomSheet

class MediaTypePicker : BaseBottomSheet() {
    override fun setupItems() {
        setupItem(R.drawable.ic_camera_l, R.string.inbox_take_photo)
        setupItem(R.drawable.ic_video, R.string.inbox_take_video)
    }
}
