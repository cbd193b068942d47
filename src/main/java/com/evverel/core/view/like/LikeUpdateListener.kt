/*
 * Defines a one-method callback that signals a like update but passes no data.
 */
package com.evverel.core.view.like

interface LikeUpdateListener {
    fun onLikeUpdate()
}
