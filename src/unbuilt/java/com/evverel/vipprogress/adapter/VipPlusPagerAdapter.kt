/*
 * Feeds a two-page view pager, with a VipProgressFragment at position 0 and a
 * VipDirectMessagesFragment at position 1, each titled from a string resource. The
 * resume-only-current-fragment behavior leaves only the shown page resumed.
 */
package com.evverel.vipprogress.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evverel.R
import com.evverel.core.fragment.BasePageFragment
import com.evverel.vipprogress.VipProgressFragment
import com.evverel.vipprogress.direct.VipDirectMessagesFragment

class VipPlusPagerAdapter(private val context: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Built on first getItem and then reused, so each position always gets the same instance; its
     * order must match getPageTitle and getCount.
     */
    private val fragmentsList: List<BasePageFragment> by lazy { createFragments() }

    override fun getItem(position: Int): Fragment = fragmentsList[position]

    override fun getPageTitle(position: Int) = when (position) {
        0 -> context.getString(R.string.vip_direct_activity_caps)
        1 -> context.getString(R.string.vip_direct_direct_caps)
        else -> ""
    }

    /**
     * Fixed at 2 to match the list from createFragments; a larger count would index past the list
     * in getItem.
     */
    override fun getCount(): Int = 2

    private fun createFragments() = listOf<BasePageFragment>(VipProgressFragment(), VipDirectMessagesFragment())
}
