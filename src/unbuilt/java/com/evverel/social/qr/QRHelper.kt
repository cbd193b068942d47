/*
 * Renders a string into a QR code bitmap of the requested width and height, using the ZXing writer
 * and encoder.
 */
package com.evverel.social.qr

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder

class QRHelper {
    fun createQRFor(text: String, width: Int, height: Int): Bitmap? {
        return try {
            val hintMap: MutableMap<EncodeHintType?, Int?> = HashMap()
            // A margin of 1 keeps a thin quiet zone around the code, narrower than the writer's
            // default.
            hintMap[EncodeHintType.MARGIN] = 1
            val bitMatrix: BitMatrix = MultiFormatWriter().encode(
                    text,
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    hintMap
            )

            BarcodeEncoder().createBitmap(bitMatrix)
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }
    }
}
