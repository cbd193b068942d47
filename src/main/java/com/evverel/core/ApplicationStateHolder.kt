/*
 * Two flags record that a camera or gallery intent is running, and appLooseFocus reports whether
 * either is set.
 */
package com.evverel.core

class ApplicationStateHolder {
    var isCameraIntentStarted = false
    var isGalleryIntentStarted = false

    /**
     * Clears only one flag per call, camera first, so when both are set it takes two calls to
     * clear them.
     */
    fun resetState() {
        if (isCameraIntentStarted) {
            isCameraIntentStarted = false
        } else if (isGalleryIntentStarted) {
            isGalleryIntentStarted = false
        }
    }

    fun appLooseFocus(): Boolean {
        return isCameraIntentStarted || isGalleryIntentStarted
    }
}
