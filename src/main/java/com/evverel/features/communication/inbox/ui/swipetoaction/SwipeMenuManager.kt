package com.evverel.features.communication.inbox.ui.swipetoaction

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.evverel.util.crashreports.CrashlyticsHelper
import kotlin.math.abs

/**
 * Lets a row of the list be dragged to the left so that its menu (the background view) shows from
 * under its foreground view. A row opens when dragged past half of its menu; a touch elsewhere, or a
 * scroll, closes it. The menu's option views and the independent views keep their own clicks.
 */
class SwipeMenuManager(
    activity: Activity?,
    private val recyclerView: RecyclerView,
    private val crashlyticsHelper: CrashlyticsHelper
) : RecyclerView.OnItemTouchListener {

    interface OnSwipeActionListener {
        fun onSwipeStarted()
        fun onSwipeFinished()
    }

    interface OnSwipeOptionsClickListener {
        fun onSwipeOptionClicked(viewId: Int, position: Int)
    }

    private val touchSlop = ViewConfiguration.get(activity ?: recyclerView.context).scaledTouchSlop
    private var optionViewIds = intArrayOf()
    private var independentViewIds = intArrayOf()
    private var foregroundId = View.NO_ID
    private var backgroundId = View.NO_ID
    private var optionsClickListener: OnSwipeOptionsClickListener? = null
    private var swipeActionListener: OnSwipeActionListener? = null

    private var downX = 0f
    private var downY = 0f
    private var startTranslation = 0f
    private var touchedForeground: View? = null
    private var touchedMenuWidth = 0
    private var swiping = false
    private var consumingTap = false
    private var openForeground: View? = null

    init {
        recyclerView.addOnItemTouchListener(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) closeOpenMenu()
            }
        })
        recyclerView.addRecyclerListener { holder ->
            holder.itemView.findViewById<View>(foregroundId)?.let { foreground ->
                foreground.translationX = 0f
                if (foreground == openForeground) openForeground = null
            }
        }
    }

    fun setSwipeOptionViews(vararg viewIds: Int): SwipeMenuManager {
        optionViewIds = viewIds
        return this
    }

    fun setSwipeable(foregroundId: Int, backgroundId: Int, listener: OnSwipeOptionsClickListener?): SwipeMenuManager {
        this.foregroundId = foregroundId
        this.backgroundId = backgroundId
        optionsClickListener = listener
        return this
    }

    fun setIndependentViews(vararg viewIds: Int): SwipeMenuManager {
        independentViewIds = viewIds
        return this
    }

    fun setOnSwipeActionListener(listener: OnSwipeActionListener) {
        swipeActionListener = listener
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return try {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> onDown(rv, e)
                MotionEvent.ACTION_MOVE -> onMoveBeforeSwipe(rv, e)
                else -> false
            }
        } catch (exception: IllegalArgumentException) {
            crashlyticsHelper.logException("Swipe menu touch", exception)
            false
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (swiping) {
                val menuWidth = touchedMenuWidth.toFloat()
                touchedForeground?.translationX = (startTranslation + e.x - downX).coerceIn(-menuWidth, 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (swiping) finishSwipe()
                consumingTap = false
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Swipes are still detected inside children that ask for the touch.
    }

    private fun onDown(rv: RecyclerView, e: MotionEvent): Boolean {
        downX = e.x
        downY = e.y
        swiping = false
        consumingTap = false
        val row = rv.findChildViewUnder(e.x, e.y)
        val open = openForeground
        if (open != null) {
            touchedForeground = null
            if (row != null && row == findRow(open) && isOnAnyView(row, optionViewIds, e)) {
                notifyOptionClick(rv, row, e)
                return false
            }
            closeOpenMenu()
            if (row != null && isOnAnyView(row, independentViewIds, e)) return false
            consumingTap = true
            return true
        }
        touchedForeground = row?.findViewById(foregroundId)
        touchedMenuWidth = row?.findViewById<View>(backgroundId)?.width ?: 0
        startTranslation = touchedForeground?.translationX ?: 0f
        return false
    }

    private fun onMoveBeforeSwipe(rv: RecyclerView, e: MotionEvent): Boolean {
        if (consumingTap) return true
        val foreground = touchedForeground ?: return false
        val dx = e.x - downX
        val dy = e.y - downY
        if (!swiping && touchedMenuWidth > 0 && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
            swiping = true
            rv.parent?.requestDisallowInterceptTouchEvent(true)
            swipeActionListener?.onSwipeStarted()
            foreground.translationX = (startTranslation + dx).coerceIn(-touchedMenuWidth.toFloat(), 0f)
        }
        return swiping
    }

    private fun finishSwipe() {
        swiping = false
        val foreground = touchedForeground
        if (foreground != null) {
            if (foreground.translationX < -touchedMenuWidth / 2f) {
                foreground.animate().translationX(-touchedMenuWidth.toFloat()).start()
                openForeground = foreground
            } else {
                foreground.animate().translationX(0f).start()
                if (foreground == openForeground) openForeground = null
            }
        }
        swipeActionListener?.onSwipeFinished()
    }

    private fun closeOpenMenu() {
        openForeground?.animate()?.translationX(0f)?.start()
        openForeground = null
    }

    private fun findRow(view: View): View? {
        var current: View? = view
        while (current != null && current.parent != recyclerView) {
            current = current.parent as? View
        }
        return current
    }

    private fun notifyOptionClick(rv: RecyclerView, row: View, e: MotionEvent) {
        val listener = optionsClickListener ?: return
        val position = rv.getChildAdapterPosition(row)
        optionViewIds.firstOrNull { id -> row.findViewById<View>(id)?.let { isOnView(it, e) } == true }
            ?.let { id -> listener.onSwipeOptionClicked(id, position) }
    }

    private fun isOnAnyView(row: View, ids: IntArray, e: MotionEvent): Boolean =
        ids.any { id -> row.findViewById<View>(id)?.let { it.isShown && isOnView(it, e) } == true }

    private fun isOnView(view: View, e: MotionEvent): Boolean {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        val listOrigin = IntArray(2)
        recyclerView.getLocationInWindow(listOrigin)
        val x = (e.x + listOrigin[0]).toInt()
        val y = (e.y + listOrigin[1]).toInt()
        return rect.contains(x, y)
    }
}
