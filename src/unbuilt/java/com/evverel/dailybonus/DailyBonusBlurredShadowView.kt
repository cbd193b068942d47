/*
 * Draws a blurred, semi-transparent rounded outline used as a glow behind a daily bonus reward
 * cell. The paint is built once with width, colour and blur. setUpView then switches the view to a
 * software layer and lowers the alpha, and onSizeChanged sizes the rectangle that onDraw strokes.
 */
package com.evverel.dailybonus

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

    private val radius: Float = context.resources.getDimension(R.dimen.dailyBonusRewardRadius)

    private val progressShadowPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = context.resources.getDimension(R.dimen.dailyBonusRewardRadius) / 2
            color = ContextCompat.getColor(context, R.color.dailyBonusGradientStart)
            maskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)
        }

    private val rect = RectF()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUpView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUpView()
    }

    private fun setUpView() {
        // BlurMaskFilter is not applied under hardware acceleration, so this view renders in
        // software to keep the blur.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Alpha 135 out of 255, roughly half opacity.
        progressShadowPaint.alpha = 135
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(rect, radius, radius, progressShadowPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Insetting by the full stroke width on every side keeps the stroke and part of its blur
        // inside the view: a 200 px wide view with a 10 px stroke gets a rect from 10 to 190.
        rect.set(
            progressShadowPaint.strokeWidth,
            progressShadowPaint.strokeWidth,
            (w - progressShadowPaint.strokeWidth),
            (h - progressShadowPaint.strokeWidth)
        )
    }
}
