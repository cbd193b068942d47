/*
 * Fixed map from web account URLs to the app-scheme screen links they stand for.
 */
package com.evverel.notification.deeplink

val linkDeepLinkMap = mapOf(
    "https://ask.fm/account/earn" to "evverel://screen/earn",
    "https://ask.fm/account/vip_direct" to "evverel://screen/vip_direct"
)
