/*
 * Loads a page of the wall feed. getRequestData asks WALL for 25 items, optionally bounded by from
 * and to timestamps, and puts into a comma-joined skip field the content kinds the constructor
 * found disabled. Only an unbounded request, with neither timestamp, is cached, under the single
 * "wall" key that invalidateCache clears. The inner WallDeserializer turns the reply into a
 * WallHolder: it reads hasMore, the users and the items, maps each item type to a card class, and
 * drops the kinds the app configuration has turned off.
 */
package com.evverel.network.request

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.wall.WallCardItem
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallAnswerChat
import com.evverel.model.domain.wall.WallDataItem
import com.evverel.model.domain.wall.WallGift
import com.evverel.model.domain.wall.WallHolder
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.cache.ResponseCacheManager
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.WallResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.util.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.ArrayList

class FetchWallRequest(
        private val fromTimestamp: Long?,
        private val toTimestamp: Long?,
        markedAsReadEnabled: Boolean,
        callback: NetworkActionCallback<WallHolder>?
) : BaseRequest<WallHolder>(callback) {

    companion object {
        private const val CACHE_KEY = "wall"

        fun invalidateCache() {
            ResponseCacheManager.instance().invalidateSoftCache(CACHE_KEY)
        }
    }

    /**
     * These flags are read once, when the request is constructed, so a configuration change made
     * later does not alter this request's skip field.
     */
    private val shouldSkipLikes: Boolean = !markedAsReadEnabled
    private val shouldSkipPhotoPolls = !AppConfiguration.instance().isPhotoPollsEnabled
    private val shouldSkipSecretAnswers = !AppConfiguration.instance().isSecretAnswersDisplayEnabled
    private val shouldSkipAnswerChats = !AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.WALL)

        val builder = PayloadBuilder()
                .limit(25)

        fromTimestamp?.let {
            builder.fromTimestamp(it)
        }

        toTimestamp?.let {
            builder.toTimestamp(it)
        }

        // A null result means nothing is skipped, and the skip field is left out entirely.
        getSkip()?.let {
            builder.skip(it)
        }

        data.jsonDeserializer = WallDeserializer()

        // Fetches bounded by a timestamp are never cached; only the first, unbounded load uses
        // CACHE_KEY.
        if (fromTimestamp == null && toTimestamp == null) {
            data.cacheKey = CACHE_KEY
        }

        data.payloadBuilder = builder
        return data
    }

    /**
     * Builds the list in a fixed order (likes, photopolls, secrets, answer_chats). The first entry
     * starts the string and each later one is appended after a comma. Example: with likes allowed,
     * photo polls and answer chats disabled and secret answers enabled, the result is
     * "photopolls,answer_chats".
     */
    private fun getSkip(): String? {
        var skip: String? = null
        if (shouldSkipLikes) {
            skip = "likes"
        }
        if (shouldSkipPhotoPolls) {
            skip = skip?.let { "$skip,photopolls" } ?: "photopolls"
        }
        if (shouldSkipSecretAnswers) {
            skip = skip?.let { "$skip,secrets" } ?: "secrets"
        }
        if (shouldSkipAnswerChats) {
            skip = skip?.let { "$skip,answer_chats" } ?: "answer_chats"
        }
        return skip
    }

    override fun getParsingClass() = WallHolder::class.java

    /**
     * The same deserializer type is also set on RequestData in getRequestData; each of the two
     * paths creates its own instance.
     */
    override fun getJsonDeserializer(): JsonDeserializer<WallHolder>? = WallDeserializer()

    /**
     * No key is checked for presence, so a reply that lacks "wall", "hasMore", "users" or "items",
     * or holds a different JSON type in one of them, throws out of deserialize.
     */
    private inner class WallDeserializer : JsonDeserializer<WallHolder> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WallHolder {
            Logger.d("ASKNetwork", "Response for Wall ===> $json")
            Logger.d("ASKNetwork", "-----------------------")
            val wallResponse = json.asJsonObject["wall"].asJsonObject
            val hasMore = wallResponse.asJsonObject["hasMore"].asJsonPrimitive.asBoolean
            val users: MutableList<User> = ArrayList()
            val usersArray = wallResponse.asJsonObject["users"].asJsonArray
            val endorsedWallUsers = Gson().run {
                fromJson(usersArray, Array<User>::class.java)
            }
            users.addAll(listOf(*endorsedWallUsers))
            val itemsArray = wallResponse.asJsonObject["items"].asJsonArray
            val wallDataItems = parseWallDataItems(itemsArray)
            return WallHolder(WallResponse(hasMore, users, wallDataItems))
        }

        // Items keep the server's order. Each item needs "ts", "type" and "data", and any item for
        // which getWallCardItem returns null is dropped rather than kept as an empty card.
        private fun parseWallDataItems(array: JsonArray): List<WallDataItem> {
            val endorsedWallDataItems: MutableList<WallDataItem> = ArrayList()
            for (i in 0 until array.size()) {
                val wallDataItem = array[i].asJsonObject
                val ts = wallDataItem["ts"].asJsonPrimitive.asLong
                val wallDataItemType = wallDataItem["type"].asJsonPrimitive.asString
                val itemObject = wallDataItem["data"].asJsonObject
                val wallCardItem = getWallCardItem(wallDataItemType, itemObject)
                if (wallCardItem != null) {
                    endorsedWallDataItems.add(WallDataItem(ts, wallDataItemType, wallCardItem))
                }
            }
            return endorsedWallDataItems
        }

        // Any type other than the three named ones, unknown types included, is parsed as
        // WallQuestion. The answer chat and photo poll checks read AppConfiguration at parse time,
        // not the flags captured in the constructor.
        private fun getWallCardItem(itemType: String, obj: JsonObject): WallCardItem? {
            return when (itemType) {
                "gift" -> {
                    Gson().fromJson(obj, WallGift::class.java)
                }
                "answer_chat" -> {
                    if (AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled) {
                        Gson().fromJson(obj, WallAnswerChat::class.java)
                    } else {
                        null
                    }
                }
                "photopoll" -> {
                    if (AppConfiguration.instance().isPhotoPollsEnabled) {
                        Gson().fromJson(obj, PhotoPoll::class.java)
                    } else {
                        null
                    }
                }
                else -> {
                    Gson().fromJson(obj, WallQuestion::class.java)
                }
            }
        }
    }
}
