/*
 * Declares one callback that receives a raw MotionEvent to handle.
 */
package com.evverel.features.communication.inbox.ui.swipetoaction

import android.view.MotionEvent

interface OnActivityTouchListener {
    fun getTouchCoordinates(event: MotionEvent)
}
