/*
 * Fills a bottom sheet with two entries through the base class's setupItem: choose from the
 * library, and take a photo.
 */
package com.evverel.imagepicker

import com.evverel.R
import com.evverel.settings.BaseBottomSheet

class GallerySelectorBottomSheet : BaseBottomSheet() {

    override fun setupItems() {
        setupItem(R.drawable.ic_gallery, R.string.inbox_choose_from_library)
        setupItem(R.drawable.ic_camera_l, R.string.inbox_take_photo)
    }

}
