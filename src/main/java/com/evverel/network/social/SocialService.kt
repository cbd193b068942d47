/*
 * Maps each supported social network to the service name string sent in connect requests. Each
 * nested class returns one constant from NetworkConstants.
 */
package com.evverel.network.social

import com.evverel.network.utils.NetworkConstants.SERVICE_FACEBOOK
import com.evverel.network.utils.NetworkConstants.SERVICE_GOOGLE
import com.evverel.network.utils.NetworkConstants.SERVICE_TWITTER
import com.evverel.network.utils.NetworkConstants.SERVICE_VK

interface SocialService {
    fun serviceName(): String

    class Facebook : SocialService {
        override fun serviceName() = SERVICE_FACEBOOK
    }

    class Twitter : SocialService {
        override fun serviceName() = SERVICE_TWITTER
    }

    class Google : SocialService {
        override fun serviceName() = SERVICE_GOOGLE
    }

    class VK : SocialService {
        override fun serviceName() = SERVICE_VK
    }
}
