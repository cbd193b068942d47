/*
 * Shows the VIP direct messages list by linking a swipe-to-refresh layout and a paginated adapter
 * to a presenter, which calls the View methods here. Loading starts in onViewCreated.
 * Pull-to-refresh asks for the first page again, and nearing the end of the list asks for older
 * pages using the adapter's last timestamp. A first page replaces the list behind a header row and
 * may trigger mark-as-read, while later pages are appended.
 */
package com.evverel.features.vipprogress.direct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evverel.R
import com.evverel.core.fragment.BasePageFragment
import com.evverel.extensions.setVisible
import com.evverel.network.error.APIError
import com.evverel.network.response.vip.VipDirectMessage
import com.evverel.network.response.vip.VipDirectMessagesResponse
import com.evverel.notification.tab.TabBarNotificationManager
import com.evverel.util.PreLoadingLinearLayoutManager
import org.koin.android.ext.android.inject

class VipDirectMessagesFragment : BasePageFragment(), VipDirectContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: View
    private val tabBarNotificationManager: TabBarNotificationManager by inject()
    private val vipDirectManager: VipDirectMessagesManager by inject()
    private val vipDirectAdapter by lazy { VipDirectMessagesListAdapter() }
    /**
     * Built on first use in onViewCreated, after refreshLayout and emptyView are set, since its
     * callbacks touch both.
     */
    private val presenter by lazy { VipDirectPresenter(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vip_direct_notification_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.vipDirectRecyclerView)
        emptyView = view.findViewById(R.id.vipDirectEmptyView)
        view.findViewById<EmojiAppCompatTextView>(R.id.vipDirectEmptyViewEyes).text = "👀"
        recyclerView.layoutManager = PreLoadingLinearLayoutManager(context)
        recyclerView.adapter = vipDirectAdapter
        refreshLayout = view.findViewById(R.id.vipDirectSwipeContainer)
        refreshLayout.setOnRefreshListener(this)

        // Sent with no timestamp, so it counts as the first page and its result goes through
        // applyVipDirectMessages.
        presenter.fetchVipDirectMessages()
        vipDirectAdapter.setOnCloseToEndCallBack {
            // Asks for messages older than the last one shown; see lastItemTimeStamp in the
            // adapter.
            presenter.fetchVipDirectMessages(vipDirectAdapter.lastItemTimeStamp)
        }
    }

    override fun applyVipDirectMessages(vipDirectMessages: VipDirectMessagesResponse) {
        // header (first item) with question button should be always visible in case when
        // there are no messages from admin.
        val list = arrayListOf<VipDirectMessage>().apply {
            add(VipDirectMessage())
            addAll(vipDirectMessages.messages)
        }
        // Set before setItems so the header row binds with the new country's support address.
        vipDirectAdapter.applyCountryCode(vipDirectMessages.country)
        vipDirectAdapter.setItems(list)
        // Judged on the server messages only, so the placeholder header is not counted.
        actualizeEmptyViewState(vipDirectMessages.messages.isEmpty())
        tryMarkAsReadIfNeed()
    }

    override fun appendVipDirectMessages(vipDirectMessages: VipDirectMessagesResponse) {
        vipDirectAdapter.addItems(vipDirectMessages.messages)
        if (vipDirectMessages.messages.isNotEmpty()) {
            actualizeEmptyViewState(false)
        }
    }

    override fun onLoadingError(error: APIError) {
        // Only acts when nothing is shown, and the header placeholder at index 0 keeps the ask
        // button reachable after a failed first load.
        if (vipDirectAdapter.isEmpty()) {
            actualizeEmptyViewState(vipDirectAdapter.isEmpty())
            vipDirectAdapter.addItem(VipDirectMessage(), 0)
        }
    }

    private fun actualizeEmptyViewState(isEmpty: Boolean) {
        emptyView.setVisible(isEmpty)
    }

    override fun showRefreshing() {
        refreshLayout.post { refreshLayout.isRefreshing = true }
    }

    override fun hideRefreshing() {
        refreshLayout.post { refreshLayout.isRefreshing = false }
    }

    override fun onRefresh() {
        // The tab bar update runs only while the fragment has a context.
        context?.let {
            tabBarNotificationManager.update()
        }
        presenter.fetchVipDirectMessages()
    }

    private fun tryMarkAsReadIfNeed() {
        val vipDirectMessagesCounter = vipDirectManager.vipDirectMessagesCounter

        // Mark-as-read is requested only when the manager reports unread messages: a counter of 3
        // triggers it, 0 does not.
        if (vipDirectMessagesCounter > 0) {
            presenter.markAsReadAllVipDirectMessages()
        }
    }
}
