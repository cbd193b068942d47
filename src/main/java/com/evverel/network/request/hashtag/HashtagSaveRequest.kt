/*
 * Builds the request that saves one hashtag, sent under "hashtag", and reads the reply as
 * ResponseOk. While building the data it also drops the cached self profile of the logged-in user.
 */
package com.evverel.network.request.hashtag

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.request.user.FetchSelfProfileRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import org.koin.java.KoinJavaComponent

class HashtagSaveRequest(
    private val hashtag: String,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

  override fun getRequestData(): RequestData {
    return RequestData(RequestDefinition.HASHTAG_SAVE).apply {
      payloadBuilder = PayloadBuilder()
          .custom("hashtag", hashtag)

      // LocalStorage is looked up from Koin at call time. The cache is cleared inside
      // getRequestData, not when the reply is handled, so clearing does not depend on the server's
      // answer.
      val localStorage = KoinJavaComponent.get<LocalStorage>(LocalStorage::class.java)
      FetchSelfProfileRequest.invalidateCache(localStorage.getLoggedInUserId())
    }
  }

  override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
