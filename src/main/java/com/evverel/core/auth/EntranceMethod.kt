/*
 * Enumerates sign-in methods, each pairing a display value with a short social network code.
 */
package com.evverel.core.auth

enum class EntranceMethod(
    val value: String,
    val socialNetwork: String
) {
    ON_SITE("Onsite", ""),
    FACEBOOK("Facebook", "fb"),
    TWITTER("Twitter", " tw"),
    VKONTAKTE("VK", "vk"),
    INSTAGRAM("Instagram", "ig"),
    GOOGLE("Google","gg"),
}
