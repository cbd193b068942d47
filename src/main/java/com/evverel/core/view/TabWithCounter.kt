/*
 * A tab whose subclass supplies the layout, which must contain tabTitle and tabCounter; the title
 * comes from the pager adapter's page title at the given position.
 */
package com.evverel.core.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import com.evverel.R

abstract class TabWithCounter(context: Context?, pagerAdapter: PagerAdapter, position: Int) :
    LinearLayout(context) {

    private val counter: AppCompatTextView

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        val title: TextView = findViewById(R.id.tabTitle)
        title.text = pagerAdapter.getPageTitle(position)
        counter = findViewById(R.id.tabCounter)
    }

    /**
     * Called from init while the superclass constructs this view, so a subclass must return a
     * value that does not depend on its own fields.
     */
    abstract fun getLayoutId(): Int

    /**
     * Counts over 99 show the capped string, so 150 shows inbox_counter_max and 42 shows "42";
     * zero or a negative count hides the badge.
     */
    fun setCounter(count: Int) {
        if (count > 0) {
            counter.visibility = View.VISIBLE
            if (count > 99) {
                counter.text = context.getString(R.string.inbox_counter_max)
            } else {
                counter.text = count.toString()
            }
        } else {
            hideBadge()
        }
    }

    fun hideBadge() {
        counter.visibility = View.GONE
    }
}
