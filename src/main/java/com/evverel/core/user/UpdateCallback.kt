package com.evverel.core.user

import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError

/**
 * Receives the outcome of a self-profile request, either the updated user or the error that came
 * back.
 */
interface UpdateCallback {

    /**
     * This callback is called in case request for updating user data was successful
     * and updated user data is available
     *
     * @param user [User] model object with updated data
     */
    fun onSuccess(user: User)

    /**
     * This callback is called in case request for updating user data was not successful and
     * error was catched
     *
     * @param error [APIError] error code and message
     */
    fun onError(error: APIError)
}
