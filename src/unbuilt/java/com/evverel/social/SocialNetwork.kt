/*
 * Kinds of social network the app distinguishes, used as plain constants.
 */
package com.evverel.social

enum class SocialNetwork {
    FACEBOOK,
    VK,
    TWITTER,
    GOOGLE,
    INSTAGRAM
}
