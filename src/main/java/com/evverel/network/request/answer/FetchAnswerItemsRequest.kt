/*
 * Loads one page of a user's profile items for a caller-chosen RequestDefinition. The payload
 * holds the user id and page limit, an optional skip list, and either a timestamp or an offset.
 * First-page requests get a cache key, and the companion's invalidateCache clears that key for the
 * answers and likes lists. Only PROFILE_STREAM installs UserStreamDeserializer and reads the list
 * from "items"; other definitions read "questions" against the PaginatedResponse of WallQuestion
 * type.
 */
package com.evverel.network.request.answer

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.features.profile.ProfileItem
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.cache.ResponseCacheManager
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.user.UserStreamDeserializer
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class FetchAnswerItemsRequest(private val user: User, private val request: RequestDefinition, private val from: Long,
                              private val shouldSkipPhotoPolls: Boolean, private val shouldSkipSecretAnswers: Boolean,
                              private val shouldSkipAnswerChats: Boolean) : PaginatedRequest<ProfileItem>() {
    override fun getRequestData() = RequestData(request).also {
        val builder = PayloadBuilder().username(user.uid).limit(pageLimit)
        getSkip()?.let { skip ->
            builder.skip(skip)
        }
        // A nonzero from switches to timestamp paging and the offset is then not sent; from = 0
        // means offset paging.
        if (from != 0L) {
            builder.fromTimestamp(from)
        } else {
            builder.offset(offset)
        }
        it.payloadBuilder = builder
        // Only offset 0 gets a cache key. For USERS_ANSWERS and uid u1 it is
        // "answer_items_USERS_ANSWERS_u1", the same string invalidateCache builds.
        if (offset == 0) {
            it.cacheKey = KEY_ANSWER_ITEMS + request.name + "_" + user.uid
        }
        if (request == RequestDefinition.PROFILE_STREAM) {
            it.jsonDeserializer = getJsonDeserializer()
        }
    }

    /**
     * Joins the enabled filters in the fixed order photopolls, secrets, answer_chats with commas,
     * so skipping polls and chats gives "photopolls,answer_chats". With none enabled it returns
     * null and no skip is added.
     */
    private fun getSkip(): String? =
        shouldSkipPhotoPolls.let { skipPhotoPoll ->
            if (skipPhotoPoll) "photopolls" else null
        }.let {
            shouldSkipSecretAnswers.let { skipSecretAnswers ->
                if (skipSecretAnswers) {
                    if (it == null) "secrets" else (it + "," + "secrets")
                } else {
                    it
                }
            }
        }.let {
            shouldSkipAnswerChats.let { skipAnswerChats ->
                if (skipAnswerChats) {
                    if (it == null) "answer_chats" else (it + "," + "answer_chats")
                } else {
                    it
                }
            }
        }

    override fun getParsingType(): Type = object : TypeToken<PaginatedResponse<WallQuestion>>() {}.type

    override fun getJsonDeserializer(): JsonDeserializer<PaginatedResponse<ProfileItem>> = UserStreamDeserializer(user)

    override fun getParsingMapping(): Map<String, String> {
        val map: MutableMap<String, String> = super.getParsingMapping().toMutableMap()
        map.put("items", if (request == RequestDefinition.PROFILE_STREAM) "items" else "questions")
        return map
    }

    companion object {
        private const val KEY_ANSWER_ITEMS = "answer_items_"

        @JvmStatic
        fun invalidateCache(loggedInUserId: String) {
            ResponseCacheManager.instance().invalidateSoftCache(KEY_ANSWER_ITEMS + RequestDefinition.USERS_ANSWERS.name + "_" + loggedInUserId)
            ResponseCacheManager.instance().invalidateSoftCache(KEY_ANSWER_ITEMS + RequestDefinition.USERS_LIKES.name + "_" + loggedInUserId)
        }
    }
}
