/*
 * Supplies the two pages of a view pager: a progress page and a direct-messages page, each with a
 * localized title. The fragments are built lazily, once per adapter, and the same instances are
 * then returned on every getItem call. Only the page on screen is moved to the resumed state.
 */
package com.evverel.features.vipprogress.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evverel.R
import com.evverel.core.fragment.BasePageFragment
import com.evverel.features.vipprogress.VipProgressFragment
import com.evverel.features.vipprogress.direct.VipDirectMessagesFragment

class VipPlusPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager
) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The order here must match VIP_PROGRESS_TAB_POSITION and VIP_DIRECT_TAB_POSITION.
     */
    private val fragmentsList: List<BasePageFragment> by lazy {
        listOf(
            VipProgressFragment(),
            VipDirectMessagesFragment()
        )
    }

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }

    override fun getCount(): Int {
        // Must equal the size of fragmentsList, or getItem indexes past the end of the list.
        return TABS_COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            VIP_PROGRESS_TAB_POSITION -> context.getString(R.string.vip_direct_activity_caps)
            VIP_DIRECT_TAB_POSITION -> context.getString(R.string.vip_direct_direct_caps)
            else -> ""
        }
    }

    companion object {
        private const val TABS_COUNT = 2
        const val VIP_PROGRESS_TAB_POSITION = 0
        const val VIP_DIRECT_TAB_POSITION = 1
    }
}
