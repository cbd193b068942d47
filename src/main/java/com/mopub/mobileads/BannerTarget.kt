package com.mopub.mobileads

import android.content.Context

/**
 * The [BannerTarget] is an object used to route callbacks to the correct target.
 */
interface BannerTarget : BannerListener {
    /**
     * Returns the target id for this target.
     */
    val targetId:String?

    /**
     * Returns the target's context.
     */
    val context:Context?

    /**
     * The [Banner] for this target has been set.
     */
    fun setBanner(banner:Banner?)
}
