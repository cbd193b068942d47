/*
 * Base reply for media uploads, adding a thumbnail URL and a sequence id.
 */
package com.evverel.network.response

open class BaseMediaUploadResponse : ResponseOk() {

    val thumbUrl = ""
    var sequence_id: Long = 0
        private set
}
