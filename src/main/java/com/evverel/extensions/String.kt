package com.evverel.extensions

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/** Extension to String. Adds '+' sign at the start of the string. */
fun String.addPlusPrefix(): String = "+$this"

/** Extension to String. Generates md5 hash of the string. */
@Throws(NoSuchAlgorithmException::class)
fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    // toByteArray encodes with UTF-8 by default.
    val digest = md.digest(toByteArray())
    val bigInt = BigInteger(1, digest)
    // toString(16) drops leading zeros, so padding restores 32 hex characters.
    return bigInt.toString(16).padStart(32, '0')
}

/**
 * A run like "\r\n" becomes a single space.
 */
fun String.singleLine(): String = replace("[\r\n]+".toRegex(), " ")
