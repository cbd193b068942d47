/*
 * Holds a generic status reply that also carries ResponseError's fields. isStatusOK is true only
 * when status equals "ok".
 */
package com.evverel.network.response

import com.evverel.network.error.ResponseError

open class ResponseOk : ResponseError() {
    val status: String? = null

    fun isStatusOK(): Boolean {
        return status != null && status == "ok"
    }
}
