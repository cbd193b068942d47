/*
 * A frame layout that inflates its own layout and spins the cube image three full turns, switching
 * direction between runs. Both animators are built once at construction and target the inflated
 * cube image. startAnimation picks one of them by a flag that stopAnimation flips, so each stop
 * followed by a start reverses the next spin.
 */
package com.evverel.features.asking

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import com.evverel.databinding.SuggestionQuestionButtonBinding
import kotlin.jvm.JvmOverloads

class SuggestionQuestionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var _viewBinding: SuggestionQuestionButtonBinding? = null
    private val viewBinding get() = _viewBinding!!
    private val forwardAnimation: ObjectAnimator
    private val reverseAnimation: ObjectAnimator
    /**
     * Starts true, so the first start plays 0 to 1080 degrees; after one stop, the next start runs
     * 1080 back to 0.
     */
    private var shouldPlayForwardAnimation = true

    init {
        _viewBinding = SuggestionQuestionButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        // Animators need the inflated binding, so they are built right after it
        forwardAnimation = getAnimation(true)
        reverseAnimation = getAnimation(false)
    }

    fun startAnimation() {
        if (shouldPlayForwardAnimation) forwardAnimation.start()
        else reverseAnimation.start()
    }

    fun stopAnimation() {
        shouldPlayForwardAnimation = !shouldPlayForwardAnimation
    }

    private fun getAnimation(forward: Boolean): ObjectAnimator {
        val animation = if (forward) {
            // 1080 degrees is three full turns; each direction lasts 1000 ms and speeds up toward
            // its end.
            ObjectAnimator.ofFloat(viewBinding.cubeImage, "rotation", 0F, 1080F)
        } else {
            ObjectAnimator.ofFloat(viewBinding.cubeImage, "rotation", 1080F, 0F)
        }
        animation.duration = 1_000
        animation.interpolator = AccelerateInterpolator()
        return animation
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _viewBinding = null
    }
}
