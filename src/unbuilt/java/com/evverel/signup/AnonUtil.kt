/*
 * Builds a random ten-character password, each character drawn by SecureRandom from digits and
 * upper- and lower-case ASCII letters.
 */
package com.evverel.signup

import java.security.SecureRandom

object AnonUtil {
    fun generatePassword(): String {
        val sb = StringBuilder(10)
        val sr = SecureRandom()
        val candidateChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray()
        for (i in 0..9) sb.append(candidateChars[sr.nextInt(candidateChars.size)])
        return String(sb)
    }
}
