/*
 * Implements SelfieActionCallback with handlers that do nothing, so uploads and skips are ignored.
 */
package com.evverel.selfie

import android.graphics.Bitmap

class EmptySelfieCallback : SelfieActionCallback {

    override fun uploadImage(bitmap: Bitmap) {
    }

    override fun skip() {
    }
}
