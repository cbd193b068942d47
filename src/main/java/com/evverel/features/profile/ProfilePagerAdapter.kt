/*
 * Supplies tab titles for the profile pager. Positions shift by one when the wallet is disabled,
 * so the first title is dropped.
 */
package com.evverel.features.profile

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.evverel.R
import com.evverel.core.adapter.ViewPagerAdapter

class ProfilePagerAdapter(
    val context: Context,
    private val isWalletEnabled: Boolean,
    manager: FragmentManager
) : ViewPagerAdapter(manager) {

    override fun getPageTitle(position: Int): CharSequence? {
        // For example, with the wallet disabled, position 0 maps to 1 and gets the latest-caps
        // title. Positions out of range get an empty title.
        val pagePosition = if (isWalletEnabled) position else position + 1
        return when (pagePosition) {
            0 -> "\uD83D\uDD25"
            1 -> context.getString(R.string.profile_counters_of_tab_latest_caps)
            2 -> context.getString(R.string.profile_counters_of_tab_top_caps)
            3 -> context.getString(R.string.profile_counters_of_tab_bio_caps)
            else -> ""
        }
    }
}
