/*
 * Holds fixed share target details, plus mutable link and error fields that can be changed after
 * construction.
 */
package com.evverel.eventbus.events

import com.evverel.social.SocialNetwork
import com.evverel.social.share.ShareItemType

class RunSocialShareEvent(
    val network: SocialNetwork,
    val itemType: ShareItemType,
    val shareEntityId: String,
    var linkToShare: String = "",
    var error: Int = 0
)
