/*
 * Declares a one-method callback interface taking no arguments and returning nothing.
 */
package com.evverel.advertisements.free

interface AdsFreeModeStartListener {
  fun onAdsFreeModeStarted()
}
