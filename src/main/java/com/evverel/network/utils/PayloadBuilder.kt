/*
 * Collects request parameters into a map under short wire keys and hands out a sorted copy of
 * them. Construction seeds a timestamp and the next request token, so every builder carries both
 * before any setter runs. Each chainable setter writes one key, and a later call with the same key
 * overwrites the earlier value. get() copies the map into a TreeMap so keys come out in
 * alphabetical order, while toString walks the unsorted HashMap.
 */
package com.evverel.network.utils

import android.text.TextUtils
import com.evverel.core.initialization.Initializer
import com.evverel.util.datetime.DateTimeUtils
import java.util.TreeMap

class PayloadBuilder {

    /**
     * Holds mixed value types (strings, numbers, maps, lists, a StringBuilder); callers only see
     * them through the copy made by get().
     */
    private val nameValuePairs = HashMap<String, Any>()

    init {
        nameValuePairs["ts"] = DateTimeUtils.currentUnixTime().toString()

        // The !! throws NullPointerException when storage returns no token, so the constructor
        // fails before any setter can be called.
        val nextRequestToken = RequestTokenStorage.instance().nextRequestToken!!
        nameValuePairs["rt"] = nextRequestToken
    }

    fun username(username: String): PayloadBuilder {
        nameValuePairs["uid"] = username
        return this
    }

    fun password(password: String): PayloadBuilder {
        nameValuePairs["pass"] = password
        return this
    }

    fun questionId(questionId: String): PayloadBuilder {
        nameValuePairs["qid"] = questionId
        return this
    }

    fun shoutoutId(id: String): PayloadBuilder {
        nameValuePairs["sid"] = id
        return this
    }

    fun gmtOffset(): PayloadBuilder {
        // Stored as the decimal text of the minute offset from DateTimeUtils rather than as a
        // number.
        nameValuePairs["gmt_offset"] = DateTimeUtils.getTimeZoneDifferenceFromGmtInMinutes().toString()
        return this
    }

    fun deviceId(): PayloadBuilder {
        nameValuePairs["did"] = Initializer.instance().deviceId
        return this
    }

    fun advertisingId(): PayloadBuilder {
        nameValuePairs["adid"] = Initializer.instance().advertisingId
        return this
    }

    fun guid(): PayloadBuilder {
        // Writes the same device id as deviceId(), but under the "guid" key, so both keys can be
        // sent together.
        nameValuePairs["guid"] = Initializer.instance().deviceId
        return this
    }

    fun id(value: String): PayloadBuilder {
        nameValuePairs["id"] = value
        return this
    }

    fun type(value: String): PayloadBuilder {
        nameValuePairs["type"] = value
        return this
    }

    fun typeAndroid(): PayloadBuilder {
        return type("android")
    }

    fun question(question: Map<String, Any>): PayloadBuilder {
        nameValuePairs["question"] = question
        return this
    }

    fun answer(answer: Map<String, Any?>): PayloadBuilder {
        nameValuePairs["answer"] = answer
        return this
    }

    fun users(userIds: List<String>): PayloadBuilder {
        nameValuePairs["users"] = userIds
        return this
    }

    fun limit(value: Int): PayloadBuilder {
        nameValuePairs["limit"] = value
        return this
    }

    fun fromTimestamp(timestamp: Long): PayloadBuilder {
        nameValuePairs["from"] = timestamp
        return this
    }

    fun toTimestamp(timestamp: Long): PayloadBuilder {
        nameValuePairs["to"] = timestamp
        return this
    }

    fun offset(value: Int): PayloadBuilder {
        nameValuePairs["offset"] = value
        return this
    }

    fun filter(filter: String): PayloadBuilder {
        // An empty filter leaves "search" untouched: it is not added, and any value set by an
        // earlier call stays.
        if (!TextUtils.isEmpty(filter)) {
            nameValuePairs["search"] = filter
        }
        return this
    }

    fun token(pushKey: String): PayloadBuilder {
        nameValuePairs["token"] = pushKey
        return this
    }

    fun inviteToken(pushKey: String): PayloadBuilder {
        nameValuePairs["it"] = pushKey
        return this
    }

    fun threadId(threadId: String): PayloadBuilder {
        nameValuePairs["thread_id"] = threadId
        return this
    }

    fun src(source: String): PayloadBuilder {
        nameValuePairs["src"] = source
        return this
    }

    fun source(source: String): PayloadBuilder {
        nameValuePairs["source"] = source
        return this
    }

    fun service(source: String): PayloadBuilder {
        nameValuePairs["service"] = source
        return this
    }

    fun shareType(shareType: String): PayloadBuilder {
        nameValuePairs["entity_type"] = shareType
        return this
    }

    fun entityId(entityId: String): PayloadBuilder {
        nameValuePairs["entity_id"] = entityId
        return this
    }

    fun schoolId(schoolId: String): PayloadBuilder {
        nameValuePairs["school_id"] = schoolId
        return this
    }

    fun name(name: String): PayloadBuilder {
        nameValuePairs["name"] = name
        return this
    }

    fun latitude(latitude: Double): PayloadBuilder {
        nameValuePairs["latitude"] = latitude
        return this
    }

    fun longitude(longitude: Double): PayloadBuilder {
        nameValuePairs["longitude"] = longitude
        return this
    }

    fun withBackground(enabled: Boolean): PayloadBuilder {
        // The Boolean becomes the text "true" or "false", unlike latitude and longitude, which
        // keep their numeric type.
        nameValuePairs["with_background_img"] = enabled.toString()
        return this
    }

    fun funnelNotifSource(localNotificationCode: String): PayloadBuilder {
        nameValuePairs["funnelNotifSource"] = localNotificationCode
        return this
    }

    fun skip(value: String): PayloadBuilder {
        nameValuePairs["skip"] = value
        return this
    }

    fun text(value: String): PayloadBuilder {
        nameValuePairs["text"] = value
        return this
    }

    fun anonymous(enabled: Boolean): PayloadBuilder {
        nameValuePairs["anonymous"] = enabled.toString()
        return this
    }

    fun messageIds(messageIds: List<String>): PayloadBuilder {
        // Joins the ids with bare commas, so ["a","b","c"] gives "a,b,c" and an empty list gives
        // an empty builder; the StringBuilder itself is stored, not a String.
        val builder = StringBuilder()

        val iterator = messageIds.iterator()

        while (iterator.hasNext()) {
            builder.append(iterator.next())

            if (iterator.hasNext()) {
                builder.append(",")
            }
        }

        nameValuePairs["ids"] = builder
        return this
    }

    fun privateChatId(value: String): PayloadBuilder {
        nameValuePairs["pcid"] = value
        return this
    }

    fun settings(jsonObject: Any): PayloadBuilder {
        nameValuePairs["settings"] = jsonObject
        return this
    }

    fun custom(name: String, value: String): PayloadBuilder {
        // These overloads can write any key, including "ts" and "rt" seeded in init. String, Int
        // and List values are stored as they are.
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

    /**
     * Catches every other type and stores its toString(), so custom("n", 5L) stores "5" and a
     * Double 1.5 stores "1.5".
     */
    fun custom(name: String, value: Any): PayloadBuilder {
        nameValuePairs[name] = value.toString()
        return this
    }

    /**
     * Unlike custom(name, Any), this keeps the value unconverted, so nested objects stay
     * structured.
     */
    fun `object`(name: String, jsonObject: Any): PayloadBuilder {
        nameValuePairs[name] = jsonObject
        return this
    }

    fun get(): Map<String, Any> {
        // The TreeMap orders keys by natural String order, and later setter calls on this builder
        // do not change a map already returned.
        return TreeMap<String, Any>(nameValuePairs)
    }

    override fun toString(): String {
        // Output lists entries in HashMap iteration order, so it can differ from the sorted order
        // of get().
        val builder = StringBuilder("RequestPayload: ")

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

    fun limit(): PayloadBuilder {
        // Uses NetworkConstants.DEFAULT_PAGING_LIMIT as the page size.
        return limit(NetworkConstants.DEFAULT_PAGING_LIMIT)
    }

    fun cityId(cityId: String): PayloadBuilder {
        nameValuePairs["city_id"] = cityId
        return this
    }
}
