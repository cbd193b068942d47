/*
 * Stores per-network sharing flags, where a null flag means that network is not connected and a
 * non-null value is the share preference. Each isXConnected property only tests for non-null, and
 * each setXConnected method assigns the flag, so passing null disconnects.
 */
package com.evverel.model.domain.settings

data class ShareSettings(
		var facebookShare: Boolean? = null,
		var twitterShare: Boolean? = null,
		var vkShare: Boolean? = null,
		var instagramShare: Boolean? = null,

		var google: Boolean? = null,

		private var facebookNotWritable: Boolean? = null,
		private var facebookFriendsNotReadable: Boolean? = null
) {

    val facebook: Boolean? get() = facebookShare

    val twitter: Boolean? get() = twitterShare

    val vk: Boolean? get() = vkShare

    /**
     * Connection depends only on nullness, so setFacebookConnected(false) still reports connected.
     */
    val isFacebookConnected: Boolean get() = facebookShare != null

    /**
     * An unset flag reads as false, the same as an explicit false.
     */
    fun getFacebookNotWritable(): Boolean =
        facebookNotWritable != null && facebookNotWritable!!

    fun getFacebookFriendsNotReadable(): Boolean =
        facebookFriendsNotReadable != null && facebookFriendsNotReadable!!

    val isTwitterConnected: Boolean get() = twitterShare != null

    val isInstagramConnected: Boolean get() = instagramShare != null

    val isGoogleConnected: Boolean get() = google != null

    fun setFacebookConnected(facebookShare: Boolean?) {
        this.facebookShare = facebookShare
    }

    fun setFacebookNotWritable(facebookNotWritable: Boolean?) {
        this.facebookNotWritable = facebookNotWritable
    }

    fun setTwitterConnected(twitterShare: Boolean?) {
        this.twitterShare = twitterShare
    }

    val isVKConnected: Boolean get() = vkShare != null

    fun setVkConnected(vkShare: Boolean?) {
        this.vkShare = vkShare
    }

}
