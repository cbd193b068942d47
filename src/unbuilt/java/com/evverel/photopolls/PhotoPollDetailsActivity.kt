/*
 * Shows one photo poll with its paginated list of voters, loaded by two chained requests. Loading
 * fetches the poll by id, stamps it with the source from the intent, then fetches the poll
 * author's details. Only when both succeed is the poll set as the adapter header and the voter
 * pages reloaded; a failure at either step shows a toast and closes the screen. The adapter
 * listener drives the swipe-refresh spinner, and pull-to-refresh or a poll-changed broadcast
 * restarts the whole chain. Receivers registered in onCreate and unregistered in onDestroy keep
 * follow state and blocked users in sync, and close the screen when this poll is removed.
 */
package com.evverel.photopolls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evverel.advertisements.banner.BannerView
import com.evverel.advertisements.free.AdsFreeModeStartListener
import com.evverel.answer.receiver.SimpleWallItemReceiver
import com.evverel.answer.ui.ElevationOnScrollListener
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.PaginatedAdapter
import com.evverel.core.adapter.PaginatedDataArray
import com.evverel.core.stats.PageTracker
import com.evverel.core.stats.PageViewInfo
import com.evverel.core.stats.params.AdditionalParams
import com.evverel.core.stats.params.PhotoPollAdditionalParams
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.databinding.ActivityPhotopollDetailsBinding
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.photopolls.PollOption
import com.evverel.model.domain.photopolls.Vote
import com.evverel.network.error.APIError
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.photopoll.PhotoPollItemRequest
import com.evverel.network.request.photopoll.PhotoPollsVotersRequest
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.UiAvailabilityChecker
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.user.SimpleFollowingBroadcastReceiver
import com.evverel.util.AppUtils
import com.google.android.material.appbar.AppBarLayout

import org.koin.android.ext.android.inject

class PhotoPollDetailsActivity : OnResultSubscriptionActivity(), SwipeRefreshLayout.OnRefreshListener, PageViewInfo {


    companion object {
        /**
         * Intent keys written by the two factory methods and read back by the lazy photoPollId and
         * photoPollSource properties.
         */
        val EXTRA_POLL_ID: String = "poll_id"

        val EXTRA_POLL_SOURCE: String = "poll_source"

        /**
         * Leaves out the source, so photoPollSource falls back to PhotoPoll.SOURCE_OTHER and
         * getPageName reports "PhotoPoll Details".
         */
        fun getIntent(context: Context, pollId: Long): Intent {
            val intent = Intent(context, PhotoPollDetailsActivity::class.java)
            intent.putExtra(EXTRA_POLL_ID, pollId)
            return intent
        }

        /**
         * Passing PhotoPoll.SOURCE_VERSUS switches the tracked page name to "Versus:Single
         * Photopoll"; any other value keeps the default name.
         */
        fun getIntentWithSource(context: Context, pollId: Long, pollSource: String): Intent {
            val intent = Intent(context, PhotoPollDetailsActivity::class.java)
            intent.putExtra(EXTRA_POLL_ID, pollId)
            intent.putExtra(EXTRA_POLL_SOURCE, pollSource)
            return intent
        }
    }

    /**
     * Read from the intent once, on first use. A missing extra or a null intent yields 0L, which
     * is passed to the poll, voters and tracking calls as it stands.
     */
    private val photoPollId: Long by lazy { intent?.getLongExtra(PhotoPollDetailsActivity.Companion.EXTRA_POLL_ID, 0L) ?: 0L }

    /**
     * Copied onto the loaded poll in PhotoPollDataCallback and compared in getPageName.
     */
    private val photoPollSource: String by lazy { intent?.getStringExtra(PhotoPollDetailsActivity.Companion.EXTRA_POLL_SOURCE) ?: PhotoPoll.SOURCE_OTHER }

    private val localStorage: LocalStorage by inject()

    /**
     * Both receivers are created with the activity, registered once in onCreate and unregistered
     * in onDestroy.
     */
    private val friendsBroadcastReceiver: PhotoPollDetailsActivity.FriendsListChangeCallback = FriendsListChangeCallback()

    private val pollRemovedReceiver: PhotoPollDetailsActivity.PhotoPollRemovedReceiver = PhotoPollRemovedReceiver()

    private lateinit var viewBinding: ActivityPhotopollDetailsBinding

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var recyclerView: VideoRecyclerView

    private lateinit var toolbar: Toolbar

    private lateinit var appBarLayout: AppBarLayout

    private lateinit var shareContainer: View

    private lateinit var adapter: PhotoPollDetailsAdapter

    /**
     * Nullable because it is destroyed and dropped once ads-free mode is active, so every later
     * use goes through a safe call.
     */
    private var bannerView: BannerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityPhotopollDetailsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        loadLayout()
        registerBroadcastReceivers()
    }

    override fun onResume() {
        // The poll id is attached to page tracking only between onResume and onPause, when the
        // screen is in the foreground.
        PageTracker.getInstance().setAdditionalParams(getAdditionalParams())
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

    override fun getPageName(): String {
        return if (photoPollSource == PhotoPoll.SOURCE_VERSUS) "Versus:Single Photopoll" else "PhotoPoll Details"
    }

    private fun loadLayout() {
        // Order matters. initViews must set shareContainer before setupRecycler hands it to the
        // adapter. The recycler must exist before setupAppBarLayoutShadow adds its scroll
        // listener. The adapter must exist before loadPhotoPoll, whose callbacks call into it.
        initViews()
        setupRefreshLayout()
        setupActionBar()
        loadPhotoPoll()
        setupBanner()
    }

    private fun initViews() {
        shareContainer = viewBinding.photopollDetailsAppBar.shareContainer
    }

    private fun setupBanner() {
        bannerView = viewBinding.bannerView
        // Registered so the banner hears when ads-free mode starts; onDestroy removes it again.
        adsFreeModeHelper.add(bannerView as AdsFreeModeStartListener)
        bannerView?.applyAdConfiguration(AppConfiguration.instance().advertisementsConfiguration)
    }

    private fun refreshBanner() {
        // The banner reloads on pull-to-refresh only when the configuration asks for it.
        if (AppConfiguration.instance().shouldReloadBannerOnRefresh()) {
            bannerView?.refresh()
        }
    }

    private fun setupRefreshLayout() {
        refreshLayout = viewBinding.photopollDetailsRefreshLayout
        AppUtils.applyColorScheme(refreshLayout)
        refreshLayout.setOnRefreshListener(this)
        setupRecycler()
        setupAppBarLayoutShadow()
    }

    private fun setupRecycler() {
        recyclerView = viewBinding.photopollDetailsRecyclerView
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(HeaderVoteItemDecoration())
        // Voter pages come from FetchItemLikesRequestCreator. The logged-in user id and the share
        // container are passed alongside the data checker.
        adapter = PhotoPollDetailsAdapter(
            FetchItemLikesRequestCreator(),
            UiAvailabilityChecker(this),
            shareContainer,
            localStorage.loggedInUserId)
        adapter.setDataListener(PhotoPollDetailsAdapterListener())
        recyclerView.adapter = adapter
    }

    private fun setupAppBarLayoutShadow() {
        appBarLayout = viewBinding.photopollDetailsAppBar.appBarLayoutWithActionButtons
        recyclerView.addOnScrollListener(ElevationOnScrollListener(appBarLayout))
    }

    private fun setupActionBar() {
        toolbar = viewBinding.photopollDetailsAppBar.applicationToolbar
        setSupportActionBar(toolbar)
        // The Up arrow is hidden; the dismiss button closes the screen instead, although
        // onOptionsItemSelected still handles home.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        viewBinding.photopollDetailsAppBar.dismissOption.setOnClickListener { onBackPressed() }
        makeStatusBarBlack()
    }

    /**
     * If ads-free mode became active while the screen was stopped, the banner is torn down here;
     * otherwise it is reloaded. Nothing happens once the banner has been dropped.
     */
    override fun onRestart() {
        super.onRestart()
        if (bannerView != null) {
            if (adsFreeModeHelperLazy.value.isAdsFreeModeActive) {
                bannerView?.onDestroy()
                bannerView = null
            } else {
                reloadBanner(bannerView)
            }
        }
    }

    override fun onRefresh() {
        // The spinner shows at once. It is cleared by the adapter listener when the voters finish
        // loading, or by loadProfile on error.
        setRefreshing(true)
        loadPhotoPoll()
        refreshBanner()
    }

    private fun loadPhotoPoll() {
        PhotoPollItemRequest(photoPollId, false, PhotoPollDataCallback()).execute()
    }

    override fun onDestroy() {
        // Unsubscribed before the banner is destroyed, so a destroyed banner is not notified.
        adsFreeModeHelper.remove(bannerView)
        bannerView?.onDestroy()
        pollRemovedReceiver.unregister(this)
        friendsBroadcastReceiver.unregister(this)
        super.onDestroy()
    }

    private fun setRefreshing(refreshing: Boolean) {
        // View.post applies the change on the UI thread after already queued work, whichever
        // callback triggers it.
        refreshLayout.post { refreshLayout.isRefreshing = refreshing }
    }

    private fun showMessage(errorMessageStringId: Int) {
        Toast.makeText(this, errorMessageStringId, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadProfile(photoPoll: PhotoPoll) {
        // On success the user is attached to the poll before the header is set, and reloadData
        // then fetches voters through the adapter listener. On an error the spinner is stopped and
        // the screen closes. If the response holds neither, nothing changes.
        FetchUserDetailsRequest(photoPoll.answerUserId, object : NetworkActionCallback<UserResponse> {
            override fun onNetworkActionDone(response: ResponseWrapper<UserResponse>) {
                if (response.result != null) {
                    photoPoll.user = response.result?.user
                    adapter.setHeader(photoPoll)
                    adapter.reloadData()
                } else if (response.error != null) {
                    setRefreshing(false)
                    response.error?.let { showMessage(it.errorMessageResource) }
                    finish()
                }
            }

        }).execute()
    }

    private fun getAdditionalParams(): AdditionalParams {
        return PhotoPollAdditionalParams(photoPollId)
    }

    /**
     * The banner is destroyed and dropped, so later refreshes and restarts skip it.
     */
    override fun handleSubscriptionBought() {
        // Does nothing unless ads-free mode is actually active after the purchase.
        if (adsFreeModeHelper.isAdsFreeModeActive) {
            bannerView?.onDestroy()
            bannerView = null
        }
    }

    private inner class PhotoPollRemovedReceiver : SimpleWallItemReceiver() {

        /**
         * Closes the screen only when the removed poll is this poll.
         */
        override fun onPollRemoved(pollId: Long) {
            if (pollId == photoPollId) {
                finish()
            }
        }

        /**
         * The id and options are ignored: any poll-changed broadcast reloads this poll and its
         * voters in full.
         */
        override fun onPollChanged(pollId: Long, pollOptions: List<PollOption>) {
            this@PhotoPollDetailsActivity.onRefresh()
        }

    }

    private inner class PhotoPollDetailsAdapterListener : PaginatedAdapter.PaginatedAdapterListener {
        override fun onDataUpdateStarted() {
            setRefreshing(true)
        }

        override fun onDataUpdateFinished(e: APIError?) {
            // Pairs with onDataUpdateStarted. An error closes the screen after its message is
            // shown; visibility is reported in both cases.
            setRefreshing(false)
            if (e != null) {
                showMessage(e.errorMessageResource)
                finish()
            }
            recyclerView.reportChildVisibility(0, 0)
        }
    }

    private inner class FetchItemLikesRequestCreator : PaginatedDataArray.PaginatedRequestCreator<Vote> {
        /**
         * Each call builds a new request for this poll's id.
         */
        override fun createRequest(): PaginatedRequest<Vote> {
            return PhotoPollsVotersRequest(photoPollId)
        }
    }

    private inner class PhotoPollDataCallback : NetworkActionCallback<PhotoPoll?> {

        override fun onNetworkActionDone(response: ResponseWrapper<PhotoPoll?>) {

            if (response.result != null) {
                // The source is set before the profile fetch, so the header built in loadProfile
                // already carries it.
                response.result?.source = photoPollSource
                loadProfile(response.result!!)
            } else {
                // With no error attached, the screen closes without a message.
                response.error?.let { showMessage(it.errorMessageResource) }
                finish()
            }
        }
    }

    private inner class FriendsListChangeCallback : SimpleFollowingBroadcastReceiver() {
        /**
         * Follow state is updated in the adapter by user id, while a blocked user is removed from
         * it.
         */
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
}
