/*
 * Share request event; @JvmOverloads lets Java callers leave out the defaulted link and error.
 */
package com.evverel.eventbus.events

import com.evverel.features.social.share.ShareItemType

class RunFacebookShareEvent @JvmOverloads constructor(
        val itemType: ShareItemType,
        val shareEntityId: String,
        var linkToShare: String = "",
        var error: Int = 0
)
