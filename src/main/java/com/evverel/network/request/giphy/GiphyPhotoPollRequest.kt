/*
 * Builds a photo-poll upload from an external GIPHY address and parses the reply into
 * GiphyPhotoPollResponse. Unlike the gallery requests, the callback here is declared non-null.
 */
package com.evverel.network.request.giphy

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.upload.GiphyPhotoPollResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class GiphyPhotoPollRequest(
    val url: String,
    val specs: String,
    callback: NetworkActionCallback<GiphyPhotoPollResponse>
) : BaseRequest<GiphyPhotoPollResponse>(callback) {

  /**
   * The payload keys are held as instance fields, so every instance sends the same two names.
   */
  private val specsKey = "specs"
  private val externalUrl = "external_url"

  override fun getRequestData(): RequestData {
    return RequestData(RequestDefinition.PHOTO_POLLS_UPLOAD_EXTERNAL).apply {
      // The payload carries "specs" and "external_url" as custom entries, plus a type of "GIPHY".
      payloadBuilder = PayloadBuilder().custom(specsKey, specs).custom(externalUrl, url)
          .type("GIPHY")
    }
  }

  override fun getParsingClass(): Class<GiphyPhotoPollResponse> = GiphyPhotoPollResponse::class.java
}
