/*
 * Re-exposes FacebookBanner under this package and adds no behavior.
 */
package com.mopub.mobileads.facebook

import com.mopub.mobileads.FacebookBanner

class FacebookCustomEventBanner : FacebookBanner()
