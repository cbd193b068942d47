/*
 * Photo poll upload response that adds a larger thumbnail URL.
 */
package com.evverel.network.response.upload

class GiphyPhotoPollResponse : BaseMediaUploadResponse() {
    val thumbBigUrl: String = ""
}
