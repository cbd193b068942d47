package com.evverel.network.utils

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Builds a form-encoded string of name=value pairs joined by "&", with each name and value
 * percent-encoded as UTF-8.
 */
object EncodeUtils {
    private const val PARAMETER_SEPARATOR = "&"
    private const val NAME_VALUE_SEPARATOR = "="

    @JvmStatic
    fun encodePayload(params: Map<String, Any?>): String {
        val unencodedPayload = StringBuilder()

        // Pairs follow the map's iteration order, and a pair whose value is null is dropped
        // entirely, name included. For example, a=1, b=null, c="x y" gives "a=1&c=x+y".
        for (entry in params.entries) {
            val key = entry.key
            val value = entry.value
            val name = encode(key)
            if (value != null) {
                val value = encode(value.toString())
                // Adding the separator only when something is already written keeps it from
                // leading the string, even when the first entries are skipped.
                if (unencodedPayload.isNotEmpty()) {
                    unencodedPayload.append(PARAMETER_SEPARATOR)
                }
                unencodedPayload.append(name).append(NAME_VALUE_SEPARATOR).append(value)
            }
        }

        return unencodedPayload.toString()
    }

    /**
     * The checked UnsupportedEncodingException is rethrown as IllegalArgumentException.
     */
    private fun encode(content: String): String =
            try {
                URLEncoder.encode(content, NetworkConstants.UTF_8_ENCODING)
            } catch (e: UnsupportedEncodingException) {
                throw IllegalArgumentException(e)
            }

}
