/*
 * Shows the weekly VIP task list in a two-column grid with pull-to-refresh, and sends a tapped
 * task to the screen where it can be done. The host activity must implement VipProgressActions,
 * which is cast in onAttach. The presenter is created in onCreate, and the layout is built in
 * onViewCreated before the first load, because the result callbacks use the adapter and
 * swipeRefreshLayout. A successful load and a load error both stop the refresh spinner, while an
 * error, like every tap, closes the host activity.
 */
package com.evverel.vipprogress

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evverel.R
import com.evverel.core.adapter.clickactions.OpenChatsAction
import com.evverel.core.adapter.clickactions.OpenFriendsAction
import com.evverel.core.adapter.clickactions.OpenInboxAction
import com.evverel.core.adapter.clickactions.OpenNotificationsOtherAction
import com.evverel.core.adapter.clickactions.OpenPhotoPollComposerAction
import com.evverel.core.adapter.clickactions.OpenQuestionComposerAction
import com.evverel.core.fragment.BasePageFragment
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.util.AppUtils
import com.evverel.vipprogress.adapter.VipProgressAdapter
import com.evverel.vipprogress.adapter.VipProgressItemClickListener
import com.evverel.vipprogress.adapter.VipProgressType

import org.koin.android.ext.android.inject

class VipProgressFragment : BasePageFragment(), VipProgressContract.View {
    /**
     * The fragment finishes its screen only through this host callback.
     */
    interface VipProgressActions {
        fun closeActivity()
    }

    private lateinit var vipProgressActions: VipProgressActions
    private lateinit var presenter: VipProgressPresenterImpl
    private val localStorage: LocalStorage by inject()
    private lateinit var vipProgressAdapter: VipProgressAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Each handled type starts one action on the host activity, and types with no branch fall into
     * the empty else. For example, FOLLOW opens friends and then closes this screen.
     */
    private val onItemClickListener: VipProgressItemClickListener = object : VipProgressItemClickListener {
        override fun onItemClick(itemType: VipProgressType) {
            when (itemType) {
                VipProgressType.ASK_OPEN_QUESTIONS, VipProgressType.ASK_ANON_QUESTIONS, VipProgressType.ASK_QUESTIONS, VipProgressType.RECEIVED_ANSWERS -> OpenQuestionComposerAction().execute(lifecycleActivity!!)
                // Shoutout types open the same question composer as the question types above.
                VipProgressType.ASK_OPEN_SHOUTOUTS, VipProgressType.ASK_ANON_SHOUTOUTS, VipProgressType.ASK_SHOUTOUTS -> OpenQuestionComposerAction().execute(lifecycleActivity!!)
                VipProgressType.ANSWER_QUESTIONS, VipProgressType.ANSWER_THREAD_QUESTIONS, VipProgressType.ANSWER_VIP_QUESTIONS -> OpenInboxAction().execute(lifecycleActivity!!)
                VipProgressType.CREATE_PHOTOPOLL -> OpenPhotoPollComposerAction().execute(lifecycleActivity!!)
                VipProgressType.ASK_THREAD_QUESTIONS -> OpenNotificationsOtherAction().execute(lifecycleActivity!!)
                VipProgressType.FOLLOW -> OpenFriendsAction().execute(lifecycleActivity!!)
                VipProgressType.INITIALIZED_CHATS, VipProgressType.CHAT_MESSAGES -> OpenChatsAction().execute(lifecycleActivity!!)
                else -> {}
            }
            // Runs for every item type, including ones with no branch, so any tap leaves this
            // screen.
            vipProgressActions.closeActivity()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement VipProgressActions.
        vipProgressActions = context as VipProgressActions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter keeps this fragment as its view and reports each load result back to it.
        presenter = VipProgressPresenterImpl(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout(view)
        // The first load runs after setupLayout, so the adapter and refresh layout exist when a
        // result arrives.
        presenter.loadVipProgressTasks()
    }

    private fun setupLayout(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.vipProgressRecycler)
        // Created before the span lookup below, which reads it each time a position is measured.
        vipProgressAdapter = VipProgressAdapter(onItemClickListener, localStorage)
        // Two columns, so a span of 2 fills the whole row.
        with(GridLayoutManager(lifecycleActivity!!, 2)) {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Items of view type 1 take one column, all others span the full row
                override fun getSpanSize(position: Int): Int {
                    return if (vipProgressAdapter.getItemViewType(position) == 1) 1 else 2
                }
            }
            recyclerView.setLayoutManager(this)
        }
        recyclerView.setAdapter(vipProgressAdapter)
        swipeRefreshLayout = view.findViewById(R.id.vipProgressSwipeContainer)
        AppUtils.applyColorScheme(swipeRefreshLayout)
        // A pull reruns the same load, and the spinner is cleared by applyWeeklyTaskList or
        // onLoadError.
        swipeRefreshLayout.setOnRefreshListener { presenter.loadVipProgressTasks() }
    }

    override fun applyWeeklyTaskList(weeklyTaskList: WeeklyTaskList) {
        stopRefreshing()
        vipProgressAdapter.applyWeeklyTaskList(weeklyTaskList)
    }

    override fun onLoadError() {
        stopRefreshing()
        // A failed or empty load closes the screen instead of showing an empty list.
        vipProgressActions.closeActivity()
    }

    private fun stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false)
    }

    companion object
}
