/*
 * Holds one mutable deferred deep link, where null means none is pending.
 */
package com.evverel.push.deeplink

class DeferredDeepLinkHolder {
    var deepLink: String? = null
}
