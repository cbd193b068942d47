/*
 * Bottom sheet that lists two capture options, taking a photo and taking a video, each given an
 * icon and a label.
 */
package com.evverel.features.answering

import com.evverel.R
import com.evverel.features.settings.BaseBottomSheet

class MediaTypePicker : BaseBottomSheet() {

    override fun setupItems() {
        setupItem(R.drawable.ic_camera_l, R.string.inbox_take_photo)
        setupItem(R.drawable.ic_video, R.string.inbox_take_video)
    }
}
