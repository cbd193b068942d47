/*
 * Builds the option labels for an image-choice dialog, so the list varies with whether viewing is
 * enabled and whether the device has a camera.
 */
package com.evverel.features.profile

import android.content.Context

import com.evverel.R
import com.evverel.core.dialog.BaseOptionsDialogConfiguration
import com.evverel.util.device.DeviceUtils

open class BackgroundOptionsConfiguration(context: Context) :
    BaseOptionsDialogConfiguration(context) {

    override val options: MutableList<String>
        get() {
            // A new list is built on each read, so a subclass that appends to it does not change
            // later reads.
            val options = ArrayList<String>()
            if (viewOptionEnabled) {
                options.add(getString(R.string.profile_image_view_image))
            }
            options.add(getString(R.string.inbox_choose_from_library))
            if (DeviceUtils.hasCameraAvailable(context)) {
                options.add(getString(R.string.inbox_take_photo))
            }
            return options
        }
}
