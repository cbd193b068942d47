package com.evverel.answering.gallery

/**
 * What a tap in the gallery grid asks for: the camera entry, or the image now selected in the
 * adapter.
 */
interface OnItemActionListener {
    fun onCameraOpenAction()
    fun onImageSelected()
}
