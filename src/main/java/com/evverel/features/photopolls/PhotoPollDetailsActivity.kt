/*
 * Shows a single photo poll and the people who voted on it. onCreate inflates the layout, wires up
 * the views and starts a chain of requests: the poll first, then its author's profile, then the
 * adapter's paged voter list with the poll set as its header. Any failure along the way shows a
 * toast and closes the screen. Broadcast receivers are registered in onCreate and unregistered in
 * onDestroy; they keep follow and block state in step, and close or reload the page when this poll
 * is removed or changed. Tracking parameters are attached in onResume and cleared in onPause.
 */
package com.evverel.features.photopolls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evverel.R
import com.evverel.core.adapter.PaginatedAdapter
import com.evverel.core.adapter.PaginatedDataArray
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.core.stats.params.AdditionalParams
import com.evverel.core.stats.params.PhotoPollAdditionalParams
import com.evverel.core.view.slidingPanel.UniversalSharePanel
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.databinding.ActivityPhotopollDetailsBinding
import com.evverel.features.answer.receiver.SimpleWallItemReceiver
import com.evverel.features.answer.ui.ElevationOnScrollListener
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.share.SharePanelContainer
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.photopolls.PollOption
import com.evverel.model.domain.photopolls.Vote
import com.evverel.network.error.APIError
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.photopoll.PhotoPollItemRequest
import com.evverel.network.request.photopoll.PhotoPollsVotersRequest
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.UiAvailabilityChecker
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.theme.ThemeUtils
import com.google.android.material.appbar.AppBarLayout

import org.koin.android.ext.android.getKoin

class PhotoPollDetailsActivity : OnResultSubscriptionActivity(), SwipeRefreshLayout.OnRefreshListener,
    PageViewInfo, SharePanelContainer {

    /**
     * Read once on first use. A missing extra yields 0L, and a null intent falls back to 0 through
     * the elvis operator.
     */
    private val photoPollId: Long by lazy { intent?.getLongExtra(EXTRA_POLL_ID, 0L) ?: 0 }
    /**
     * getIntent does not put a source, so pages opened through it report SOURCE_OTHER.
     */
    private val photoPollSource: String by lazy { intent?.getStringExtra(EXTRA_POLL_SOURCE) ?: PhotoPoll.SOURCE_OTHER }

    // region components
    private lateinit var viewBinding: ActivityPhotopollDetailsBinding

    private lateinit var toolbar: Toolbar
    private lateinit var shareContainer: View
    private lateinit var sharePanel: UniversalSharePanel
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var adapter: PhotoPollDetailsAdapter
    private lateinit var recyclerView: VideoRecyclerView
    private val localStorage: LocalStorage by lazy { getKoin().rootScope.get() }
    // endregion

    private val pollRemovedReceiver = PhotoPollRemovedReceiver()
    /**
     * Only SOURCE_VERSUS gives "Versus:Single Photopoll"; every other source, including the
     * default, gives "PhotoPoll Details".
     */
    override fun getPageName(): String =
        if (photoPollSource == PhotoPoll.SOURCE_VERSUS) "Versus:Single Photopoll" else "PhotoPoll Details"
    private val friendsBroadcastReceiver = FriendsListChangeCallback()
    /**
     * A new PhotoPollAdditionalParams is built for the current photoPollId on each read.
     */
    private val additionalParams: AdditionalParams
        get() = PhotoPollAdditionalParams(photoPollId)

    override fun getSharePanel(): UniversalSharePanel {
        return sharePanel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityPhotopollDetailsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // This must run after viewBinding is assigned, because every setup step reads its views
        // from it.
        loadLayout()
        registerBroadcastReceivers()
    }

    override fun onResume() {
        // The params are set before super.onResume and reset after super.onPause, so the poll id
        // stays attached only while the page is in the resumed state.
        PageTracker.getInstance().setAdditionalParams(additionalParams)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        PageTracker.getInstance().resetAdditionalParams()
    }

    private fun registerBroadcastReceivers() {
        pollRemovedReceiver.register(this)
        friendsBroadcastReceiver.register(this)
    }

    /**
     * The order matters: setupRecycler needs shareContainer from initViews, the shadow setup needs
     * recyclerView, and loadPhotoPoll comes last because its callbacks use adapter and
     * refreshLayout.
     */
    private fun loadLayout() {
        initViews()
        setupRefreshLayout()
        setupActionBar()
        loadPhotoPoll()
    }

    private fun initViews() {
        shareContainer = viewBinding.photopollDetailsAppBar.shareContainer
        sharePanel = viewBinding.shareBottomSheet
    }

    private fun setupRefreshLayout() {
        refreshLayout = viewBinding.photopollDetailsRefreshLayout
        ThemeUtils.applyColorScheme(refreshLayout)
        refreshLayout.setOnRefreshListener(this)
        setupRecycler()
        setupAppBarLayoutShadow()
    }

    private fun setupRecycler() {
        recyclerView = viewBinding.photopollDetailsRecyclerView
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(HeaderVoteItemDecoration())

        // The adapter calls this creator for a voters request; each call builds a fresh
        // PhotoPollsVotersRequest for photoPollId.
        val paginatedRequestCreator = FetchItemLikesRequestCreator()

        // The adapter also receives the logged-in user's id from LocalStorage.
        adapter = PhotoPollDetailsAdapter(
            paginatedRequestCreator,
            UiAvailabilityChecker(this),
            shareContainer,
            localStorage.getLoggedInUserId()
        )
        adapter.dataListener = PhotoPollDetailsAdapterListener()
        recyclerView.adapter = adapter
    }

    private fun setupAppBarLayoutShadow() {
        appBarLayout = viewBinding.photopollDetailsAppBar.appBarLayoutWithActionButtons
        recyclerView.addOnScrollListener(ElevationOnScrollListener(appBarLayout))
    }

    private fun setupActionBar() {
        toolbar = viewBinding.photopollDetailsAppBar.applicationToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // The home slot shows a dismiss icon, and onOptionsItemSelected turns a tap on it into a
        // back press.
        applyHomeIcon(R.drawable.ic_action_dismiss, R.color.gray_opacity_50)
        makeStatusBarBlack()
    }

    /**
     * Both pull-to-refresh and PhotoPollRemovedReceiver.onPollChanged land here. The spinner is
     * shown and the whole poll, author and voters chain runs again.
     */
    override fun onRefresh() {
        setRefreshing(true)
        loadPhotoPoll()
    }

    private fun loadPhotoPoll() {
        // Results go to PhotoPollDataCallback, which continues with loadProfile or finishes the
        // activity.
        PhotoPollItemRequest(
            photoPollId,
            false,
            PhotoPollDataCallback()
        )
            .execute()
    }

    override fun onDestroy() {
        // Both receivers are unregistered before super.onDestroy, matching their registration in
        // onCreate.
        pollRemovedReceiver.unregister(this)
        friendsBroadcastReceiver.unregister(this)
        super.onDestroy()
    }

    private inner class PhotoPollDetailsAdapterListener : PaginatedAdapter.PaginatedAdapterListener {

        override fun onDataUpdateStarted() {
            setRefreshing(true)
        }

        /**
         * The spinner is hidden on every outcome. A non-null error shows its message and closes
         * the page, and reportChildVisibility(0, 0) is called whether or not there was an error.
         */
        override fun onDataUpdateFinished(e: APIError?) {
            setRefreshing(false)
            if (e != null) {
                showMessage(e.errorMessageResource)
                finish()
            }
            recyclerView.reportChildVisibility(0, 0)
        }
    }

    private inner class PhotoPollDataCallback : NetworkActionCallback<PhotoPoll> {

        /**
         * On success the source from the intent is copied onto the poll before the author fetch.
         * With no result, any error is toasted and the activity finishes even when the error is
         * null.
         */
        override fun onNetworkActionDone(response: ResponseWrapper<PhotoPoll>) {
            if (response.result != null) {
                response.result.source = photoPollSource
                loadProfile(response.result)
            } else {
                if (response.error != null) {
                    showMessage(response.error.errorMessageResource)
                }
                finish()
            }
        }
    }

    /**
     * The author is fetched by poll.getAnswerUserId(). On success the user is attached to the
     * poll, the poll becomes the adapter header and the voter list reloads. On error this method
     * hides the spinner itself, shows the message and finishes.
     */
    private fun loadProfile(poll: PhotoPoll) {
        FetchUserDetailsRequest(
            poll.getAnswerUserId()
        ) { response ->
            if (response.result != null) {
                poll.user = (response.result as UserResponse).user
                adapter.header = poll
                adapter.reloadData()
            } else if (response.error != null) {
                setRefreshing(false)
                showMessage(response.error!!.errorMessageResource)
                finish()
            }
        }.execute()
    }

    /**
     * Follow and unfollow broadcasts update that user's follow flag in the list by id, and a block
     * removes the user from it.
     */
    private inner class FriendsListChangeCallback : SimpleFollowingBroadcastReceiver() {

        override fun onFriendAdded(userId: String) {
            adapter.setUserFollowed(userId, true)
        }

        override fun onFriendRemoved(userId: String) {
            adapter.setUserFollowed(userId, false)
        }

        override fun onUserBlocked(userId: String) {
            adapter.removeUser(userId)
        }
    }

    private inner class PhotoPollRemovedReceiver : SimpleWallItemReceiver() {
        /**
         * Broadcasts about other polls are ignored; only a matching id closes this page.
         */
        override fun onPollRemoved(pollId: Long) {
            if (pollId == photoPollId) {
                finish()
            }
        }

        override fun onPollChanged(pollId: Long, options: List<PollOption>) {
            // Any change to this poll's options triggers a full reload of poll, author and voters.
            if (pollId == photoPollId) {
                onRefresh()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setRefreshing(refreshing: Boolean) {
        // View.post queues the change on the UI thread, so the network callbacks can call this
        // method.
        refreshLayout.post { refreshLayout.isRefreshing = refreshing }
    }

    private fun showMessage(@StringRes message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private inner class FetchItemLikesRequestCreator : PaginatedDataArray.PaginatedRequestCreator<Vote> {

        override fun createRequest(): PaginatedRequest<Vote> {
            return PhotoPollsVotersRequest(photoPollId)
        }
    }

    companion object {
        /**
         * These keys are shared by both factory methods and the lazy photoPollId and
         * photoPollSource readers.
         */
        val EXTRA_POLL_ID = "poll_id"
        val EXTRA_POLL_SOURCE = "poll_source"

        fun getIntent(context: Context, pollId: Long): Intent {
            val intent = Intent(context, PhotoPollDetailsActivity::class.java)
            intent.putExtra(EXTRA_POLL_ID, pollId)
            return intent
        }

        /**
         * Use this factory when the page name should reflect a source, such as SOURCE_VERSUS.
         */
        fun getIntentWithSource(context: Context, pollId: Long, pollSource: String): Intent {
            val intent = Intent(context, PhotoPollDetailsActivity::class.java)
            intent.putExtra(EXTRA_POLL_ID, pollId)
            intent.putExtra(EXTRA_POLL_SOURCE, pollSource)
            return intent
        }
    }
}
