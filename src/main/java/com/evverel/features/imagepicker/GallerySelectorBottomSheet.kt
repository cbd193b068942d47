/*
 * Fills a bottom sheet with two entries, choose from library and take photo, added through the
 * base class's setupItem in that order.
 */
package com.evverel.features.imagepicker

import com.evverel.R
import com.evverel.features.settings.BaseBottomSheet

class GallerySelectorBottomSheet : BaseBottomSheet() {
    override fun setupItems() {
        setupItem(R.drawable.ic_gallery, R.string.inbox_choose_from_library)
        setupItem(R.drawable.ic_camera_l, R.string.inbox_take_photo)
    }
}
