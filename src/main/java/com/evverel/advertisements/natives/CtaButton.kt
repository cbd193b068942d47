/*
 * A button that reads its icons and two colors from styled attributes, then animates its text,
 * icon tint and background so that foreground and background colors trade places when highlighted
 * and trade back when cleared. At rest the text and icons use the default CTA color on a
 * background in the highlight color. highlight, clear and clearImmediately all move between these
 * two states and update the isHighlighted flag, while setHighlightColor only swaps the color that
 * the next animation uses.
 */
package com.evverel.advertisements.natives

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration

class CtaButton : AppCompatButton, Highlightable {

    /**
     * This constructor does not call obtainCtaColor, so all three colors stay 0 and no drawables
     * are set.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        obtainCtaColor(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        obtainCtaColor(context, attrs, defStyle)
    }

    @ColorInt
    private var ctaColor: Int = 0

    @ColorInt
    private var ctaHighlightColor: Int = 0

    @ColorInt
    private var defaultCtaColor: Int = 0

    private var isHighlighted: Boolean = false

    override fun isHighlighted() = isHighlighted

    private fun obtainCtaColor(context: Context, attrs: AttributeSet, defStyle: Int) {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CtaTextView,
            defStyle,
            0
        )
        try {
            // Drawables are read by index from the CtaTextView styleable and passed in left, top,
            // right, bottom order; an attribute that is not set gives null, which leaves that side
            // without an icon.
            val startDrawable = a.getDrawable(3)
            val endDrawable = a.getDrawable(4)
            val topDrawable = a.getDrawable(5)
            val bottomDrawable = a.getDrawable(2)
            setCompoundDrawablesWithIntrinsicBounds(
                startDrawable,
                topDrawable,
                endDrawable,
                bottomDrawable
            )

            ctaColor =
                a.getColor(0, ResourcesCompat.getColor(resources, R.color.native_ad_cta, null))
            // The styled color is kept separately so that clear can return to it even after
            // setHighlightColor has replaced ctaColor.
            defaultCtaColor = ctaColor
            ctaHighlightColor = a.getColor(
                1,
                ResourcesCompat.getColor(resources, R.color.white, null)
            )

            // This sets the resting state: text and icons in the CTA color on a background in the
            // highlight color (white when the attribute is absent).
            setDrawableTintColor(defaultCtaColor)
            setTextColor(defaultCtaColor)
            setBackgroundColor(ctaHighlightColor)
        } finally {
            a.recycle()
        }
    }

    private fun setDrawableTintColor(@ColorInt color: Int) {
        val drawables = compoundDrawables
        // Each side that has a drawable gets the same tint, so the icons always match the text
        // color.
        for (drawable: Drawable? in drawables) {
            drawable?.let {
                val wrappedDrawable = DrawableCompat.wrap(it)
                DrawableCompat.setTint(wrappedDrawable, color)
            }
        }
    }

    override fun highlight() {
        animateImpression(ctaColor, ctaHighlightColor)
        // The flag turns true as soon as the animation starts, not when it ends.
        isHighlighted = true
    }

    /**
     * Passing toColor as the background start makes the background run from toColor back to
     * fromColor; with highlight, the background goes from the highlight color to ctaColor.
     */
    private fun animateImpression(@ColorInt fromColor: Int, @ColorInt toColor: Int) =
        animateImpression(fromColor, toColor, toColor)

    /**
     * The two animators run in opposite directions. Text and icons go fromColor to toColor while
     * the background goes backgroundFromColor to fromColor, so foreground and background trade colors.
     */
    private fun animateImpression(
        @ColorInt fromColor: Int,
        @ColorInt toColor: Int,
        @ColorInt backgroundFromColor: Int
    ) {
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                setTextColor(color)
                setDrawableTintColor(color)
            }
        }

        val background =
            ValueAnimator.ofObject(ArgbEvaluator(), backgroundFromColor, fromColor).apply {
                addUpdateListener { animator ->
                    setBackgroundColor(animator.animatedValue as Int)
                }
            }

        AnimatorSet().apply {
            playTogether(animator, background)
            // The set's duration applies to both animators, so the text and background reach their
            // end colors together.
            duration = AppConfiguration.instance().ctaAnimationDuration
            start()
        }
    }

    override fun clear() {
        // Text goes from the highlight color to the default color while the background goes from
        // ctaColor to the highlight color, which ends in the resting state set up in
        // obtainCtaColor.
        animateImpression(ctaHighlightColor, defaultCtaColor, ctaColor)
        isHighlighted = false
    }

    override fun clearImmediately() {
        setTextColor(defaultCtaColor)
        setDrawableTintColor(defaultCtaColor)
        setBackgroundColor(ctaHighlightColor)
        isHighlighted = false
    }

    override fun setHighlightColor(@ColorInt color: Int) {
        // The new color is not drawn yet; it becomes the target of the next highlight and the
        // background start of the next clear.
        ctaColor = color
    }

    override fun isVisible() = visibility == View.VISIBLE
}
