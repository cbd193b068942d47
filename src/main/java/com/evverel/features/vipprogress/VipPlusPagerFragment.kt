/*
 * Shows the VIP progress and VIP direct pages as tabs over a ViewPager, and gives each tab a
 * custom view with a counter. The direct-message count from VipDirectMessagesManager is read
 * directly when the tabs are built and when choosing the start tab. Later changes arrive through
 * counterLiveData in onChanged. The direct tab opens at start when the SHOULD_OPEN_VIP_DIRECT_TAB
 * argument is true or the count is above zero. While the count is above zero, moving to another
 * tab asks the direct messages page to refresh.
 */
package com.evverel.features.vipprogress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.evverel.R
import com.evverel.core.fragment.BaseFragment
import com.evverel.core.view.TabWithCounter
import com.evverel.extensions.getColorById
import com.evverel.features.vipprogress.adapter.VipPlusPagerAdapter
import com.evverel.features.vipprogress.direct.VipDirectMessagesFragment
import com.evverel.features.vipprogress.direct.VipDirectMessagesManager
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject

class VipPlusPagerFragment : BaseFragment(), Observer<VipDirectMessagesManager.VipDirectMessagesCounter> {

    private lateinit var pagerTabs: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: FragmentPagerAdapter

    /**
     * Stays null until setupTabs runs, and also if the adapter has no tab at the direct position;
     * onChanged skips the update while it is null.
     */
    private var directNotificationsTab: TabWithCounter? = null
    private val vipDirectManager: VipDirectMessagesManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered before any view exists, so an early value finds
        // directNotificationsTab null; setupTabs then seeds the tab from the manager's current
        // count instead.
        vipDirectManager.counterLiveData.observe(this, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip_plus_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLayout(view)
    }

    private fun loadLayout(view: View) {
        pagerTabs = view.findViewById(R.id.vipPlusTabs)
        viewPager = view.findViewById(R.id.vipPlusViewPager)
        viewPager.addOnPageChangeListener(PageChangeListener())

        val fragmentActivity = requireActivity()
        // The page fragments belong to this fragment, not to the activity.
        val fragmentManager = childFragmentManager
        pagerAdapter = VipPlusPagerAdapter(fragmentActivity, fragmentManager)
        viewPager.adapter = pagerAdapter
        pagerTabs.setupWithViewPager(viewPager)
        pagerTabs.setSelectedTabIndicatorColor(getColorById(R.color.vipProgressYellow))
        pagerTabs.setBackgroundColor(getColorById(R.color.black))
        // Must follow setupWithViewPager, because getTabAt only finds tabs once they have been
        // created from the adapter's pages.
        setupTabs()

        // Runs last so the tab switch happens on a fully wired pager and tab row.
        openVipDirectTabIfNeed()
    }

    private fun openVipDirectTabIfNeed() {
        // A missing arguments bundle or a missing key both read as false.
        val isOpenVipDirectTab = arguments?.getBoolean(SHOULD_OPEN_VIP_DIRECT_TAB, false) ?: false
        if (isOpenVipDirectTab || vipDirectManager.vipDirectMessagesCounter > 0) {
            // Jumps straight to the page without the scroll animation.
            viewPager.setCurrentItem(VipPlusPagerAdapter.VIP_DIRECT_TAB_POSITION, false)
        }
    }

    private fun setupTabs() {
        val firstTab = setupTabWithCounter(VipPlusPagerAdapter.VIP_PROGRESS_TAB_POSITION)
        firstTab?.isSelected = true
        directNotificationsTab = setupTabWithCounter(VipPlusPagerAdapter.VIP_DIRECT_TAB_POSITION)
        directNotificationsTab?.setCounter(vipDirectManager.vipDirectMessagesCounter)
    }

    /**
     * Returns null when the tab row has no tab at this position.
     */
    private fun setupTabWithCounter(position: Int): VipPlusTabWithCounter? {
        val tab = pagerTabs.getTabAt(position)
        return if (tab != null) {
            VipPlusTabWithCounter(position).also {
                tab.customView = it
            }
        } else {
            null
        }
    }

    override fun onChanged(counter: VipDirectMessagesManager.VipDirectMessagesCounter) {
        directNotificationsTab?.setCounter(counter.count)
    }

    private inner class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (vipDirectManager.vipDirectMessagesCounter > 0) {
                // The cast throws ClassCastException if the adapter's item at the direct position
                // is not a VipDirectMessagesFragment.
                val vipDirectMessagesFragment = pagerAdapter.getItem(VipPlusPagerAdapter.VIP_DIRECT_TAB_POSITION) as VipDirectMessagesFragment
                // Refresh direct messages once another tab is selected
                if (position != VipPlusPagerAdapter.VIP_DIRECT_TAB_POSITION) vipDirectMessagesFragment.onRefresh()
            }
        }

    }

    /**
     * Reads pagerAdapter when constructed, so it must only be created after loadLayout has
     * assigned the adapter.
     */
    private inner class VipPlusTabWithCounter(position: Int) : TabWithCounter(context, pagerAdapter, position) {
        override fun getLayoutId(): Int {
            return R.layout.view_pager_tab_with_counter
        }
    }

    companion object {

        /**
         * VipPlusActivity uses this tag when adding the fragment.
         */
        const val TAG = "VipPlusPagerFragment"
        const val SHOULD_OPEN_VIP_DIRECT_TAB = "shouldOpenVipDirectTab"

    }

}
