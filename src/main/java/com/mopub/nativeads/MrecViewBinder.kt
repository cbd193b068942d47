/*
 * Pairs the layout resource to inflate with the id of the placeholder view inside it that
 * renderers fill.
 */
package com.mopub.nativeads

data class MrecViewBinder(
        val bannerViewLayoutId: Int,
        val placeholderId: Int
)
