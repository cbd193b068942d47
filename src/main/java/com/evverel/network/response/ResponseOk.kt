package com.evverel.network.response

/**
 * Open so other responses can extend it. status stays null unless parsing fills it.
 */
open class ResponseOk {
    val status: String? = null
}
