/*
 * Pages through a versus feed of photo polls and turns the reply into a WallHolder. getRequestData
 * sends limit, offset and a shuffle flag, and attaches a private deserializer that reads the
 * "versus" object: its hasMore flag, its users array and its items array. Each item becomes a
 * WallDataItem holding its timestamp, its type string and a PhotoPoll parsed from its data object
 * and tagged with the versus source. The users, items and hasMore flag end up in a WallResponse
 * inside the returned WallHolder.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.PayloadBuilder

import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallDataItem
import com.evverel.model.domain.wall.WallHolder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.response.WallResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class FetchVersusFeedRequest(
    private val limit: Int,
    private val offset: Int,
    private val shuffle: Boolean,
    callback: NetworkActionCallback<WallHolder>?
) : BaseRequest<WallHolder>(callback) {

    override fun getParsingClass(): Class<WallHolder> = WallHolder::class.java

    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.VERSUS)
        val payloadBuilder = PayloadBuilder()
            .limit(limit)
            .offset(offset)
        payloadBuilder.custom("shuffle", shuffle)

        // The custom deserializer is what unwraps the "versus" object; the payload builder carries
        // limit, offset and shuffle.
        requestData.jsonDeserializer = VersusFeedDeserializer()
        requestData.payloadBuilder = payloadBuilder
        return requestData
    }

    private class VersusFeedDeserializer : JsonDeserializer<WallHolder> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WallHolder {
            // If versus, hasMore, users or items is missing, the getAs call returns null and the
            // next access throws, so a malformed reply fails the whole parse.
            val versusContent = json.asJsonObject.getAsJsonObject("versus")
            val hasMore = versusContent.asJsonObject.getAsJsonPrimitive("hasMore").asBoolean

            val usersList = mutableListOf<User>()
            val usersArray = versusContent.asJsonObject.getAsJsonArray("users")
            // A fresh Gson is used instead of the deserialization context, so users are read with
            // default Gson settings, not with adapters registered on the caller's Gson.
            val users = Gson().fromJson(usersArray, Array<User>::class.java)
            usersList.addAll(users)

            val itemsArray = versusContent.asJsonObject.getAsJsonArray("items")
            val items = parseVersusItems(itemsArray)

            return WallHolder(WallResponse(hasMore, usersList, items))
        }

        /**
         * Walks the array by index, so the result keeps the reply's item order; an empty array
         * gives an empty list.
         */
        private fun parseVersusItems(json: JsonArray): MutableList<WallDataItem> {
            val itemList = mutableListOf<WallDataItem>()
            for (index in 0 until json.size()) {
                val item = json[index]
                val itemData = item.asJsonObject
                // Every item is read as a photo poll whatever its type string says; the type is
                // only carried into the WallDataItem.
                val itemTs = itemData.getAsJsonPrimitive("ts").asLong
                val itemType = itemData.getAsJsonPrimitive("type").asString
                val itemDataMap = itemData.getAsJsonObject("data")
                val poll = createPhotoPollItem(itemDataMap)

                itemList.add(WallDataItem(itemTs, itemType, poll))
            }
            return itemList
        }

        private fun createPhotoPollItem(itemDataMap: JsonObject): PhotoPoll {
            val poll = Gson().fromJson(itemDataMap, PhotoPoll::class.java)
            // Overwrites any source value that came from the JSON with SOURCE_VERSUS.
            poll.source = PhotoPoll.SOURCE_VERSUS
            return poll
        }
    }
}
