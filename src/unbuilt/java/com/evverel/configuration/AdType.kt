/*
 * Lists ad formats; DisabledAdsConfig matches them by lowercased name.
 */
package com.evverel.configuration

enum class AdType {
    BANNER,
    NATIVE,
}
