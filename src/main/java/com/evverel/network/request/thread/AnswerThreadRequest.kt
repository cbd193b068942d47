/*
 * Fetches a page of a user's thread via USERS_THREAD_GET and parses it with its own Gson
 * deserializer instead of the default mapping of ThreadResponse. getRequestData puts limit and
 * withBackground in every payload and adds each nullable filter only when it is set. It then
 * attaches AnswerThreadDeserializer, which reads the top-level thread fields and the nested
 * "extra" object into a ThreadResponse.
 */
package com.evverel.network.request.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.thread.ThreadResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class AnswerThreadRequest(
    private val username: String?,
    private val threadId: String?,
    private val fromTimestamp: Long?,
    private val toTimestamp: Long?,
    private val limit: Int,
    private val offset: Int?,
    private val withBackground: Boolean,
    callback: NetworkActionCallback<ThreadResponse>?): BaseRequest<ThreadResponse>(callback) {

    override fun getRequestData(): RequestData {
        val payloadBuilder = PayloadBuilder()
        payloadBuilder.limit(limit)
        payloadBuilder.withBackground(withBackground)
        // Null filters are left out entirely rather than sent as null; for example threadId "t1"
        // with a null username sends threadId but no username.
        threadId?.let { payloadBuilder.threadId(it) }
        username?.let { payloadBuilder.username(it) }
        offset?.let { payloadBuilder.offset(it) }
        fromTimestamp?.let { payloadBuilder.fromTimestamp(it) }
        toTimestamp?.let { payloadBuilder.toTimestamp(it) }

        return RequestData(RequestDefinition.USERS_THREAD_GET).apply {
            this.payloadBuilder = payloadBuilder
            jsonDeserializer = AnswerThreadDeserializer()
        }
    }

    override fun getParsingClass(): Class<ThreadResponse> = ThreadResponse::class.java

    /**
     * A new instance is attached on each getRequestData call.
     */
    private inner class AnswerThreadDeserializer : JsonDeserializer<ThreadResponse> {

        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ThreadResponse {
            // Missing top-level fields fall back to "" for strings and -1 for the two counts, so
            // -1 marks an absent count rather than zero.
            val threadId = if (json.asJsonObject.has("threadId")) json.asJsonObject.get("threadId").asString else ""
            val owner = if (json.asJsonObject.has("owner")) json.asJsonObject.get("owner").asString else ""
            val likesCount = if (json.asJsonObject.has("likesCount")) json.asJsonObject.get("likesCount").asLong else -1
            val answersCount = if (json.asJsonObject.has("answersCount")) json.asJsonObject.get("answersCount").asInt else -1
            val backgroundImageUrl = if (json.asJsonObject.has("backgroundImageUrl")) json.asJsonObject.get("backgroundImageUrl").asString else ""
            // Unlike the fields above, "extra", its hasMore flag and the users, questions and
            // myQuestions arrays have no fallback and are read as if always present.
            val jsonObject = json.asJsonObject.getAsJsonObject("extra")
            val hasMore = jsonObject.get("hasMore").asBoolean
            // Users are copied into a mutable ArrayList, while the two question lists come from
            // asList and keep the fixed size of their arrays.
            val users: MutableList<User> = arrayListOf()
            users.addAll(Gson().fromJson(jsonObject.getAsJsonArray("users"), Array<User>::class.java))
            val otherQuestions = Gson().fromJson(jsonObject.getAsJsonArray("questions"), Array<WallQuestion>::class.java).asList()
            val myQuestions = Gson().fromJson(jsonObject.getAsJsonArray("myQuestions"), Array<WallQuestion>::class.java).asList()
            return ThreadResponse(threadId, owner, hasMore, users, otherQuestions, myQuestions, likesCount, answersCount, backgroundImageUrl)
        }
    }
}
