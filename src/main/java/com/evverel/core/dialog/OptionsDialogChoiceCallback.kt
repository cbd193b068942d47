/*
 * Five argument-less callbacks, one for each option an implementer must handle.
 */
package com.evverel.core.dialog

interface OptionsDialogChoiceCallback {
    fun onCameraRequested()
    fun onGalleryRequested()
    fun onMoodChangeRequested()
    fun onVideoRequested()
    fun onPreviewRequested()
}
