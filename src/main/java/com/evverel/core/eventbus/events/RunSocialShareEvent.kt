/*
 * Event requesting a share of an entity to a social network, with a mutable link (empty by
 * default) and error (zero by default).
 */
package com.evverel.core.eventbus.events

import com.evverel.features.social.SocialNetwork
import com.evverel.features.social.share.ShareItemType

class RunSocialShareEvent @JvmOverloads constructor(
    val network: SocialNetwork,
    val itemType: ShareItemType,
    val shareEntityId: String,
    var linkToShare: String = "",
    var error: Int = 0
)
