/*
 * A toggle whose left state means locked and whose right state means unlocked, with fixed lock
 * drawables and bold text. It drops the handle's rounded padding and the background fade, and sets
 * its own track background after the base setup. isLockedState reads and writes the inverse of the
 * base right-state flag. The text setters refresh the label at once through notifyStateChanged.
 */
package com.evverel.core.view.animatedToggle

import android.content.Context
import android.util.AttributeSet

import com.evverel.R

import kotlin.jvm.JvmOverloads

class LockedToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AnimatedToggle(context, attrs, defStyleAttr) {

    fun interface LockedChangedCallback {
        fun onLockedStateChanged(isLocked: Boolean)
    }

    override val rightStateText
        get() = unLockedText
    override val leftStateText
        get() = lockedText
    override val leftStateImageResId
        get() = R.drawable.ic_locked_rounded
    override val rightStateImageResId
        get() = R.drawable.ic_unlocked_rounded
    override fun shouldApplyRoundedPadding() = false
    override fun shouldAnimateBackgroundAlpha() = false
    override val isStateTextBold
        get() = true

    /**
     * The setter also calls notifyStateChanged, so the label, images and callback update straight
     * away instead of waiting for a layout pass.
     */
    var isLockedState: Boolean
        get() = !isRightState()
        set(state) {
            setState(!state)
            notifyStateChanged()
        }

    /**
     * Default texts come from string resources and can be replaced with setLockedText and
     * setUnLockedText.
     */
    private var lockedText: String = context.getString(R.string.secret_secret)
    private var unLockedText: String = context.getString(R.string.secret_public)

    override fun setUp(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.setUp(context, attrs, defStyleAttr)
        setBackgroundResource(R.drawable.locked_toggle_track_background)
    }

    fun setLockedText(lockedText: String) {
        this.lockedText = lockedText
        notifyStateChanged()
    }

    fun setUnLockedText(unLockedText: String) {
        this.unLockedText = unLockedText
        notifyStateChanged()
    }

    /**
     * Replaces any change callback already set, because the base class holds only one.
     */
    fun setLockedChangeCallback(callback: LockedChangedCallback) {
        setToggleChangeCallback(WrappedStateChangedCallback(callback))
    }

    private class WrappedStateChangedCallback(
        private val callback: LockedChangedCallback,
    ) : StateChangedCallback {
        override fun onStateChanged(isRightState: Boolean) {
            callback.onLockedStateChanged(isRightState)
        }
    }
}
