/*
 * Holds an optional server error code and classifies it by exact string match; a null code means
 * no error.
 */
package com.evverel.network.error

open class ResponseError(val error: String? = null) {

    fun isSystemMaintenance(): Boolean {
        return error != null && error == "maintenance"
    }

    fun isSessionEndedError(): Boolean {
        // "not_allowed" counts both as session-ended here and as a permission error below.
        return error != null && (error == "session_invalid" || error == "session_expired" || error == "invalid_request_token" || error == "invalid_access_token" || error == "not_allowed")
    }

    fun getErrorMessageResource(): Int {
        // A null code is passed to DefaultErrorMapper as an empty string.
        return DefaultErrorMapper().getErrorStringId(error ?: "")
    }

    fun hasError(): Boolean {
        return error != null
    }

    fun isPermissionError(): Boolean {
        return error != null && (error == "not_allowed" || error == "permission_denied")
    }
}
