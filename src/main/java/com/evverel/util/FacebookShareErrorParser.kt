/*
 * Turns a Facebook share error message into the name of a WebViewClient error constant, and falls
 * back to a fixed name when the message cannot be parsed. JvmName exposes the function to Java as
 * FacebookShareErrorParser.parseMessage.
 */
@file:JvmName("FacebookShareErrorParser")

package com.evverel.util

import android.webkit.WebViewClient

import com.evverel.util.crashreports.CrashlyticsHelper

fun parseMessage(message: String, crashlytics: CrashlyticsHelper): String {
    var errorName: String
    try {
        val errorCodeIndex = message.indexOf("errorCode:")
        // Starts 10 chars after the marker, which is the marker's length, and ends at the first
        // comma in the whole message. For example, "errorCode: -2, x" gives " -2", which is
        // trimmed and parsed to -2.
        val messageWithErrorCode = message.substring((errorCodeIndex + 10), message.indexOf(","))
        errorName = getErrorNameByCode(messageWithErrorCode.trim().toInt())
    } catch (e: Exception) {
        crashlytics.logException("Can't parse Facebook share error: $message", e)
        errorName = "PARSE_ERROR"
    }
    return errorName
}

/**
 * The first matching branch wins; unknown codes return the same name as ERROR_UNKNOWN, so callers
 * cannot tell the two apart.
 */
private fun getErrorNameByCode(errorCode: Int) = when (errorCode) {
    WebViewClient.ERROR_AUTHENTICATION -> "ERROR_AUTHENTICATION"
    WebViewClient.ERROR_BAD_URL -> "ERROR_BAD_URL"
    WebViewClient.ERROR_CONNECT -> "ERROR_CONNECT"
    WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> "ERROR_FAILED_SSL_HANDSHAKE"
    WebViewClient.ERROR_FILE -> "ERROR_FILE"
    WebViewClient.ERROR_FILE_NOT_FOUND -> "ERROR_FILE_NOT_FOUND"
    WebViewClient.ERROR_HOST_LOOKUP -> "ERROR_HOST_LOOKUP"
    WebViewClient.ERROR_IO -> "ERROR_IO"
    WebViewClient.ERROR_PROXY_AUTHENTICATION -> "ERROR_PROXY_AUTHENTICATION"
    WebViewClient.ERROR_REDIRECT_LOOP -> "ERROR_REDIRECT_LOOP"
    WebViewClient.ERROR_TIMEOUT -> "ERROR_TIMEOUT"
    WebViewClient.ERROR_TOO_MANY_REQUESTS -> "ERROR_TOO_MANY_REQUESTS"
    WebViewClient.ERROR_UNKNOWN -> "ERROR_UNKNOWN"
    WebViewClient.ERROR_UNSAFE_RESOURCE -> "ERROR_UNSAFE_RESOURCE"
    WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME -> "ERROR_UNSUPPORTED_AUTH_SCHEME"
    WebViewClient.ERROR_UNSUPPORTED_SCHEME -> "ERROR_UNSUPPORTED_SCHEME"

    WebViewClient.SAFE_BROWSING_THREAT_UNKNOWN -> "SAFE_BROWSING_THREAT_UNKNOWN"
    WebViewClient.SAFE_BROWSING_THREAT_MALWARE -> "SAFE_BROWSING_THREAT_MALWARE"
    WebViewClient.SAFE_BROWSING_THREAT_PHISHING -> "SAFE_BROWSING_THREAT_PHISHING"
    WebViewClient.SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE -> "SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE"
    else -> "ERROR_UNKNOWN"
}
