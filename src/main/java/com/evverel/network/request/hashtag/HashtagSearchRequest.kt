/*
 * Searches hashtags by text and returns paged results as PaginatedResponse of HashtagItem. The
 * request data carries a custom deserializer. That deserializer reads the "hashtags" array, drops
 * entries without a hashtag, and reads the paging flags with defaults.
 */
package com.evverel.network.request.hashtag

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.profile.HashtagItem
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class HashtagSearchRequest(
    private val hashtag: String
) : PaginatedRequest<HashtagItem>() {
  override fun getRequestData(): RequestData {
    return RequestData(RequestDefinition.HASHTAG_SEARCH).apply {
      payloadBuilder = PayloadBuilder()
          .custom("hashtag", hashtag)

      // This attaches the deserializer below, so the reply is read by HashtagsJsonDeserializer.
      jsonDeserializer = HashtagsJsonDeserializer()
    }
  }

  /**
   * An anonymous TypeToken subclass keeps the generic type PaginatedResponse<HashtagItem?>.
   */
  override fun getParsingType(): Type = object : TypeToken<PaginatedResponse<HashtagItem?>?>() {}.type

  override fun getParsingMapping(): Map<String, String> {
    val mapping = mutableMapOf<String, String>()
    // The parent's mapping is copied first, so adding "items" changes only that key and leaves the
    // inherited entries.
    mapping.putAll(super.getParsingMapping())
    // If the parent already maps "items", this value replaces it, so "items" always points to
    // "hashtags".
    mapping.put("items", "hashtags")
    return mapping
  }

  /**
   * The deserializer reads the reply object directly and throws if the JSON is not an object.
   */
  private class HashtagsJsonDeserializer : JsonDeserializer<PaginatedResponse<HashtagItem>> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): PaginatedResponse<HashtagItem> {
      val jsonObject = json.asJsonObject

      val type = object : TypeToken<ArrayList<HashtagItem>>() {}.type
      // If "hashtags" is missing or null, the elvis operator gives an empty list.
      val items =
          context.deserialize<ArrayList<HashtagItem>>(jsonObject.get("hashtags"), type) ?: ArrayList()

      // Drop entries that carry no hashtag
      val iterator = items.iterator()
      while (iterator.hasNext()) {
        // Example: three entries where one has a null hashtag leave two items.
        if (iterator.next().hashtag == null) {
          iterator.remove()
        }
      }

      // A missing "hasMore" means false; a present one is read with asBoolean.
      val hasMore = jsonObject.has("hasMore") && jsonObject.get("hasMore").asBoolean
      // A missing "totalCount" gives 0. The total is taken as sent, not from the filtered list
      // size.
      val totalCount =
          if (jsonObject.has("totalCount")) jsonObject.get("totalCount").asInt else 0

      return PaginatedResponse(items, hasMore, totalCount)
    }
  }
}
