/*
 * Encrypts and decrypts strings with AES-GCM, using a key built directly from the UTF-8 bytes of a
 * caller string. encryptAES draws a fresh random 12-byte IV per call, puts it in front of the
 * ciphertext and its 16-byte tag, and Base64-encodes the result without line breaks. decryptAES
 * reverses this by taking the first 12 decoded bytes as the IV.
 */
package com.evverel.core.secure

import android.util.Base64

import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

private const val CIPHER_TRANSFORMATION = "AES/GCM/NoPadding"
private const val GCM_TAG_LENGTH = 16
private const val GCM_IV_LENGTH = 12
private const val AES = "AES"

fun encryptAES(plaintext: String, key: String): String {
    val secretKey = createKey(key)

    // Generate a random IV
    val iv = ByteArray(GCM_IV_LENGTH).also {
        SecureRandom().nextBytes(it)
    }

    return Cipher.getInstance(CIPHER_TRANSFORMATION)
        .also {
            it.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(GCM_TAG_LENGTH * Byte.SIZE_BITS, iv))
        }
        .doFinal(plaintext.toByteArray(Charsets.UTF_8))
        .run {
            // Combine IV and ciphertext
            iv + this
        }
        // Encode using Base64
        .run {
            Base64.encodeToString(this, Base64.NO_WRAP)
        }
}

fun decryptAES(encryptedText: String, key: String): String {
    val secretKey = createKey(key)
    // The IV is stored in front of the ciphertext
    val decoded = Base64.decode(encryptedText, Base64.DEFAULT)

    return Cipher.getInstance(CIPHER_TRANSFORMATION)
        .also {
            it.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(GCM_TAG_LENGTH * Byte.SIZE_BITS, decoded, 0, GCM_IV_LENGTH))
        }
        .doFinal(decoded, GCM_IV_LENGTH, decoded.size - GCM_IV_LENGTH)
        .let { String(it, Charsets.UTF_8) }
}

/**
 * The key string's UTF-8 length must be 16, 24 or 32 bytes, otherwise Cipher.init throws
 * InvalidKeyException.
 */
private fun createKey(key: String) = SecretKeySpec(key.toByteArray(Charsets.UTF_8), AES)
