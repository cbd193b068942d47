/*
 * Builds the request that makes one gallery picture the avatar. It sends only "picture_id" and
 * parses the reply into ResponseOk.
 */
package com.evverel.network.request.gallery

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class GallerySetAsAvatarRequest(
    private val pictureId: Int,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {
  /**
   * Only the RequestDefinition differs from the gallery delete request; the payload key and
   * parsing class are the same.
   */
  override fun getRequestData(): RequestData {
    return RequestData(RequestDefinition.GALLERY_SET_AS_AVATAR).apply {
      payloadBuilder = PayloadBuilder()
          .custom("picture_id", pictureId)
    }
  }

  override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
