/*
 * Builds the request that deletes one gallery picture. The payload carries only the picture id,
 * under the key "picture_id", and the reply is parsed into ResponseOk.
 */
package com.evverel.network.request.gallery

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class GalleryDeleteItemRequest(
    private val pictureId: Int,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {
  /**
   * Each call creates a new RequestData and a new PayloadBuilder, so no payload state is shared
   * between calls.
   */
  override fun getRequestData(): RequestData {
    return RequestData(RequestDefinition.GALLERY_DELETE).apply {
      payloadBuilder = PayloadBuilder()
          .custom("picture_id", pictureId)
    }
  }

  override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
