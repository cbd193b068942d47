/*
 * Reads the push title, body text, link and interaction id from a received message Bundle once, at
 * construction, exposing each as a nullable string.
 */
package com.evverel.notification.esputnik

import android.os.Bundle

class ESputnikPushHelper(private val bundle: Bundle) {

    private val TITLE_KEY_ESPUTNIK = "es_title"
    private val TEXT_KEY_ESPUTNIK = "es_content"
    private val LINK_KEY_ESPUTNIK = "link"


    val title: String? = bundle.getString(TITLE_KEY_ESPUTNIK)

    val text: String? = bundle.getString(TEXT_KEY_ESPUTNIK)

    val link: String? = bundle.getString(LINK_KEY_ESPUTNIK)

    val interactionId: String? = bundle.getString("es_interaction_id")

    companion object
}
