/*
 * Holds per-network sharing state for Facebook, Twitter, VK and Instagram as nullable flags, where
 * null means the network is not connected and true or false is the share choice. The connected
 * checks only test for non-null, so a stored false still counts as connected. The not-writable and
 * friends-not-readable getters turn null into false, so callers always get a plain Boolean.
 * equals, hashCode and toString cover all seven fields, so two instances are equal only when every
 * flag matches, nulls included.
 */
package com.evverel.settings

class ShareSettings(

        private var facebookShare: Boolean? = null,

        private  var twitterShare: Boolean? = null,

        private var vkShare: Boolean? = null,

        private  var instagramShare: Boolean? = null,

        private var facebookNotWritable: Boolean? = null,

        private  var vkNotWritable: Boolean? = null,

        private  var facebookFriendsNotReadable: Boolean? = null
)  {
        /**
         * The share getters return the raw nullable value, so callers must handle null, which here
         * also means the network is not connected.
         */
        val facebook: Boolean?
                get() = facebookShare
        fun setFacebookShare(facebookShare: Boolean?) {
                this.facebookShare = facebookShare
        }
        val twitter: Boolean?
                get() = twitterShare
        fun setTwitterShare(twitterShare: Boolean?) {
                this.twitterShare = twitterShare
        }
        val vk: Boolean?
                get() = vkShare
        fun setVkShare(vkShare: Boolean?) {
                this.vkShare = vkShare
        }
    /**
     * Example: facebookShare = false gives isFacebookConnected true; only null gives false.
     */
    val isFacebookConnected: Boolean
        get() = facebookShare != null
        /**
         * Returns true only when the flag holds true; both null and false give false.
         */
        fun getFacebookNotWritable(): Boolean {
                return facebookNotWritable == true
        }
        fun setFacebookNotWritable(facebookNotWritable: Boolean?) {
                this.facebookNotWritable = facebookNotWritable
        }
        fun getFacebookFriendsNotReadable(): Boolean {
                return facebookFriendsNotReadable == true
        }
        fun getVKNotWritable(): Boolean {
                return vkNotWritable == true
        }
        fun setVKNotWritable(vkNotWritable: Boolean?) {
                this.vkNotWritable = vkNotWritable
        }
        /**
         * Writes the same field as setFacebookShare, so passing null both disconnects Facebook and
         * clears its share choice.
         */
        fun setFacebookConnected(facebookShare: Boolean?) {
                this.facebookShare = facebookShare
        }
    val isTwitterConnected: Boolean
        get() = twitterShare != null
    val isInstagramConnected: Boolean
        get() = instagramShare != null
        /**
         * Like setTwitterShare, this writes twitterShare, so connection state and share choice
         * always change together.
         */
        fun setTwitterConnected(twitterShare: Boolean?) {
                this.twitterShare = twitterShare
        }
    val isVKConnected: Boolean
        get() = vkShare != null
        fun setVkConnected(vkShare: Boolean?) {
                this.vkShare = vkShare
        }

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ShareSettings) return false
                return facebookShare == other.facebookShare && twitterShare == other.twitterShare &&
                        vkShare == other.vkShare && instagramShare == other.instagramShare &&
                        facebookNotWritable == other.facebookNotWritable && vkNotWritable == other.vkNotWritable &&
                        facebookFriendsNotReadable == other.facebookFriendsNotReadable
        }

        /**
         * Combines the fields with the 31-multiplier scheme in the same order as equals and counts
         * null as 0, so instances that are equal hash alike; with every field null the result is
         * 0.
         */
        override fun hashCode(): Int {
                var result = facebookShare?.hashCode() ?: 0
                result = 31 * result + (twitterShare?.hashCode() ?: 0)
                result = 31 * result + (vkShare?.hashCode() ?: 0)
                result = 31 * result + (instagramShare?.hashCode() ?: 0)
                result = 31 * result + (facebookNotWritable?.hashCode() ?: 0)
                result = 31 * result + (vkNotWritable?.hashCode() ?: 0)
                result = 31 * result + (facebookFriendsNotReadable?.hashCode() ?: 0)
                return result
        }
        override fun toString(): String {
                return "ShareSettings(facebookShare=$facebookShare, twitterShare=$twitterShare, vkShare=$vkShare, instagramShare=$instagramShare, facebookNotWritable=$facebookNotWritable, vkNotWritable=$vkNotWritable, facebookFriendsNotReadable=$facebookFriendsNotReadable)"
        }
}
