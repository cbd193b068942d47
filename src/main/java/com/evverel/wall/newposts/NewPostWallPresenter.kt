package com.evverel.wall.newposts

import android.os.Handler
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.storage.prefs.LocalStorage
import com.evverel.features.wall.WallItem

/**
 * Presenter to handle new posts on my main wall
 */
class NewPostWallPresenter(
    newPostsView: NewPostsContract.NewPostsView<WallItem>,
    newPostsRepository: NewPostsRepository<WallItem>,
    localStorage: LocalStorage,
    appConfiguration: AppConfiguration = AppConfiguration.instance(),
    fetchDelay: Long = AppConfiguration.instance().getNewPostsRefreshIntervalMillis(),
    handler: Handler = Handler(),
    firebaseConfiguration: FirebaseConfiguration,
    actionTrackerBI: ActionTrackerBI,
) : NewPostsPresenter<WallItem>(
    newPostsView,
    newPostsRepository,
    fetchDelay,
    localStorage,
    appConfiguration,
    handler,
    firebaseConfiguration,
    actionTrackerBI,
)
