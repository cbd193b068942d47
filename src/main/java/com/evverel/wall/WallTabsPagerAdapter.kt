/*
 * Supplies tab titles and a tab count for the wall pager, based on two configuration flags read
 * once when the adapter is built. The wall tab is always at 0. Versus, when enabled, takes
 * position 1, and discovery then moves to 2, which matches getDiscoveryTabIndex. getActiveFragment
 * finds a page that already exists by rebuilding its android:switcher fragment tag from the pager
 * id and the position.
 */
package com.evverel.wall

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.LazyViewPagerAdapter

class WallTabsPagerAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager
) : LazyViewPagerAdapter(
    fragmentManager
) {

    val isDiscoveryEnabled: Boolean = AppConfiguration.instance().isDiscoveryEnabled
    val isVersusEnabled: Boolean = AppConfiguration.instance().isVersusEnabled

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> context.getString(R.string.main_wall_title_caps)
            // Position 1 shows versus when it is enabled; otherwise discovery holds that slot.
            1 -> if (isVersusEnabled)
                context.getString(R.string.main_versus_title_caps)
            else
                context.getString(R.string.main_discover_title_caps)
            2 -> context.getString(R.string.main_discover_title_caps)
            else -> ""
        }
    }

    /**
     * Both flags on gives 3 tabs, only discovery gives 2, and neither gives 1.
     */
    override fun getCount(): Int {
        // the wall tab is always visible
        var tabsCount = 1
        if (isDiscoveryEnabled) {
            tabsCount++
        }
        if (isVersusEnabled) {
            tabsCount++
        }
        return tabsCount
    }

    override fun getActiveFragment(container: ViewPager, position: Int): BaseWallFragment {
        val name = makeFragmentName(container.id, position)
        // If no fragment has that tag yet, the lookup returns null and the cast to a non-null type
        // throws.
        return fragmentManager.findFragmentByTag(name) as BaseWallFragment
    }

    companion object {

        private fun makeFragmentName(viewId: Int, index: Int): String {
            return "android:switcher:" + viewId + ":" + index
        }
    }
}
