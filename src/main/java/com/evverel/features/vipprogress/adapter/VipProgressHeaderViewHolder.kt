/*
 * Shows the weekly period as two short UTC dates joined by a dash, or empty text when no period is
 * set.
 */
package com.evverel.features.vipprogress.adapter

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

    private val vipProgressHeaderPeriod: TextView = view.findViewById(R.id.vipProgressHeaderPeriod)

    fun bind(period: WeeklyTaskPeriod?) {
        vipProgressHeaderPeriod.text = getFormattedPeriod(period)
    }

    private fun getFormattedPeriod(period: WeeklyTaskPeriod?): String {
        return if (period != null) {
            val from = getFormattedDate(period.from)
            val to = getFormattedDate(period.to)
            "$from - $to"
        } else {
            ""
        }
    }

    /**
     * The input is in seconds and is scaled to milliseconds. With from 0 and to 518400, the header
     * reads Jan 01 - Jan 07 in an English locale.
     */
    private fun getFormattedDate(date: Long): String {
        return getDateFormat().format(Date(date * 1000))
    }

    /**
     * A new formatter is built per call. Month names follow the device locale, while the day is
     * taken in UTC.
     */
    private fun getDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("MMM dd", Locale.getDefault())
                .also { it.timeZone = TimeZone.getTimeZone("UTC") }
    }
}
