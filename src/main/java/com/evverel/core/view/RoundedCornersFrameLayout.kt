/*
 * Clips its children to a rectangle whose corners can each be rounded or square. The radius and
 * per-corner flags come from XML attributes at construction. onSizeChanged turns them into a path,
 * and dispatchDraw clips child drawing to that path. A radius of zero or less turns clipping off,
 * so without attributes nothing is clipped until setRadius is called with a positive value.
 */
package com.evverel.core.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.text.BidiFormatter
import android.util.AttributeSet
import android.widget.FrameLayout
import com.evverel.R

open class RoundedCornersFrameLayout : FrameLayout {

    private var radius: Int = 0
    private val path: Path = Path()
    private var roundTopLeft: Boolean = true
    private var roundTopRight: Boolean = true
    private var roundBottomRight: Boolean = true
    private var roundBottomLeft: Boolean = true

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Calls onSizeChanged directly with the unchanged width and height, so the path is rebuilt for
     * the new radius at once.
     */
    fun setRadius(radius: Int) {
        this.radius = radius
        onSizeChanged(width, height, width, height)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.RoundedCornersFrameLayout, defStyleAttr, 0)
            // Each flag defaults to true, so any corner not set in XML is rounded. The RTL check
            // runs only here, from the default locale, so a later locale change does not swap the
            // corners.
            this.radius = typedArray.getDimensionPixelSize(4, 0)
            // In RTL layouts the corners are mirrored horizontally
            if (BidiFormatter.getInstance().isRtlContext) {
                this.roundTopLeft = typedArray.getBoolean(3, true)
                this.roundTopRight = typedArray.getBoolean(2, true)
                this.roundBottomRight = typedArray.getBoolean(0, true)
                this.roundBottomLeft = typedArray.getBoolean(1, true)
            } else {
                this.roundTopLeft = typedArray.getBoolean(2, true)
                this.roundTopRight = typedArray.getBoolean(3, true)
                this.roundBottomRight = typedArray.getBoolean(1, true)
                this.roundBottomLeft = typedArray.getBoolean(0, true)
            }
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The path is built here, from the radius and size at this moment; setRadius rebuilds it
        // for the current size.
        if (radius > 0) {
            path.reset()
            makeRoundedPath()
            path.close()
        }
    }

    /**
     * Fills the eight radii as x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, which addRoundRect expects. For example, radius 16 with only the top corners
     * rounded gives 16,16,16,16,0,0,0,0. The rectangle spans the current width and height.
     */
    private fun makeRoundedPath() {
        val corners = FloatArray(8)

        if (roundTopLeft) {
            corners[0] = radius.toFloat()
            corners[1] = radius.toFloat()
        } else {
            corners[0] = 0f
            corners[1] = 0f
        }

        if (roundTopRight) {
            corners[2] = radius.toFloat()
            corners[3] = radius.toFloat()
        } else {
            corners[2] = 0f
            corners[3] = 0f
        }

        if (roundBottomRight) {
            corners[4] = radius.toFloat()
            corners[5] = radius.toFloat()
        } else {
            corners[4] = 0f
            corners[5] = 0f
        }

        if (roundBottomLeft) {
            corners[6] = radius.toFloat()
            corners[7] = radius.toFloat()
        } else {
            corners[6] = 0f
            corners[7] = 0f
        }
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()),
                corners, Path.Direction.CW)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The canvas state is saved before clipping and restored after the children draw, so the
        // clip does not affect anything the canvas draws afterwards.
        if (radius > 0) {
            val checkPoint: Int? = canvas.save()
            canvas.clipPath(path)
            super.dispatchDraw(canvas)
            checkPoint?.let { canvas.restoreToCount(checkPoint) }
        } else {
            super.dispatchDraw(canvas)
        }
    }
}
