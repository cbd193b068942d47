/*
 * Pairs a view that shows suggestion items or an APIError and can close itself with a presenter
 * that starts, follows a list of users and is destroyed.
 */
package com.evverel.follow

import com.evverel.network.error.APIError

interface FollowSuggestionsContract {
    interface View {
        fun showList(list: List<FollowSuggestionsListItem>)
        fun showError(error: APIError)
        fun close()
    }

    interface Presenter {
        fun start()
        fun followAll(users: List<UserToFollow>)
        fun destroy()
    }
}
