/*
 * Offers the same library and camera entries as the plain gallery sheet. A third Giphy entry is
 * added only when the app configuration enables the Giphy photo poll flag.
 */
package com.evverel.imagepicker

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.settings.BaseBottomSheet

class PPGallerySelectorBottomSheet : BaseBottomSheet() {

    override fun setupItems() {
        setupItem(R.drawable.ic_gallery, R.string.inbox_choose_from_library)
        setupItem(R.drawable.ic_camera_l, R.string.inbox_take_photo)

        // The flag is read from AppConfiguration each time setupItems runs.
        if (AppConfiguration.instance().isGiphyPhotoPollEnabled) {
            setupItem(R.drawable.ic_giphy, R.string.inbox_take_giphy)
        }
    }

}
