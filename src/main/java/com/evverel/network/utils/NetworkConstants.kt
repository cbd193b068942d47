package com.evverel.network.utils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Shared string and number constants for the network layer: the log tag, social service names, the
 * JSON error key, the encoding name, the paging size and parameter keys.
 */
object NetworkConstants {
    const val LOG_TAG = "ASKNetwork"
    const val SERVICE_FACEBOOK = "fb"
    const val SERVICE_TWITTER = "twitter"
    const val SERVICE_GOOGLE = "google"
    const val SERVICE_VK = "vk"
    const val SERVICE_INSTAGRAM = "instagram"

    /**
     * GsonRequest reads this key from every response body to decide between success and
     * ServerError.
     */
    const val API_ERROR_KEY = "error"
    const val UTF_8_ENCODING = "UTF-8"
    /**
     * Default page size of 25 items.
     */
    const val DEFAULT_PAGING_LIMIT = 25

    /**
     * SOURCE retention drops this annotation at compile time, so it cannot be read at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SocialServiceName

    /**
     * These are const vals, so each value is inlined where it is used, and changing one requires
     * recompiling the callers.
     */
    const val ANDROID = "android"
    const val USERNAME = "uid"
    const val LIMIT = "limit"
    const val GMT_OFFSET = "gmt_offset"
    const val OFFSET = "offset"
    const val FROM_TIMESTAMP = "from"
    const val TO_TIMESTAMP = "to"
    const val DEVICE_ID = "did"
    const val SEARCH = "search"
    const val QUESTION_ID = "qid"
    const val TOKEN = "token"
    const val TYPE = "type"
    const val AID = "aid"
    const val FILE_NAME = "filename"
    const val SIZE = "size"
    const val SEQUENCE_ID = "sequence_id"
}
