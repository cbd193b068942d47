/*
 * Mutable holder for a single optional deep link string.
 */
package com.evverel.notification.deeplink

class DeferredDeepLinkHolder {
    var deepLink: String? = null
}
