/*
 * The presenter pushes lists, errors and a close request to the view, and the view drives start,
 * follow-all and teardown.
 */
package com.evverel.features.follow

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
