/*
 * Process-wide mutable slot holding one nullable deep-link string in a companion object.
 */
package com.evverel.notification.deeplink

class DeepLinkHolder {

    companion object {
        var deepLink: String? = null
    }
}
