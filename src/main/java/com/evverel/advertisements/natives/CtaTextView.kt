/*
 * Gives a native ad call-to-action text view colors it can swap with an animation. Construction
 * reads the compound drawables and two colors from styled attributes. It then shows the text and
 * drawable tint in the CTA color over a background in the highlight color. highlight() cross-fades
 * the text to the highlight color and the background to the CTA color. clear() fades back, and
 * clearImmediately() snaps back without animating; the highlighted flag changes as soon as an
 * animation starts, not when it ends.
 */
package com.evverel.advertisements.natives

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration

class CtaTextView : AppCompatTextView, Highlightable {
    /**
     * Color restored by clear and clearImmediately; set once at construction and never changed by
     * setHighlightColor.
     */
    private var defaultCtaColor: Int = 0

    /**
     * Start color of the highlight animation; equals defaultCtaColor at first and is replaced by
     * setHighlightColor.
     */
    private var ctaColor: Int = 0

    private var ctaHighlightColor: Int = 0

    private var highlighted = false

    override fun isHighlighted(): Boolean = highlighted

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        obtainCtaColor(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        obtainCtaColor(context, attrs, defStyleAttr)
    }

    private fun obtainCtaColor(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CtaTextView, defStyleAttr, 0)
        try {
            val leftDrawable = typedArray.getDrawable(3)
            val rightDrawable = typedArray.getDrawable(4)
            val bottomDrawable = typedArray.getDrawable(2)
            val topDrawable = typedArray.getDrawable(5)
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable)

            // Falls back to the native_ad_cta color resource when the attribute is absent, as the
            // highlight color falls back to the white resource.
            ctaColor = typedArray.getColor(0, ResourcesCompat.getColor(resources, R.color.native_ad_cta, null))
            defaultCtaColor = ctaColor
            ctaHighlightColor = typedArray.getColor(1, ResourcesCompat.getColor(resources, R.color.white, null))

            setDrawableTintColor(defaultCtaColor)
            setTextColor(defaultCtaColor)
            setBackgroundColor(ctaHighlightColor)
        } finally {
            typedArray.recycle()
        }
    }

    private fun setDrawableTintColor(color: Int) {
        // Tints every non-null compound drawable; sides without a drawable are skipped.
        with(compoundDrawables) {
            forEach { drawable ->
                drawable?.let {
                    val drawableWrap = DrawableCompat.wrap(drawable)
                    drawableWrap?.let { DrawableCompat.setTint(it, color) }
                }
            }
        }
    }

    override fun highlight() {
        animateImpression(ctaColor, ctaHighlightColor)
        highlighted = true
    }

    private fun animateImpression(from: Int, to: Int) {
        val animatorText = ValueAnimator.ofObject(ArgbEvaluator(), from, to)
        animatorText.addUpdateListener {
            val color = it.animatedValue as Int
            setTextColor(color)
            setDrawableTintColor(color)
        }
        // The background runs the opposite way from the text, so at the end the two colors have
        // traded places.
        val animatorBg = ValueAnimator.ofObject(ArgbEvaluator(), to, from)
        animatorBg.addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorText, animatorBg)
        animatorSet.duration = AppConfiguration.instance().ctaAnimationDuration
        animatorSet.start()
    }

    override fun clear() {
        // Returns to defaultCtaColor rather than ctaColor, so a color set through
        // setHighlightColor is only used as the start of the next highlight.
        animateImpression(ctaHighlightColor, defaultCtaColor)
        highlighted = false
    }

    override fun clearImmediately() {
        setTextColor(defaultCtaColor)
        setDrawableTintColor(defaultCtaColor)
        setBackgroundColor(ctaHighlightColor)
        highlighted = false
    }

    override fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    override fun setHighlightColor(color: Int) {
        ctaColor = color
    }
}
