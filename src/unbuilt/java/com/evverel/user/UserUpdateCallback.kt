/*
 * Ignores errors, so subclasses need only implement onSuccess.
 */
package com.evverel.user

import com.evverel.network.error.APIError

abstract class UserUpdateCallback : UpdateCallback {
    override fun onError(error: APIError) { }
}
