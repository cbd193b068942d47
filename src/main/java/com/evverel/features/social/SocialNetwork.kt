/*
 * Defines a fixed set of five social network constants, with ordinals following declaration order.
 */
package com.evverel.features.social

enum class SocialNetwork {
    FACEBOOK,
    VK,
    TWITTER,
    GOOGLE,
    INSTAGRAM
}
