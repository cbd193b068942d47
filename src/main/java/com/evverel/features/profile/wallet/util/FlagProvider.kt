/*
 * Turns a two-letter country code into a flag emoji built from two regional indicator symbols.
 */
package com.evverel.features.profile.wallet.util

class FlagProvider {

    fun getEmojiFlag(countryCode: String): String {
        if (countryCode.isEmpty()) {
            return ""
        }

        // 127462 unicode for regional indicator A
        // 65 unicode for A
        val offset = 127462 - 65
        val firstChar = Character.codePointAt(countryCode, 0)
        val secondChar = Character.codePointAt(countryCode, 1)

        return String(Character.toChars(firstChar + offset)) + String(Character.toChars(secondChar + offset))
    }
}
