/*
 * Declares the two outcomes a selfie flow reports: uploading a bitmap, or skipping.
 */
package com.evverel.selfie

import android.graphics.Bitmap

interface SelfieActionCallback {
    fun uploadImage(image: Bitmap)
    fun skip()
}
