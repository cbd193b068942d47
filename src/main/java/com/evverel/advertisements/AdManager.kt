package com.evverel.advertisements

import android.app.Activity
import android.content.Context

/**
 * Ad SDK setup, plus passing consent and targeting data to AppLovin and Huawei.
 */
interface AdManager {
    fun isAdSDKInitialized(context: Context): Boolean
    fun initAppLoginSDK(context: Context, initCallback: () -> Unit)
    fun updateCmpDialogFirstTimeDelay()
    fun showConsentDialogForce(activity: Activity, onShowCallback: () -> Unit)
    fun hasPassedConsent(): Boolean
    fun passConsentToAppLovin()
    fun passUserInfoToAppLovin()
    fun passConsentToHuawei()
}
