/*
 * Draws a circular progress ring from three stacked arcs: a faint full circle as the track, a
 * wider blurred arc as a glow, and the progress arc on top. Each progress arc ends at the top of
 * the circle, so it grows counter-clockwise from there. setProgress turns a 0–100 value into a
 * sweep angle and invalidates, while onSizeChanged derives the inset rect that onDraw draws into.
 * The three constructors build the same paints and then call setUpView for stroke widths and the
 * software layer.
 */
package com.evverel.features.vipprogress.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat

import com.evverel.R
import com.evverel.util.DimenUtils

class VipCircularProgressView : View {

    companion object {
        private const val startAngle = 270F
        private const val maxAngle = 360F
        private const val maxProgress = 100
    }

    private val rect = RectF()
    private val progressPaint: Paint
    private val progressShadowPaint: Paint
    private val backgroundPaint: Paint

    /**
     * Smaller side of the last reported size; until onSizeChanged runs, the rect stays zero-sized.
     */
    private var diameter: Float = 0.toFloat()
    /**
     * Sweep in degrees, from 0 to 360 while progress stays within its declared 0–100 range.
     */
    private var angle: Float = 0.toFloat()

    constructor(context: Context) : super(context) {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        progressShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            maskFilter = BlurMaskFilter(25F, BlurMaskFilter.Blur.NORMAL)
        }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.paleGray)
            // Alpha 64 out of 255 leaves the track about a quarter opaque.
            alpha = 64
        }
        setUpView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        progressShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            maskFilter = BlurMaskFilter(25F, BlurMaskFilter.Blur.NORMAL)
        }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.paleGray)
            alpha = 64
        }
        setUpView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        progressShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            maskFilter = BlurMaskFilter(25F, BlurMaskFilter.Blur.NORMAL)
        }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.paleGray)
            alpha = 64
        }
        setUpView()
    }

    private fun setUpView() {
        val progressWidth = DimenUtils.dipsToFloatPixels(6F)
        progressPaint.strokeWidth = progressWidth
        // The +10 and -5 are added in pixels after the dip conversion, so the glow is always 10 px
        // wider and the track 5 px narrower than the progress stroke.
        progressShadowPaint.strokeWidth = progressWidth + 10
        backgroundPaint.strokeWidth = progressWidth - 5

        // Draws this view through a software layer, the path in which the shadow paint's blur mask
        // is applied.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setProgress(@FloatRange(from = 0.0, to = 100.0) progress: Float) {
        this.angle = calculateAngle(progress)
        invalidate()
    }

    fun setProgressColor(progressColor: Int) {
        this.progressPaint.color = progressColor
        this.progressShadowPaint.color = progressColor
        // Setting the color also resets the paint's alpha, so the alpha of 115 (about 45%) has to
        // come after it. There is no invalidate here, so the new color appears on the next redraw.
        this.progressShadowPaint.alpha = 115
    }

    /**
     * Later draws paint over earlier ones, so the glow lies over the track and under the sharp
     * progress arc.
     */
    override fun onDraw(canvas: Canvas) {
        // draw background
        drawCircle(maxAngle, canvas, backgroundPaint)
        // draw shadow
        drawCircle(angle, canvas, progressShadowPaint)
        // draw progress
        drawCircle(angle, canvas, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // Forces a square whose side is the measured width, whatever height was measured.
        setMeasuredDimension(width, width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Taking the smaller side keeps the circle inside the view even when a parent imposes a
        // non-square size.
        diameter = Math.min(w, h).toFloat()
        updateRect()
    }

    private fun updateRect() {
        // Insets by the widest stroke plus 10 px so the blurred glow, centered on the arc path, is
        // not clipped. Example: with a 22 px shadow stroke in a 200 px view, the padding is 32 and
        // the rect spans 32 to 168.
        val padding = progressShadowPaint.strokeWidth + 10
        rect.set(padding, padding, diameter - padding, diameter - padding)
    }

    private fun drawCircle(angle: Float, canvas: Canvas, paint: Paint) {
        // Starting at startAngle - angle and sweeping clockwise by angle ends every arc at 270°,
        // the top. For example, an angle of 90 draws from 180° (left) up to the top.
        canvas.drawArc(rect, startAngle - angle, angle, false, paint)
    }

    private fun calculateAngle(progress: Float): Float {
        // 3.6 degrees per percent: 25 gives 90 and 100 gives the full 360. The value is not
        // clamped.
        return maxAngle / maxProgress * progress
    }
}
