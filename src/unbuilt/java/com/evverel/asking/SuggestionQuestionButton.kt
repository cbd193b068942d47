/*
 * A frame that inflates its own layout and holds two one-second rotation animations for the cube
 * image. The forward one spins it from 0 to 1080 degrees, three full turns, and the reverse one
 * spins it back to 0. Both animators are built in init right after inflation, because getAnimation
 * reads the binding.
 */
package com.evverel.asking

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import com.evverel.databinding.SuggestionQuestionButtonBinding

class SuggestionQuestionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Cleared in onDetachedFromWindow; viewBinding asserts it is non-null, so the animators must
     * be created while it is set.
     */
    private var _viewBinding: SuggestionQuestionButtonBinding?
    private val viewBinding: SuggestionQuestionButtonBinding
        get() = _viewBinding!!

    private val forwardAnimation: ObjectAnimator
    private val reverseAnimation: ObjectAnimator
    private var shouldPlayForwardAnimation = true

    init {
        _viewBinding = SuggestionQuestionButtonBinding.inflate(LayoutInflater.from(context), this, true)
        forwardAnimation = getAnimation(true)
        reverseAnimation = getAnimation(false)
    }

    private fun getAnimation(forward: Boolean): ObjectAnimator {
        val animator = if (forward) {
            ObjectAnimator.ofFloat(viewBinding.cubeImage, "rotation", 0f, 1080f)
        } else {
            ObjectAnimator.ofFloat(viewBinding.cubeImage, "rotation", 1080f, 0f)
        }
        animator.duration = 1000L
        // AccelerateInterpolator makes the spin start slowly and speed up toward the end.
        animator.interpolator = AccelerateInterpolator()
        return animator
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _viewBinding = null
    }
}
