/*
 * Reads a push payload's title, text, link and interaction id from a Bundle under fixed keys; each
 * property is null when its key is absent.
 */
package com.evverel.push.esputnik

import android.os.Bundle

class ESputnikPushHelper(bundle: Bundle) {

    companion object {
        private const val LINK_KEY = "link"
        private const val INTERACTION_ID_KEY = "es_interaction_id"

        private const val TITLE_KEY = "es_title"
        private const val TEXT_KEY = "es_content"
    }

    val title = bundle.getString(TITLE_KEY)
    val text = bundle.getString(TEXT_KEY)
    val link = bundle.getString(LINK_KEY)
    val interactionId = bundle.getString(INTERACTION_ID_KEY)
}
