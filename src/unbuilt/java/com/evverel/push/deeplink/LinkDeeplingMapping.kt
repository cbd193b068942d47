/*
 * Maps two web account URLs to their in-app screen deep links.
 */
package com.evverel.push.deeplink

val linkDeepLinkMap = mapOf(
    "https://ask.fm/account/earn" to "evverel://screen/earn",
    "https://ask.fm/account/vip_direct" to "evverel://screen/vip_direct"
)
