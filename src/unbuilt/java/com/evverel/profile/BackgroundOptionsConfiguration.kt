/*
 * Builds the option labels for a photo-picking dialog, including only the entries that currently
 * apply.
 */
package com.evverel.profile

import android.content.Context
import com.evverel.R
import com.evverel.core.dialog.BaseOptionsDialogConfiguration
import com.evverel.util.device.DeviceUtils

open class BackgroundOptionsConfiguration(context: Context) : BaseOptionsDialogConfiguration(context) {

    /**
     * Order varies: the view entry appears only when viewOptionEnabled is set and the camera entry
     * only when a camera is available, so with neither the list holds a single item.
     */
    override fun getOptions(): MutableList<String> = mutableListOf<String>()
        .also {
            if (viewOptionEnabled) {
                it.add(getString(R.string.profile_image_view_image))
            }
            it.add(getString(R.string.inbox_choose_from_library))
            if (DeviceUtils.hasCameraAvailable(context)) {
                it.add(getString(R.string.inbox_take_photo))
            }
        }
}
