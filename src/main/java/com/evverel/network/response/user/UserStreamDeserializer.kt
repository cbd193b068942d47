package com.evverel.network.response.user

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.features.profile.ProfileItem
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallAnswerChat
import com.evverel.model.domain.wall.WallGift
import com.evverel.model.domain.wall.WallQuestion
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Sets user on every parsed photo poll in this stream.
 */
class UserStreamDeserializer(
    private val user: User,
) : JsonDeserializer<PaginatedResponse<ProfileItem>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): PaginatedResponse<ProfileItem> {
        /* Paging */
        val hasMore = json.asJsonObject["hasMore"].asBoolean
        // A missing hasMore throws above. The page starts empty and is filled below.
        val response = PaginatedResponse<ProfileItem>(arrayListOf(), hasMore, 0)

        /* Wall data */
        val jsonArray: JsonArray? = json.asJsonObject.getAsJsonArray("items")
        // A missing items array yields an empty page, not an error.
        val dataItems = parseWallDataItems(jsonArray)

        /* Glue paging and data together */
        response.items.addAll(dataItems)

        return response
    }

    /**
     * Fetch and parse WallItems.
     * The [JsonArray] represents a raw json response
     *
     * @param arr [JsonArray] from response
     * @return [List] with [ProfileItem] objects
     */
    private fun parseWallDataItems(arr: JsonArray?): List<ProfileItem> {
        val list: MutableList<ProfileItem> = mutableListOf()

        arr?.run {
            for (i in 0 until size()) {
                val wallObject = get(i).asJsonObject
                // Every element needs a string type and an object data, or parsing throws.
                val type = wallObject.getAsJsonPrimitive("type").asString
                val serializedCardItem = wallObject.getAsJsonObject("data")
                // Items mapped to null, such as disabled answer chats, are dropped, and order is
                // kept.
                getWallCardItem(type, serializedCardItem)?.also {
                    list.add(it)
                }
            }
        }

        return list
    }

    /**
     * Get a WallItem from [JsonObject] representation. The type decides which item will
     * be returned
     *
     * @param type [String] represents item type
     * @param data [JsonObject] raw item data from json
     * @return [ProfileItem] the casted item including it's properties
     */
    private fun getWallCardItem(type: String, data: JsonObject): ProfileItem? {
        // A plain Gson, so adapters registered on the calling Gson don't apply to items.
        val gson = Gson()
        // Unknown types fall back to WallQuestion instead of being skipped.
        return when (type) {
            "gift" -> gson.fromJson(data, WallGift::class.java)
            "photopoll" -> {
                gson.fromJson(data, PhotoPoll::class.java)!!
                    .apply {
                        // Polls get the user passed to the constructor.
                        this.user = this@UserStreamDeserializer.user
                    }
            }
            "answer_chat" -> {
                // Answer chats are kept only while this feature flag is on.
                if (AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled()) {
                    gson.fromJson(data, WallAnswerChat::class.java)
                } else {
                    null
                }
            }
            else -> gson.fromJson(data, WallQuestion::class.java)
        }
    }
}
