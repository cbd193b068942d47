/*
 * Supplies profile tab titles, shifting positions when the wallet tab is absent.
 */
package com.evverel.profile

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.evverel.R
import com.evverel.core.adapter.ViewPagerAdapter

internal class ProfilePagerAdapter(
    private val context: Context,
    private val isWalletEnabled: Boolean,
    manager: FragmentManager
) : ViewPagerAdapter(manager) {

    override fun getPageTitle(position: Int): CharSequence {
        // Without the wallet, position 0 maps to 1, so the first visible tab gets the latest
        // title; for example, position 2 yields the bio title, and unmatched positions give an
        // empty title.
        return when (if (isWalletEnabled) position else position + 1) {
            0 -> "\uD83D\uDD25" // wallet tab
            1 -> context.getString(R.string.profile_counters_of_tab_latest_caps)
            2 -> context.getString(R.string.profile_counters_of_tab_top_caps)
            3 -> context.getString(R.string.profile_counters_of_tab_bio_caps)
            else -> ""
        }
    }
}
