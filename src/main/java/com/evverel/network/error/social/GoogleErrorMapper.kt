/*
 * Gives Google sign-in its own message for one error code on top of the base ErrorMapper.
 */
package com.evverel.network.error.social

import com.evverel.R
import com.evverel.network.error.ErrorMapper
import kotlinx.parcelize.Parcelize

@Parcelize
class GoogleErrorMapper : ErrorMapper() {
    override fun resolveCustomErrorStringId(errorCode: String): Int {
        // Matches case-insensitively and returns 0 for any other code.
        return if ("permission_denied".equals(errorCode, true)) {
            R.string.share_s_existing_conection_google
        } else 0
    }
}
