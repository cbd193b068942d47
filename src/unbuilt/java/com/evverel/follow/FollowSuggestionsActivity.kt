/*
 * Shows the follow suggestions screen. onCreate wires a list adapter, a following-change receiver
 * and a presenter, then starts the presenter, which fills the list through showList and reports
 * failures through showError. Follow-all clicks from the adapter reach the presenter with the
 * adapter's usersId list, and following, block and favourite broadcasts update the adapter in
 * place. Back, the finish menu item and follow-all all end in close, which returns to the main
 * screen. onDestroy unregisters the receiver and detaches the presenter.
 */
package com.evverel.follow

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
import com.evverel.configuration.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.follow.adapter.FollowSuggestionsAdapter
import com.evverel.follow.builder.FollowSuggestionsListBuilderImpl
import com.evverel.follow.repository.RemoteFollowSuggestionsRepository
import com.evverel.network.error.APIError
import com.evverel.user.SimpleFollowingBroadcastReceiver
import org.koin.android.ext.android.inject

class FollowSuggestionsActivity : EvveRelActivity(), FollowSuggestionsContract.View  {

    private val biTracker: ActionTrackerBI by inject()
    private lateinit var followSuggestionsRecyclerView: RecyclerView
    private lateinit var presenter: FollowSuggestionsContract.Presenter
    private lateinit var adapter: FollowSuggestionsAdapter
    private lateinit var friendsChangeListener: FriendsChangeListener

    companion object {

        /**
         * The uri travels as intent data so close can pass it on to the main screen.
         */
        fun open(context: Context, uri: Uri?) {
            val intent = Intent(context, FollowSuggestionsActivity::class.java).apply {
                data = uri
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow_suggestions)
        // Registered here and unregistered in onDestroy, so following changes made elsewhere
        // update the list while this screen is alive.
        friendsChangeListener = FriendsChangeListener().apply {
            register(this@FollowSuggestionsActivity)
        }
        setupToolbar()

        // The follow-all listener reads presenter only when clicked, by which time presenter is
        // assigned below.
        adapter = FollowSuggestionsAdapter(FollowAllClickListener())
        followSuggestionsRecyclerView = findViewById<RecyclerView>(R.id.followSuggestionsRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@FollowSuggestionsActivity)
            adapter = this@FollowSuggestionsActivity.adapter
        }
        // The adapter must already exist here, because start calls showList at once with the
        // loading list, and showList writes into the adapter.
        presenter = FollowSuggestionsPresenter(this, RemoteFollowSuggestionsRepository(), FollowSuggestionsListBuilderImpl())
                .apply(FollowSuggestionsPresenter::start)
    }

    override fun onDestroy() {
        friendsChangeListener.unregister(this)
        // Detaching the view lets the presenter skip callbacks that arrive after the activity is
        // gone.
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
        val newIntent = Intent(this, MainActivity::class.java)

        // A deep link that opened this screen is passed on unchanged to the main screen.
        if (intent.data != null) {
            newIntent.data = intent.data
        }

        // With both flags, an existing main activity in the task is brought to the top and
        // receives this intent instead of a new instance being stacked.
        newIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP

        // Exactly one of the two extras is set: openInbox when the onboarding trial flag is on,
        // otherwise openWall.
        if (AppConfiguration.instance().isOnboardingTrialEnabled) {
            newIntent.putExtra("openInbox", true)
        } else {
            newIntent.putExtra("openWall", true)
        }

        startActivity(newIntent)

        // Finishes this activity together with the activities beneath it in the current task that
        // share its affinity.
        finishAffinity()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_follow_suggestions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The finish item closes the screen and logs the click; the return value still comes from
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menuFinish -> {
            close()
            biTracker.trackFollowSuggestionFinishButtonClick()
            super.onOptionsItemSelected(item)
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Back does not call super; close handles leaving the screen instead.
     */
    override fun onBackPressed() {
        close()
        biTracker.trackFollowSuggestionsBackButtonClick()
    }

    private fun setupToolbar() {
        with(findViewById<Toolbar>(R.id.followSuggestionsToolbar)) {
            setSupportActionBar(this)
        }

        // No up arrow and an empty title, so the toolbar shows only the inflated menu.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = ""
    }

    private inner class FollowAllClickListener : FollowAllSuggestionsClickListener {
        override fun onFollowAllClick() {
            // usersId holds the adapter's current users; the presenter follows them all and closes
            // this screen.
            presenter.followAll(adapter.usersId)
            biTracker.trackFollowSuggestionsFollowAllButtonClick()
        }
    }

    /**
     * Keeps visible rows in step with following broadcasts: follow and unfollow flip a row's
     * state, a block removes the user, and favourite changes update the row's favourite flag.
     */
    private inner class FriendsChangeListener : SimpleFollowingBroadcastReceiver() {
        override fun onFriendAdded(userId: String) {
            adapter.updateUserFollowing(userId, true)
        }

        override fun onFriendRemoved(userId: String) {
            adapter.updateUserFollowing(userId, false)
        }

        override fun onUserBlocked(userId: String) {
            adapter.removeUser(userId)
        }

        override fun onFavoriteChanged(userId: String, isFavorite: Boolean) {
            adapter.updateUserFavorite(userId, isFavorite)
        }
    }
}
