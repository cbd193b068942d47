/*
 * Holds one upload request's parameters and derives the target width and height from a "WxH"
 * resolution string, using 2048 for both when the string is empty.
 */
package com.evverel.model.domain.util.upload

import android.text.TextUtils

data class Upload(
    val serviceUrl: String,
    val specs: String,
    val ratio: String,
    val targetResolution: String,
    val requestId: Long,
    val maxSize: Long,
    var shouldResize: Boolean = false
) {
    val DEFAULT_RESOLUTION_VALUE = 2048

    fun shouldResize() = shouldResize

    /**
     * Splits on "x": "1080x720" gives width 1080 and height 720.
     */
    fun getResolutionWidth(): Int =
        if (!TextUtils.isEmpty(targetResolution)) targetResolution.split("x")[0].toInt() else DEFAULT_RESOLUTION_VALUE

    fun getResolutionHeight(): Int =
        if (!TextUtils.isEmpty(targetResolution)) targetResolution.split("x")[1].toInt() else DEFAULT_RESOLUTION_VALUE
}
