/*
 * Draws a blurred, semi-transparent rounded-rectangle outline in the daily bonus gradient start
 * color. The paint is configured once at construction, the rectangle is recomputed whenever the
 * view's size changes, and onDraw only strokes that rectangle.
 */
package com.evverel.features.dailybonus

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.evverel.R

class DailyBonusBlurredShadowView : View {

    private val radius = context.resources.getDimension(R.dimen.dailyBonusRewardRadius)

    private val progressShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        // Half the corner radius, read from the same dimension as radius above.
        strokeWidth = context.resources.getDimension(R.dimen.dailyBonusRewardRadius) / 2
        color = ContextCompat.getColor(context, R.color.dailyBonusGradientStart)
        maskFilter = BlurMaskFilter(BLURRED_SHADOW_SIZE, BlurMaskFilter.Blur.NORMAL)
    }

    constructor(context: Context) : super(context) {
        setUpView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUpView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUpView()
    }

    private val rect = RectF()

    private fun setUpView() {
        // BlurMaskFilter is applied by the software renderer, so the view draws into a software
        // layer to get the blur.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Set after the paint color, because setting a color also sets alpha; 135 of 255 is about
        // 53% opacity.
        progressShadowPaint.alpha = PAINT_ALPHA
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(rect, radius, radius, progressShadowPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val strokeWidth = progressShadowPaint.strokeWidth

        // Insetting by the full stroke width leaves half a stroke of room beyond the stroke's
        // outer edge for the blur; with w = 100 and a stroke of 8, the rect spans 8 to 92.
        rect.set(
            strokeWidth,
            strokeWidth,
            w - strokeWidth,
            h - strokeWidth
        )
    }

    companion object {
        private const val BLURRED_SHADOW_SIZE = 15f
        private const val PAINT_ALPHA = 135
    }
}
