package com.evverel.wall.newposts

import android.os.Handler
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.FirebaseConfiguration
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.wall.WallItem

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
