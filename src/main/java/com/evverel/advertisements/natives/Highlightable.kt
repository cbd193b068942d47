/*
 * A contract for views that animate into a highlighted state, animate out of it, or reset at once.
 */
package com.evverel.advertisements.natives

import androidx.annotation.ColorInt

interface Highlightable {

    fun highlight()

    fun clear()

    fun clearImmediately()

    fun setHighlightColor(@ColorInt color: Int)

    fun isHighlighted(): Boolean

    fun isVisible(): Boolean
}
