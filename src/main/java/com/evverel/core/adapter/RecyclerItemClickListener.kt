/*
 * Turns single taps on RecyclerView children into callbacks carrying the tapped child's adapter
 * position, without ever consuming the touch stream.
 */
package com.evverel.core.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

class RecyclerItemClickListener(context: Context, private val listenerRecycler: OnRecyclerItemClickListener?) : RecyclerView.OnItemTouchListener {
    private val gestureDetector: GestureDetector

    init {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true makes onTouchEvent report true only on the up event that completes a
            // tap.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }
        })
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val childView = rv.findChildViewUnder(e.x, e.y)
        if (childView != null && listenerRecycler != null && gestureDetector.onTouchEvent(e)) {
            listenerRecycler.OnItemClick(rv.getChildAdapterPosition(childView))
        }
        // Returning false leaves scrolling and child views handling every event normally.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
