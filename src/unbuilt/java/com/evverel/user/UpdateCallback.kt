/*
 * Reports a profile request's outcome: the updated user or the API error.
 */
package com.evverel.user

import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError

interface UpdateCallback {
    fun onSuccess(user: User)
    fun onError(error: APIError)
}
