/*
 * Encodes a string as a QR code bitmap of the requested pixel size with ZXing. If encoding throws
 * a WriterException, it prints the stack trace and returns null.
 */
package com.evverel.features.social.qr

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

class QRHelper {

    fun createQRFor(text: String, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val hashMap = HashMap<EncodeHintType, Any>()
            // Shrinks the quiet zone around the code to one module, down from the writer's
            // default.
            hashMap[EncodeHintType.MARGIN] = 1
            bitmap = BarcodeEncoder().createBitmap(
                MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width,
                    height, hashMap)
            )
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        return bitmap
    }
}
