package com.evverel.profile.wallet.util

/**
 * Turns a two-letter country code into its flag emoji.
 */
internal class FlagProvider {

    fun getEmojiFlag(countryCode: String): String {
        // Only the empty string is guarded; a one-character code throws when the second letter is
        // read.
        if (countryCode.isEmpty()) return ""
        // Shift each letter 'A'..'Z' to the matching regional indicator symbol
        val firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6
        val secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6
        return String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
    }
}
