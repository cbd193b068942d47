package com.mopub.mobileads

import android.view.View
import com.mopub.network.AdResponse

/**
 * A single Banner returned from an [AdResponse].
 *
 *
 * This contains view data, network info, and [CustomEventBanner].
 */
interface Banner {
    /**
     * Null until the banner has loaded a view.
     */
    val view:View?

    val bannerKeywords: String?

    /**
     * @return `true` if the user has clicked or interacted with the banner.
     */
    fun wasClicked():Boolean

    val bannerResponse:AdResponse?


    fun setListener(listener:BannerListener)
    /**
     * In BannerImpl this invalidates the underlying custom event banner.
     */
    fun invalidate()
}
