/*
 * Draws a circular progress ring: a faint full circle as the track, then a blurred shadow arc and
 * a solid arc of the same sweep on top. setProgress turns a value out of 100 into degrees and
 * invalidates, setProgressColor tints both arcs, and the view keeps itself square. onSizeChanged
 * sizes the arc bounds from the shadow stroke width, so the strokes set in setUpView must be in
 * place before the first layout.
 */
package com.evverel.vipprogress.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.util.DimenUtils
import kotlin.math.min

class VipCircularProgressView : View {

    private val progressPaint: Paint
    private val progressShadowPaint: Paint
    private val backgroundPaint: Paint
    private var angle: Float = 0f
    private val rect: RectF = RectF()
    private var diameter: Float = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        progressShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            maskFilter = BlurMaskFilter(25f, BlurMaskFilter.Blur.NORMAL)
        }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.paleGray)
            alpha = 64 // 0.25f
        }
        setUpView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        progressShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            maskFilter = BlurMaskFilter(25f, BlurMaskFilter.Blur.NORMAL)
        }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.paleGray)
            alpha = 64 // 0.25f
        }
        setUpView()
    }

    private fun setUpView() {
        val progressWidth = DimenUtils.dipsToFloatPixels(PROGRESS_WIDTH)
        progressPaint.strokeWidth = progressWidth
        // The shadow stroke is 10 px wider than the arc and the track is 5 px narrower; updateRect
        // reads the shadow width for its padding.
        progressShadowPaint.strokeWidth = progressWidth + SHADOW_EXTRA_WIDTH
        backgroundPaint.strokeWidth = progressWidth - 5
        // BlurMaskFilter is not applied under hardware acceleration, so the view renders in
        // software for the shadow to show.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setProgress(progress: Float) {
        val progressAngle = calculateAngle(progress)
        angle = progressAngle
        invalidate()
    }

    fun setProgressColor(@ColorInt progressColor: Int) {
        progressPaint.color = progressColor
        progressShadowPaint.color = progressColor
        // Alpha is set after the color because setColor also replaces the alpha; the change shows
        // on the next draw.
        progressShadowPaint.alpha = ALPHA_PROGRESS_SHADOW
    }

    override fun onDraw(canvas: Canvas) {
        // The track is drawn first and the shadow before the solid arc, so the arc sits on top of
        // its own blur.
        drawCircle(FULL_ROUND_ANGLE, canvas, backgroundPaint)
        drawCircle(angle, canvas, progressShadowPaint)
        drawCircle(angle, canvas, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // Height is forced to the measured width, so the view's height follows its width.
        setMeasuredDimension(width, width) // make it round
    }

    override fun onSizeChanged(widthCurrent: Int, heightCurrent: Int, widthOld: Int, heightOld: Int) {
        diameter = min(widthCurrent, heightCurrent).toFloat()
        updateRect()
    }

    private fun updateRect() {
        val progressWidth = progressShadowPaint.strokeWidth
        // The arc is inset from every edge by the shadow stroke plus 10 px; with a 12 px progress
        // stroke the shadow is 22 px, the padding is 32, and a 200 px diameter gives bounds from
        // 32 to 168.
        val padding = progressWidth + PADDING_OFFSET
        val circleSize = diameter - padding
        rect.set(padding, padding, circleSize, circleSize)
    }

    private fun drawCircle(@FloatRange(from = 0.0, to = FULL_ROUND_ANGLE.toDouble()) angle: Float, canvas: Canvas, paint: Paint) {
        // The sweep always ends at 270 degrees, the top of the circle, and grows back from there:
        // an angle of 90 starts at 180, the left side, and runs clockwise up to the top.
        canvas.drawArc(rect, ANGLE_90_DEGREES - angle, angle, false, paint)
    }

    private fun calculateAngle(progress: Float): Float {
        // Each unit of progress is 3.6 degrees, so 25 gives 90 and 100 gives a full circle.
        return progress * (FULL_ROUND_ANGLE / MAX_PROGRESS)
    }

    companion object {
        private const val ANGLE_90_DEGREES = 270f
        private const val FULL_ROUND_ANGLE = 360f

        private const val ALPHA_PROGRESS_SHADOW = 115 // 0.45f

        private const val PADDING_OFFSET = 10
        private const val MAX_PROGRESS = 100
        private const val PROGRESS_WIDTH = 6f

        private const val SHADOW_EXTRA_WIDTH = 10
    }
}
