package com.evverel.features.social.vk.wallpost

import com.vk.api.sdk.requests.VKRequest
import org.json.JSONObject

/**
 * Posts the message with the attachment's URLs to the user's own wall; the result is the new
 * post's id.
 */
class VKWallPostCommand(message: String, attachment: VKAttachment) : VKRequest<Int>("wall.post") {
    init {
        addParam("message", message)
        addParam("attachments", attachment.urlList.joinToString(","))
    }

    override fun parse(r: JSONObject): Int = r.getJSONObject("response").getInt("post_id")
}
