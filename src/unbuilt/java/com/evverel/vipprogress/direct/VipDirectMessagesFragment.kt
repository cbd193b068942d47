/*
 * Shows the VIP direct messages list and serves as the view for VipDirectPresenter. When its view
 * is created it sets up a swipe-to-refresh container and a paginated RecyclerView, then requests
 * the first page. Whenever the list nears its end, it requests older pages using the adapter's
 * last timestamp. The presenter replies through applyVipDirectMessages, which replaces the list
 * and may mark messages read, or through appendVipDirectMessages, which adds a page. The empty
 * view is toggled from these results and from load errors.
 */
package com.evverel.vipprogress.direct

import android.annotation.SuppressLint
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
import com.evverel.push.TabBarNotificationManager
import com.evverel.util.PreLoadingLinearLayoutManager
import org.koin.android.ext.android.inject

class VipDirectMessagesFragment : BasePageFragment(), VipDirectContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    private val vipDirectAdapter: VipDirectMessagesListAdapter by lazy {
        VipDirectMessagesListAdapter()
    }
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: View

    /**
     * Created on first use in onViewCreated, and it holds this fragment as its view, so it must
     * not be touched before the view exists.
     */
    private val presenter: VipDirectPresenter by lazy {
        VipDirectPresenter(this)
    }
    private val tabBarNotificationManager: TabBarNotificationManager by inject()
    private val vipDirectManager: VipDirectMessagesManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vip_direct_notification_list, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = view.findViewById(R.id.vipDirectRecyclerView)
        emptyView = view.findViewById(R.id.vipDirectEmptyView)
        // Puts a fixed emoji into the empty-state text view.
        view.findViewById<EmojiAppCompatTextView>(R.id.vipDirectEmptyViewEyes)
            .text = "\uD83D\uDC40"

        recyclerView.layoutManager = PreLoadingLinearLayoutManager(context)
        recyclerView.adapter = vipDirectAdapter

        refreshLayout = view.findViewById(R.id.vipDirectSwipeContainer)
        refreshLayout.setOnRefreshListener(this)

        // The first request passes no timestamp, and the close-to-end callback passes the last
        // item's createdAt minus one, so a last item created at 5000 gives 4999.
        presenter.fetchVipDirectMessages()
        vipDirectAdapter.setOnCloseToEndCallBack {
            presenter.fetchVipDirectMessages(vipDirectAdapter.lastItemTimeStamp)
        }
    }

    override fun applyVipDirectMessages(vipDirectMessages: VipDirectMessagesResponse) {
        // A full result replaces every row, including the header placeholder at position 0.
        val messages: MutableList<VipDirectMessage> = mutableListOf()
        // Placeholder item occupying the header position
        messages.add(VipDirectMessage())
        messages.addAll(vipDirectMessages.messages)
        vipDirectAdapter.applyCountryCode(vipDirectMessages.country)
        vipDirectAdapter.setItems(messages)
        // Emptiness is judged from the response, not the list, because the list always holds the
        // header placeholder.
        actualizeEmptyViewState(vipDirectMessages.messages.isEmpty())
        // Runs only on the replace path, so read marking follows a first load or refresh and never
        // an appended page.
        tryMarkAsReadIfNeed()
    }

    override fun appendVipDirectMessages(vipDirectMessages: VipDirectMessagesResponse) {
        vipDirectAdapter.addItems(vipDirectMessages.messages)
        // An appended page that comes back empty leaves the empty view as it is.
        if (vipDirectMessages.messages.isNotEmpty()) {
            actualizeEmptyViewState(false)
        }
    }

    override fun onLoadingError(error: APIError) {
        // When nothing has loaded yet, the empty view is shown and a blank message is inserted at
        // position 0, so the adapter still has its header row.
        if (vipDirectAdapter.isEmpty) {
            actualizeEmptyViewState(vipDirectAdapter.isEmpty)
            vipDirectAdapter.addItem(VipDirectMessage(), 0)
        }
    }

    private fun actualizeEmptyViewState(shouldShow: Boolean) {
        emptyView.setVisible(shouldShow)
    }

    override fun showRefreshing() {
        // Posting defers the change to the layout's message queue on the main thread, so a call
        // made before layout still takes effect.
        refreshLayout.post {
            refreshLayout.isRefreshing = true
        }
    }

    override fun hideRefreshing() {
        refreshLayout.post {
            refreshLayout.isRefreshing = false
        }
    }

    override fun onRefresh() {
        // The tab bar update runs only while a context is attached, but the fetch below runs
        // either way.
        context?.let {
            tabBarNotificationManager.update()
        }
        // No timestamp, as on first load.
        presenter.fetchVipDirectMessages()
    }

    private fun tryMarkAsReadIfNeed() {
        // Calls the presenter only when the injected manager reports an unread count above zero.
        if (vipDirectManager.getVipDirectMessagesCounter() > 0) {
            presenter.markAsReadAllVipDirectMessages()
        }
    }
}
