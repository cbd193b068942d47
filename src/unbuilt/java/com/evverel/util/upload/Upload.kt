/*
 * Holds the settings for one upload and derives a width and height from the "<width>x<height>"
 * resolution string, giving 0 for both when that string is null or empty.
 */
package com.evverel.util.upload

import android.text.TextUtils

data class Upload(
    val serviceUrl: String?,

    val specs: String?,

    private val ratio: String?,

    private val targetResolution: String?,

    val requestId: Long,

    private val maxSize: Long,

    @get:JvmName("shouldResize")
    var shouldResize: Boolean
) {
    private val DEFAULT_RESOLUTION_VALUE = 0

    // targetResolution has the form "<width>x<height>"
    val resolutionWidth: Int
        get() = if (!TextUtils.isEmpty(targetResolution)) {
            // For "1280x720" the split gives ["1280", "720"], so the width is 1280.
            targetResolution!!.split("x").toTypedArray()[0].toInt()
        } else {
            DEFAULT_RESOLUTION_VALUE
        }

    val resolutionHeight: Int
        get() = if (!TextUtils.isEmpty(targetResolution)) {
            // The second part is the height, which is 720 in that example.
            targetResolution!!.split("x").toTypedArray()[1].toInt()
        } else {
            DEFAULT_RESOLUTION_VALUE
        }
}
