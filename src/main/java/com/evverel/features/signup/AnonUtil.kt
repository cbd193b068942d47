/*
 * Builds random ten-character passwords from the 62 ASCII letters and digits, drawing each
 * character independently with SecureRandom.
 */
package com.evverel.features.signup

import java.security.SecureRandom
import java.util.Random

object AnonUtil {
    private const val PASSWORD_LENGTH = 10
    private const val ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"

    fun generatePassword(): String {
        val sb = StringBuilder(PASSWORD_LENGTH)
        val random: Random = SecureRandom()
        val alphabetChars = ALPHABET.toCharArray()
        for (i in 0 until PASSWORD_LENGTH) {
            // nextInt(62) gives an index from 0 to 61, so each alphabet character is equally
            // likely.
            sb.append(alphabetChars[random.nextInt(alphabetChars.size)])
        }
        return String(sb)
    }
}
