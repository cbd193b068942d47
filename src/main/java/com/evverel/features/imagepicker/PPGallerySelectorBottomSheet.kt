/*
 * Adds the same library and camera entries as the plain gallery selector, then an optional third
 * entry.
 */
package com.evverel.features.imagepicker

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.settings.BaseBottomSheet

class PPGallerySelectorBottomSheet : BaseBottomSheet() {

    override fun setupItems() {
        setupItem(R.drawable.ic_gallery, R.string.inbox_choose_from_library)
        setupItem(R.drawable.ic_camera_l, R.string.inbox_take_photo)
        // The third entry is added only while this configuration flag is on.
        if (AppConfiguration.instance().isGiphyPhotoPollEnabled) {
            setupItem(R.drawable.ic_giphy, R.string.inbox_take_giphy)
        }
    }
}
