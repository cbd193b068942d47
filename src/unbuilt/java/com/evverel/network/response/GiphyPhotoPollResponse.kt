/*
 * Media upload reply for Giphy that adds a big thumbnail URL.
 */
package com.evverel.network.response

class GiphyPhotoPollResponse : BaseMediaUploadResponse() {

    val thumbBigUrl = ""
}
