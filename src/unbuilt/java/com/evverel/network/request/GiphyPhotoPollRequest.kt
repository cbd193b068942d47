/*
 * Creates a photo poll from an external GIF by sending its URL and its specs string, with the type
 * fixed to GIPHY.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.PHOTO_POLLS_UPLOAD_EXTERNAL
import com.evverel.network.response.GiphyPhotoPollResponse

class GiphyPhotoPollRequest(
        private val url: String,
        private val specs: String,
        callback: NetworkActionCallback<GiphyPhotoPollResponse>
) : BaseRequest<GiphyPhotoPollResponse>(callback) {

    /**
     * These hold payload keys; despite its name, externalUrl holds the key and not the URL, which
     * comes from url.
     */
    private val specsKey = "specs"
    private val externalUrl = "external_url"

    override fun getRequestData(): RequestData {
        return RequestData(PHOTO_POLLS_UPLOAD_EXTERNAL).apply {
            payloadBuilder = PayloadBuilder()
                    .custom(specsKey, specs)
                    .custom(externalUrl, url)
                    .type("GIPHY")
        }
    }

    override fun getParsingClass(): Class<GiphyPhotoPollResponse> {
        return GiphyPhotoPollResponse::class.java
    }

}
