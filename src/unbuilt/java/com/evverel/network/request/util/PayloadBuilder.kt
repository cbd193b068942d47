/*
 * Collects the key/value payload of a network request. Each named setter writes one fixed short
 * key into a hash map and returns the builder for chaining, while custom and object write keys the
 * caller chooses, and get hands back a key-sorted copy. Construction already stores a Unix
 * timestamp and the next request token, so every payload carries "ts" and "rt". Writing the same
 * key twice keeps only the last value, and that also holds for those two built-in keys when a
 * custom name collides with them.
 */
package com.evverel.network.request.util

import android.text.TextUtils
import com.evverel.core.initialization.Initializer
import com.evverel.network.RequestTokenStorage
import com.evverel.util.datetime.DateTimeUtils
import java.util.TreeMap

class PayloadBuilder {
    /**
     * Holds every key set so far. HashMap keeps no order, which is why get() copies the entries
     * into a TreeMap.
     */
    private val nameValuePairs: MutableMap<String, Any?> = HashMap()
    fun username(username: String): PayloadBuilder {
        nameValuePairs[USERNAME] = username
        return this
    }

    fun password(password: String): PayloadBuilder {
        nameValuePairs[PASSWORD] = password
        return this
    }

    fun questionId(questionId: String): PayloadBuilder {
        nameValuePairs[QUESTION_ID] = questionId
        return this
    }

    fun gmtOffset(): PayloadBuilder {
        // The offset in minutes is stored as a string, not a number.
        nameValuePairs[GMT_OFFSET] = DateTimeUtils.getTimeZoneDifferenceFromGmtInMinutes().toString()
        return this
    }

    fun deviceId(): PayloadBuilder {
        nameValuePairs[DEVICE_ID] = Initializer.instance().deviceId
        return this
    }

    fun advertisingId(): PayloadBuilder {
        nameValuePairs[ADVERTISING_ID] = Initializer.instance().advertisingId
        return this
    }

    fun guid(): PayloadBuilder {
        // Stores the same device id as deviceId(), but under the "guid" key instead of "did".
        nameValuePairs[GUID] = Initializer.instance().deviceId
        return this
    }

    fun type(value: String): PayloadBuilder {
        nameValuePairs[TYPE] = value
        return this
    }

    fun typeAndroid(): PayloadBuilder {
        return type("android")
    }

    fun question(question: Map<String, Any>): PayloadBuilder {
        nameValuePairs[QUESTION] = question
        return this
    }

    fun answer(answer: Map<String, Any>): PayloadBuilder {
        nameValuePairs[ANSWER] = answer
        return this
    }

    fun users(userIds: List<String>): PayloadBuilder {
        nameValuePairs[USERS] = userIds
        return this
    }

    fun limit(limit: Int): PayloadBuilder {
        nameValuePairs[LIMIT] = limit
        return this
    }

    fun fromTimestamp(timestamp: Long): PayloadBuilder {
        nameValuePairs[FROM] = timestamp
        return this
    }

    fun toTimestamp(timestamp: Long): PayloadBuilder {
        nameValuePairs[TO] = timestamp
        return this
    }

    fun offset(offset: Int): PayloadBuilder {
        nameValuePairs[OFFSET] = offset
        return this
    }

    fun filter(filter: String): PayloadBuilder {
        // An empty filter leaves the map untouched, so the "search" key is either left out or
        // keeps any earlier value.
        if (!TextUtils.isEmpty(filter)) {
            nameValuePairs[FILTER] = filter
        }
        return this
    }

    fun token(pushKey: String): PayloadBuilder {
        nameValuePairs[TOKEN] = pushKey
        return this
    }

    fun inviteToken(pushKey: String): PayloadBuilder {
        nameValuePairs[INVITE_TOKEN] = pushKey
        return this
    }

    fun threadId(threadId: String): PayloadBuilder {
        nameValuePairs[THREAD_ID] = threadId
        return this
    }

    fun src(source: String): PayloadBuilder {
        nameValuePairs[SOURCE_CODE] = source
        return this
    }

    fun source(source: String): PayloadBuilder {
        nameValuePairs[SOURCE] = source
        return this
    }

    fun service(source: String): PayloadBuilder {
        nameValuePairs[SERVICE] = source
        return this
    }

    fun shareType(shareType: String): PayloadBuilder {
        nameValuePairs[ENTITY_TYPE] = shareType
        return this
    }

    fun entityId(entityId: String): PayloadBuilder {
        nameValuePairs[ENTITY_ID] = entityId
        return this
    }

    fun withBackground(background: Boolean): PayloadBuilder {
        // Booleans go in as the strings "true" or "false", as in anonymous().
        nameValuePairs[WITH_BACKGROUND] = background.toString()
        return this
    }

    fun funnelNotifSource(localNotificationCode: String): PayloadBuilder {
        nameValuePairs[FUNNEL_NOTIFICATION_SOURCE] = localNotificationCode
        return this
    }

    fun skip(value: String): PayloadBuilder {
        nameValuePairs[SKIP] = value
        return this
    }

    fun text(value: String): PayloadBuilder {
        nameValuePairs[TEXT] = value
        return this
    }

    fun anonymous(anonymous: Boolean): PayloadBuilder {
        nameValuePairs[ANONYMOUS] = anonymous.toString()
        return this
    }

    fun messageIds(messageIds: List<String>): PayloadBuilder {
        // Joins the ids with commas and no spaces, so ["a", "b", "c"] becomes a,b,c. One id gives
        // no comma, an empty list gives an empty value, and the StringBuilder itself is stored
        // rather than a String.
        val builder = StringBuilder()
        val iterator = messageIds.iterator()
        while (iterator.hasNext()) {
            builder.append(iterator.next())
            if (iterator.hasNext()) {
                builder.append(",")
            }
        }
        nameValuePairs[MESSAGE_IDS] = builder
        return this
    }

    fun privateChatId(value: String): PayloadBuilder {
        nameValuePairs[PRIVATE_CHAT_ID] = value
        return this
    }

    fun settings(jsonObject: Any): PayloadBuilder {
        nameValuePairs[SETTINGS] = jsonObject
        return this
    }

    /**
     * The overload is chosen by static type. String, Int and List<String> values are stored
     * unchanged, while the Any overload below turns anything else into its toString() text, so
     * custom("flag", true) stores "true".
     */
    fun custom(name: String, value: String): PayloadBuilder {
        nameValuePairs[name] = value
        return this
    }

    fun custom(name: String, value: Int): PayloadBuilder {
        nameValuePairs[name] = value
        return this
    }

    fun custom(name: String, value: List<String>): PayloadBuilder {
        nameValuePairs[name] = value
        return this
    }

    fun custom(name: String, value: Any): PayloadBuilder {
        nameValuePairs[name] = value.toString()
        return this
    }

    /**
     * Unlike custom(name, Any), this keeps the object itself rather than its string form.
     */
    fun `object`(name: String, jsonObject: Any): PayloadBuilder {
        nameValuePairs[name] = jsonObject
        return this
    }

    /**
     * Returns a new TreeMap, so keys come out in alphabetical order and later builder calls do not
     * change the returned map.
     */
    fun get(): Map<String, Any?> {
        return TreeMap(nameValuePairs)
    }

    override fun toString(): String {
        // Lists entries in the hash map's own order, which need not match the sorted order of
        // get().
        val builder = StringBuilder()
        builder.append("RequestPayload: ")
        val iterator = nameValuePairs.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            builder.append(entry.key)
            builder.append(":")
            builder.append(entry.value)
            if (iterator.hasNext()) {
                builder.append(", ")
            }
        }
        return builder.toString()
    }

    companion object {
        /**
         * Wire names of the payload keys. FILTER is sent as "search" and MESSAGE_IDS as "ids".
         */
        private const val TIMESTAMP = "ts"
        private const val REQUEST_TOKEN = "rt"
        private const val USERNAME = "uid"
        private const val PASSWORD = "pass"
        private const val QUESTION_ID = "qid"
        private const val GMT_OFFSET = "gmt_offset"
        private const val DEVICE_ID = "did"
        private const val GUID = "guid"
        private const val ADVERTISING_ID = "adid"
        private const val TYPE = "type"
        private const val QUESTION = "question"
        private const val ANSWER = "answer"
        private const val USERS = "users"
        private const val LIMIT = "limit"
        private const val FROM = "from"
        private const val TO = "to"
        private const val OFFSET = "offset"
        private const val FILTER = "search"
        private const val TOKEN = "token"
        private const val THREAD_ID = "thread_id"
        private const val INVITE_TOKEN = "it"
        private const val SOURCE = "source"
        private const val SERVICE = "service"
        private const val SOURCE_CODE = "src"
        private const val ENTITY_TYPE = "entity_type"
        private const val ENTITY_ID = "entity_id"
        private const val WITH_BACKGROUND = "with_background_img"
        private const val FUNNEL_NOTIFICATION_SOURCE = "funnelNotifSource"
        private const val SKIP = "skip"
        private const val TEXT = "text"
        private const val MESSAGE_IDS = "ids"
        private const val ANONYMOUS = "anonymous"
        private const val PRIVATE_CHAT_ID = "pcid"
        private const val SETTINGS = "settings"
    }

    /**
     * This runs after nameValuePairs is initialised because it is declared below it. The timestamp
     * is taken when the builder is created, not when the request is sent, and the !! throws if no
     * next request token is available.
     */
    init {
        nameValuePairs[TIMESTAMP] = DateTimeUtils.currentUnixTime().toString()
        nameValuePairs[REQUEST_TOKEN] = RequestTokenStorage.Companion.instance()
            .nextRequestToken!!
    }
}
