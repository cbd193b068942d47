/*
 * Hosts the follow-suggestions screen. onCreate wires a RecyclerView adapter and a
 * FollowSuggestionsPresenter built with the remote repository and list builder, then starts it.
 * The presenter drives the screen through showList, showError and close. A registered following
 * broadcast receiver patches adapter rows when follows, blocks or favorites change elsewhere. The
 * finish item, back press and follow-all all end in close, which hands off to MainActivity.
 */
package com.evverel.features.follow

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.features.follow.adapter.FollowSuggestionsAdapter
import com.evverel.features.follow.builder.FollowSuggestionsListBuilderImpl
import com.evverel.features.follow.repository.RemoteFollowSuggestionsRepository
import com.evverel.network.error.APIError
import org.koin.android.ext.android.inject

class FollowSuggestionsActivity : EvveRelActivity(), FollowSuggestionsContract.View {
    private val biTracker: ActionTrackerBI by inject()

    private lateinit var presenter: FollowSuggestionsContract.Presenter
    private lateinit var adapter: FollowSuggestionsAdapter
    private lateinit var followSuggestionsRecyclerView: RecyclerView
    private lateinit var friendsChangeListener: FriendsChangeListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow_suggestions)

        // Registered here and unregistered first in onDestroy, so the receiver does not outlive
        // the activity.
        friendsChangeListener = FriendsChangeListener()
        friendsChangeListener.register(this)

        setupToolbar()

        adapter = FollowSuggestionsAdapter(FollowAllClickListener())
        followSuggestionsRecyclerView = findViewById(R.id.followSuggestionsRecyclerView)
        followSuggestionsRecyclerView.layoutManager = LinearLayoutManager(this)
        followSuggestionsRecyclerView.adapter = adapter

        // The presenter is created after the adapter is assigned, because start immediately calls
        // showList, which writes into the adapter.
        presenter = FollowSuggestionsPresenter(
            this,
            RemoteFollowSuggestionsRepository(),
            FollowSuggestionsListBuilderImpl()
        )
        presenter.start()
    }

    override fun onDestroy() {
        friendsChangeListener.unregister(this)
        // destroy nulls the presenter's view, so fetch results that arrive after this point are
        // ignored.
        presenter.destroy()
        super.onDestroy()
    }

    override fun showList(list: List<FollowSuggestionsListItem>) {
        adapter.changeDataSet(list)
    }

    override fun showError(error: APIError) {
        showToast(error.errorMessageResource)
    }

    override fun close() {
        val intent = Intent(this, MainActivity::class.java)

        // Passes on the URI given to open so MainActivity can handle it; a null URI is simply not
        // copied.
        if (this.intent.data != null) {
            intent.data = this.intent.data
        }

        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes activities above it
        // instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        // The onboarding-trial flag picks which boolean extra MainActivity receives: openInbox or
        // openWall.
        if (AppConfiguration.instance().isOnboardingTrialEnabled) {
            intent.putExtra("openInbox", true)
        } else {
            intent.putExtra("openWall", true)
        }

        startActivity(intent)
        // finishAffinity also finishes activities below this one in the task that share its
        // affinity, so going back from MainActivity does not return here.
        finishAffinity()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_follow_suggestions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuFinish) {
            close()

            biTracker.trackFollowSuggestionFinishButtonClick()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Back does not call super; close replaces it and routes to MainActivity instead of popping
     * this screen.
     */
    override fun onBackPressed() {
        close()

        biTracker.trackFollowSuggestionsBackButtonClick()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.followSuggestionsToolbar)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = ""
    }

    companion object {
        /**
         * uri may be null; it is stored as the intent data that close later forwards to
         * MainActivity.
         */
        fun open(context: Context, uri: Uri?) {
            val intent = Intent(context, FollowSuggestionsActivity::class.java)
            intent.data = uri

            context.startActivity(intent)
        }
    }

    private inner class FollowAllClickListener : FollowAllSuggestionsClickListener {
        override fun onFollowAllClick() {
            presenter.followAll(adapter.getUsersId())

            biTracker.trackFollowSuggestionsFollowAllButtonClick()
        }
    }

    /**
     * Keeps adapter rows in step with follow, unfollow, block and favorite broadcasts from
     * elsewhere in the app.
     */
    private inner class FriendsChangeListener : SimpleFollowingBroadcastReceiver() {
        override fun onFriendAdded(friendId: String) {
            adapter.updateUserFollowing(friendId, true)
        }

        override fun onFriendRemoved(friendId: String) {
            adapter.updateUserFollowing(friendId, false)
        }

        override fun onUserBlocked(blockedUserId: String) {
            adapter.removeUser(blockedUserId)
        }

        override fun onFavoriteChanged(userLogin: String, favorite: Boolean) {
            adapter.updateUserFavorite(userLogin, favorite)
        }
    }
}
