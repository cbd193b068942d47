/*
 * Supplies the two pages of the root inbox pager: incoming at position 0, backed by InboxFragment,
 * and sent at position 1, backed by OutboxFragment. Arguments stored per position through
 * setArguments are attached only when getItem creates that page's fragment, so they must be set
 * before the pager asks for that page. Each tab's view is a RootInboxTabWithCounter using a
 * dedicated layout.
 */
package com.evverel.features.communication.inbox.ui.adapter

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.evverel.R
import com.evverel.core.adapter.ViewPagerAdapter
import com.evverel.core.view.TabWithCounter
import com.evverel.features.communication.inbox.ui.fragment.InboxFragment
import com.evverel.features.communication.inbox.ui.fragment.OutboxFragment

class RootInboxPagerAdapter(
    private val context: Context,
    manager: FragmentManager
) : ViewPagerAdapter(manager) {

    private val argumentsMap = HashMap<Int, Bundle?>()

    /**
     * Position 0 uses title 2, and every other position uses title 1.
     */
    override fun getPageTitle(position: Int) = when (position) {
        ROOT_INBOX_POSITION_INCOMING -> context.getString(R.string.inbox_outbox_title_2)
        else -> context.getString(R.string.inbox_outbox_title_1)
    }

    fun getTabView(position: Int) = RootInboxTabWithCounter(position)

    override fun getItem(position: Int): Fragment {
        val fragment = when (position) {
            ROOT_INBOX_POSITION_INCOMING -> InboxFragment()
            ROOT_INBOX_POSITION_SENT -> OutboxFragment()
            else -> throw IllegalArgumentException("Unsupported index provided")
        }
        // Arguments are attached only at creation, so calling setArguments later does not reach a
        // fragment already built. With no stored bundle, the fragment keeps no arguments.
        argumentsMap[position]?.let { fragment.arguments = it }
        return fragment
    }

    fun setArguments(position: Int, arguments: Bundle?) {
        argumentsMap.remove(position)
        // A null bundle is stored as is and leaves the fragment without arguments.
        argumentsMap[position] = arguments
    }

    override fun getCount() = PAGE_COUNT

    inner class RootInboxTabWithCounter(position: Int) : TabWithCounter(context, this@RootInboxPagerAdapter, position) {
        override fun getLayoutId(): Int = R.layout.view_pager_tab_with_counter_root_inbox
    }

    companion object {

        /**
         * This count must match the positions getItem handles, since any higher position throws.
         */
        private const val PAGE_COUNT = 2
        const val ROOT_INBOX_POSITION_INCOMING = 0
        const val ROOT_INBOX_POSITION_SENT = 1
    }
}
