/*
 * Enumerates entrance methods, each pairing a private display value with a short socialNetwork
 * code; the ON_SITE code is empty.
 */
package com.evverel.statistics.gtm.definitions

enum class EntranceMethod(private val value: String, val socialNetwork: String) {
    ON_SITE("Onsite", ""),
    FACEBOOK("Facebook", "fb"),
    TWITTER("Twitter", " tw"),
    VKONTAKTE("VK", "vk"),
    INSTAGRAM("Instagram", "ig"),
    GOOGLE("Google", "gg");
}
