/*
 * Fetches answers to a sent shoutout, 25 at a time from the given offset, and parses the reply
 * with a custom Gson deserializer supplied through getJsonDeserializer. getRequestData marks only
 * the first page for caching, under a key built from the shoutout id. The deserializer reads
 * shoutoutText, shoutoutId and author with fallbacks, but it needs the full answers object.
 */
package com.evverel.network.request.sentshoutout

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.shoutout.AnswersResponse
import com.evverel.network.response.shoutout.SentShoutoutAnswerResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FetchSentShoutoutAnswers(
    private val shoutoutId: String,
    private val offset: Int,
    callback: NetworkActionCallback<SentShoutoutAnswerResponse>
) : BaseRequest<SentShoutoutAnswerResponse>(callback) {
    override fun getRequestData() =
        RequestData(RequestDefinition.SENT_SHOUTOUT_ANSWERS_GET).apply {
            payloadBuilder = PayloadBuilder()
                .shoutoutId(shoutoutId)
                .offset(offset)
                .limit(25)
            // Only offset 0 gets a cache key, one per shoutout, so later pages are built without
            // any cache key.
            if (offset == 0) cacheKey = "sent_shoutout_answers_" + shoutoutId
        }

    override fun getJsonDeserializer(): JsonDeserializer<SentShoutoutAnswerResponse> =
        SentShoutoutAnswerDeserializer()

    override fun getParsingClass(): Class<SentShoutoutAnswerResponse> =
        SentShoutoutAnswerResponse::class.java

    /**
     * The local shoutoutId read below comes from the reply JSON and not from the request's
     * constructor field.
     */
    private inner class SentShoutoutAnswerDeserializer :
        JsonDeserializer<SentShoutoutAnswerResponse> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): SentShoutoutAnswerResponse {
            // If text or id is missing, it becomes an empty string. If author is missing, it
            // becomes null.
            val shoutoutText = if (json.asJsonObject.has("shoutoutText"))
                json.asJsonObject.get("shoutoutText").asString
            else
                ""
            val shoutoutId = if (json.asJsonObject.has("shoutoutId"))
                json.asJsonObject.get("shoutoutId").asString
            else
                ""
            val author = if (json.asJsonObject.has("author"))
                // A new Gson instance parses author without the deserialization context, so
                // adapters registered on the calling Gson are not applied to it.
                Gson().fromJson(
                    json.asJsonObject.get("author"),
                    User::class.java
                )
            else
                null
            // answers, hasMore, users and items have no fallback, so the reply has to contain
            // every one of them.
            val answersJson = json.asJsonObject.getAsJsonObject("answers")

            val answers = AnswersResponse(
                hasMore = answersJson.get("hasMore").asBoolean,
                users = listOf(*Gson().fromJson(
                    answersJson.getAsJsonArray("users"),
                    Array<User>::class.java
                )),
                items = listOf(*Gson().fromJson(
                    answersJson.getAsJsonArray("items"),
                    Array<WallQuestion>::class.java
                ))
            )
            return SentShoutoutAnswerResponse(
                shoutoutText = shoutoutText,
                shoutoutId = shoutoutId,
                answers = answers,
                author = author
            )
        }
    }
}
