/*
 * Renders a Bundle's entries as a JSON-like object string for logging. Every value is quoted
 * through its string form.
 */
package com.evverel.util.log

import android.os.Bundle

class JsonBundle(private val bundle: Bundle) {

    fun content(): String {
        val content = StringBuilder()
        content.append("{")
        for (cKey in bundle.keySet()) {
            // A length over 1 means an entry already follows the opening brace, so a separator is
            // needed.
            if (content.length > 1) {
                content.append(", ")
            }
            val value = bundle.get(cKey)
            content.append(keyValueString(cKey, value))
        }
        return content.append("}").toString()
    }

    private fun keyValueString(key: String, value: Any?): String {
        return "\"" + key + "\":\"" + value + "\""
    }
}
