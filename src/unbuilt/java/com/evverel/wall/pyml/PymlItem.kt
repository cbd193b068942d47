/*
 * One adapter entry, always reporting view type 1, that holds a person's name, avatar URLs, flags
 * and two interest lists. Setters are private or absent, so callers can read these fields but
 * cannot change them through this class. The interest getter falls back from one list to the
 * other. Equality and hashing still compare both raw lists rather than that fallback result.
 */
package com.evverel.wall.pyml

class PymlItem : PymlAdapterItem {
    var fullName: String? = null
        private set
    var avatarThumbUrl: String? = null
        private set
    var avatarUrl: String? = null
        private set
    private var active = false
    var verifiedAccount = 0
        private set
    var emoodjiId = 0
        private set
    private var similarInterests: List<String>? = null
    private var alsoLikes: List<String>? = null
    var uid: String? = null
        private set
    private var lang: String? = null

    /**
     * Fixed view-type code that the adapter can switch on; every PymlItem reports 1.
     */
    override fun type(): Int = 1

    /**
     * Returns similarInterests, or alsoLikes when that is null, or an empty list when both are
     * null. A non-null but empty similarInterests is returned as is and does not fall back.
     */
    fun similarInterests(): List<String> =
            similarInterests ?: alsoLikes ?: emptyList()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return (other is PymlItem) && (fullName == other.fullName
                && avatarThumbUrl == other.avatarThumbUrl
                && avatarUrl == other.avatarUrl
                && active == other.active
                && verifiedAccount == other.verifiedAccount
                && emoodjiId == other.emoodjiId
                && similarInterests == other.similarInterests
                && alsoLikes == other.alsoLikes
                && uid == other.uid
                && lang == other.lang)
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier combination over the same ten fields that equals compares.
        // Null fields and false add 0, so equal items hash equally.
        var result = if (fullName != null) fullName.hashCode() else 0
        result = 31 * result + if (avatarThumbUrl != null) avatarThumbUrl.hashCode() else 0
        result = 31 * result + if (avatarUrl != null) avatarUrl.hashCode() else 0
        result = 31 * result + if (active) 1 else 0
        result = 31 * result + verifiedAccount
        result = 31 * result + emoodjiId
        result = 31 * result + if (similarInterests != null) similarInterests.hashCode() else 0
        result = 31 * result + if (alsoLikes != null) alsoLikes.hashCode() else 0
        result = 31 * result + if (uid != null) uid.hashCode() else 0
        result = 31 * result + if (lang != null) lang.hashCode() else 0
        return result
    }

    override fun toString(): String =
        "PymlItem(fullName=$fullName, avatarThumbUrl=$avatarThumbUrl, " +
                "avatarUrl=$avatarUrl, active=$active, verifiedAccount=$verifiedAccount, " +
                "emoodjiId=$emoodjiId, similarInterests=$similarInterests, " +
                "alsoLikes=$alsoLikes, uid=$uid, lang=$lang)"
}
