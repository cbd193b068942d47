/*
 * Shows the weekly period as two UTC dates joined by a dash, or an empty string when no period is
 * set.
 */
package com.evverel.vipprogress.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.model.domain.vipprogress.WeeklyTaskPeriod
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class VipProgressHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val vipProgressHeaderPeriod: TextView = view.findViewById<TextView>(R.id.vipProgressHeaderPeriod)

    fun bind(period: WeeklyTaskPeriod?) {
        vipProgressHeaderPeriod.text = getFormattedPeriod(period)
    }

    private fun getFormattedPeriod(period: WeeklyTaskPeriod?): String {
        return period?.let { "${getFormattedDate(it.from)} - ${getFormattedDate(it.to)}" } ?: ""
    }

    // Timestamps are in seconds
    private fun getFormattedDate(epoch: Long): String {
        // Seconds are scaled to milliseconds for Date. For example, 86400 becomes 86,400,000 ms,
        // which formats as Jan 02 in UTC under an English locale.
        return getDateFormat().format(Date(epoch * 1000))
    }

    /**
     * A new formatter is made on each call. Month names follow the device locale, and the UTC zone
     * keeps the date from shifting with the device's time zone.
     */
    private fun getDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("MMM dd", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
