package com.mopub.mobileads

/**
 * BannerImpl calls these only after a listener has been set through setListener.
 */
interface BannerListener {
    /**
     * Invoked when a user performs an interaction that opens up an overlay view, such as a modal
     * view or the app store.
     */
    fun onBannerExpanded()
    /**
     * Invoked when a user closes an overlay view back to the banner.
     */
    fun onBannerCollapsed()
    /**
     * Invoked each time a banner is clicked.
     */
    fun onBannerClicked()
}
