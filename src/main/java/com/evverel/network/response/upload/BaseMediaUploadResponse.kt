/*
 * Shared upload response fields, sequence id and thumbnail URL, extending ResponseOk.
 */
package com.evverel.network.response.upload

import com.evverel.network.response.ResponseOk

open class BaseMediaUploadResponse : ResponseOk() {
    val sequence_id: Long = 0
    val thumbUrl: String = ""
}
