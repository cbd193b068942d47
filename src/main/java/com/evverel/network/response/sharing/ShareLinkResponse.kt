/*
 * Holds the url of a share link reply, null by default.
 */
package com.evverel.network.response.sharing

data class ShareLinkResponse(val url: String? = null)
