/*
 * Draws a string in bold white, centred in a bitmap the size of the view, flips that bitmap left
 * to right and sets it as the view's background. setCoins does nothing until the view has a
 * nonzero width and height, so callers must call it after layout.
 */
package com.evverel.core.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.evverel.R

class MirroredTextView(context: Context?) : View(context) {
    fun setCoins(text: String) {
        if (width == 0 || height == 0) return

        val cordWidth = width
        val cordHeight = height
        val tempBitmap = Bitmap.createBitmap(cordWidth, cordHeight, Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(tempBitmap)

        val bounds = Rect()
        val cordPaint = Paint()
        cordPaint.apply {
            color = ContextCompat.getColor(context, R.color.white)
            textSize = resources.getDimension(R.dimen.coin_text_size)
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }

        // A new canvas's clip bounds cover the whole bitmap, so these give the view's own width
        // and height.
        tempCanvas.getClipBounds(bounds)

        val heightText = bounds.height()
        val widthText = bounds.width()

        cordPaint.textAlign = Paint.Align.LEFT
        cordPaint.getTextBounds(text, 0, text.length, bounds)

        // Centres the measured text box; for example, a 200-wide view and a 60-wide box with left
        // 2 give x = 100 - 30 - 2 = 68.
        val x = widthText / 2f - bounds.width() / 2f - bounds.left
        val y = heightText / 2f + bounds.height() / 2f - bounds.bottom
        val matrix = Matrix()
        // A negative x-scale mirrors left to right when createBitmap applies the matrix to the
        // whole image.
        matrix.preScale(-1f, 1f)

        tempCanvas.drawText(text, x, y, cordPaint)

        val mirrorBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.width, tempBitmap.height, matrix, false)
        // The mirrored result is a separate bitmap, so the unflipped one can be freed here.
        tempBitmap.recycle()

        background = BitmapDrawable(resources, mirrorBitmap)
    }
}
