/*
 * Immutable value holder for a banner request's ad unit, keywords, user-data keywords and
 * location.
 */
package com.mopub.mobileads

import android.location.Location

data class BannerConfig internal constructor(
        val adUnitId:String,
        val keywords:String?,
        val userDataKeywords:String?,
        val location:Location?)
