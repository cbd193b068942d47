/*
 * Sends a GIPHY pick for one question to the external-upload endpoint. The GiphyPayload supplies
 * three values: the rid, the qid and a data object. The src value is fixed to "giphy", and the
 * reply is read as ResponseOk.
 */
package com.evverel.network.request.giphy

import com.evverel.core.upload.GiphyPayload
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class GiphyUploadRequest(
    private val payload: GiphyPayload,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {
  override fun getRequestData(): RequestData {
    return RequestData(RequestDefinition.UPLOAD_EXT).apply {
      payloadBuilder = preparePayload()
    }
  }

  /**
   * The payload puts payload.rid under "rid", "giphy" under "src", payload.qid through questionId,
   * and payload.data as an object under "data".
   */
  private fun preparePayload(): PayloadBuilder = PayloadBuilder()
      .custom(REQUEST_ID, payload.rid)
      .custom(SOURCE, GIPHY)
      .questionId(payload.qid)
      .`object`(DATA, payload.data)

  override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

  /**
   * These keys and the source value are shared by every instance of the request.
   */
  companion object {
    private const val REQUEST_ID = "rid"
    private const val GIPHY = "giphy"
    private const val SOURCE = "src"
    private const val DATA = "data"
  }

}
