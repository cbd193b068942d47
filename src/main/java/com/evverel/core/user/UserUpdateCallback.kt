/*
 * Gives UpdateCallback empty default handlers so subclasses override only the events they need.
 */
package com.evverel.core.user

import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError

abstract class UserUpdateCallback : UpdateCallback {
    override fun onSuccess(user: User) {
        /* no op */
    }

    override fun onError(error: APIError) {
        /* no op */
    }
}
