/*
 * Keeps one shared request token, starting as "1", in a lazily created single instance that
 * callers reach through instance().
 */
package com.evverel.network.utils

import android.text.TextUtils

class RequestTokenStorage private constructor() {

    var nextRequestToken: String? = "1"
        set(value) {
            // Null or empty values are ignored, so the previous token stays.
            if (!TextUtils.isEmpty(value)) {
                field = value
            }
        }

    companion object {
        private var instance: RequestTokenStorage? = null

        fun instance(): RequestTokenStorage {
            if (instance == null) {
                instance = RequestTokenStorage()
            }

            return instance!!
        }
    }
}
