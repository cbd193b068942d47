/*
 * Shows the weekly VIP progress tasks in a two-column grid and loads them through the presenter
 * when the view is created and on every swipe-to-refresh. The presenter answers with either
 * applyWeeklyTaskList or onLoadError. Both stop the refresh spinner, and an error also closes the
 * host. Tapping a task opens the screen that matches its type and then closes the host through
 * VipProgressActions, which the host Context must implement. onAttach, onCreate and onViewCreated
 * must run in that order, because each one initializes lateinit state that the later steps and the
 * callbacks read.
 */
package com.evverel.features.vipprogress

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evverel.R
import com.evverel.core.clickactions.OpenChatsAction
import com.evverel.core.clickactions.OpenFriendsAction
import com.evverel.core.clickactions.OpenInboxAction
import com.evverel.core.clickactions.OpenNotificationsOtherAction
import com.evverel.core.clickactions.OpenPhotoPollComposerAction
import com.evverel.core.fragment.BasePageFragment
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.features.vipprogress.adapter.VipProgressAdapter
import com.evverel.features.vipprogress.adapter.VipProgressItemClickListener
import com.evverel.features.vipprogress.adapter.VipProgressType
import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.theme.ThemeUtils
import org.koin.android.ext.android.inject

class VipProgressFragment : BasePageFragment(), VipProgressContract.View {
    /**
     * Created in onCreate, so it exists before onViewCreated starts the first load.
     */
    private lateinit var presenter: VipProgressPresenterImpl
    /**
     * Set in setupLayout; applyWeeklyTaskList and the span lookup both need it to be initialized
     * first.
     */
    private lateinit var vipProgressAdapter: VipProgressAdapter

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private val localStorage: LocalStorage by inject()

    /**
     * Lets the fragment close its host without knowing the host's type; onAttach casts the Context
     * to it.
     */
    interface VipProgressActions {
        fun closeActivity()
    }

    private lateinit var vipProgressActions: VipProgressActions

    /**
     * Maps each task type to the screen where the user can make progress on it.
     */
    private val onItemClickListener = object : VipProgressItemClickListener {
        override fun onItemClick(itemType: VipProgressType) {
            when (itemType) {
                // All of the question-related task types share the question composer.
                VipProgressType.ASK_OPEN_QUESTIONS,
                VipProgressType.ASK_ANON_QUESTIONS,
                VipProgressType.ASK_QUESTIONS,
                VipProgressType.RECEIVED_ANSWERS ->
                    // 460: request code of the question composer
                    startActivityForResult(BaseMainActivity.getQuestionComposerIntent(activity), 460)
                VipProgressType.ASK_OPEN_SHOUTOUTS,
                VipProgressType.ASK_ANON_SHOUTOUTS,
                VipProgressType.ASK_SHOUTOUTS ->
                    // 459: request code of the shoutout composer
                    startActivityForResult(BaseMainActivity.getShoutOutComposerIntent(activity), 459)
                VipProgressType.ANSWER_QUESTIONS,
                VipProgressType.ANSWER_THREAD_QUESTIONS,
                VipProgressType.ANSWER_VIP_QUESTIONS -> OpenInboxAction().execute(activity!!)
                VipProgressType.CREATE_PHOTOPOLL -> OpenPhotoPollComposerAction().execute(activity!!)
                VipProgressType.ASK_THREAD_QUESTIONS -> OpenNotificationsOtherAction().execute(activity!!)
                VipProgressType.FOLLOW -> OpenFriendsAction().execute(activity!!)
                VipProgressType.INITIALIZED_CHATS,
                VipProgressType.CHAT_MESSAGES -> OpenChatsAction().execute(activity!!)
                else -> Unit
            }

            // Runs after every branch, so any tap ends the host.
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

        // The presenter keeps this fragment as its view and reports results back to it.
        presenter =
                VipProgressPresenterImpl(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_vip_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayout(view)
        // Runs after setupLayout, because the result callbacks touch the adapter and
        // swipeRefreshLayout.
        presenter.loadVipProgressTasks()

    }

    private fun setupLayout(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.vipProgressRecycler)

        vipProgressAdapter = VipProgressAdapter(onItemClickListener, localStorage)
        // With 2 columns, two item cells fit side by side, while every other view type fills a row
        // of width 2.
        val layoutManager = GridLayoutManager(requireActivity(), NUMBER_OF_COLUMNS).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // View type 1 takes a single column, every other type spans the whole row
                override fun getSpanSize(position: Int): Int =
                        if (vipProgressAdapter.getItemViewType(position) != VipProgressAdapter.VIP_PROGRESS_ITEM_VIEW) NUMBER_OF_COLUMNS else SINGLE_COLUMN
            }
        }

        with(recyclerView) {
            this.layoutManager = layoutManager
            adapter = vipProgressAdapter
        }

        swipeRefreshLayout = view.findViewById(R.id.vipProgressSwipeContainer)

        ThemeUtils.applyColorScheme(swipeRefreshLayout)

        // Reloads the whole list; the spinner is cleared in both the success path and the error
        // path.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.loadVipProgressTasks()
        }
    }

    override fun applyWeeklyTaskList(weeklyTaskList: WeeklyTaskList) {
        // Also clears the spinner that a swipe started.
        stopRefreshing()

        vipProgressAdapter.applyWeeklyTaskList(weeklyTaskList)
    }

    override fun onLoadError() {
        stopRefreshing()

        // An empty or failed load leaves nothing to show, so the host is closed.
        vipProgressActions.closeActivity()
    }

    private fun stopRefreshing() {
        swipeRefreshLayout.isRefreshing = false
    }


    companion object {
        private const val NUMBER_OF_COLUMNS = 2
        private const val SINGLE_COLUMN = 1

        /**
         * Public tag, unlike the private layout constants.
         */
        const val TAG: String = "VipProgressFragment"
    }
}
