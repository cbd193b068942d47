/*
 * Turns login errors, registration errors and social dismiss events into WorkManager Data payloads
 * and passes them to AskJobManager.scheduleTrackView. Each method reads AppConfiguration's
 * isViewTrackingEnabled flag at call time and does nothing while it is off. Otherwise it fills a
 * Data.Builder from key/value pairs, putting the action name under EXTRA_ACTION_TYPE, and
 * schedules the built Data. No state is kept between calls.
 */
package com.evverel.core.stats

import androidx.work.Data

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.job.AskJobManager

import org.koin.core.KoinComponent

class TrackViewManager(private val jobManagerLazy: AskJobManager) : KoinComponent {
    companion object {
        private const val TAG = "TrackViewService"

        // Actions
        const val ACTION_TRACK_REGISTRATION_ERROR = "registrationError"
        /**
         * Action value that trackLoginError sends under EXTRA_ACTION_TYPE, so receivers match on
         * this exact string.
         */
        const val ACTION_TRACK_LOGIN_EVENT = "loginError"
        const val ACTION_TRACK_PHOTO_POLL_EVENT = "photoPollEvent"
        const val ACTION_TRACK_SOCIAL_DISMISS = "socialDismiss"

        // global activity types
        const val ACTIVTIY_TYPE_LOGIN_ERROR = "LOGIN_ERROR"
        const val ACTIVITY_TYPE_REGISTRATION_ERROR = "REGISTRATION_ERROR"

        // registration
        const val EXTRA_ACTION_TYPE = "actionType"
        const val EXTRA_ERROR_CODE = "errorCode"
        const val EXTRA_SOCIAL_NETWORK_TYPE = "socialNetworkType"
        const val EXTRA_PARAMETER = "parameter"

        // social dismiss
        const val EXTRA_SOCIAL_DISMISS_SCREEN = "dismissScreen"
        const val EXTRA_SOCIAL_DISMISS_SOURCE = "dismissNetwork"

        // photo poll
        const val EXTRA_PP_ACTION = "actionCode"
        const val EXTRA_PP_TEMPORAL_ID = "temporalId"
        const val EXTRA_PP_REAL_ID = "realId"

        const val GDPR_POLICY = "gdpr_policy"
    }

    fun trackLoginError(errorCode: String, parameter: Int) {

        if (AppConfiguration.instance().isViewTrackingEnabled) {
            val dataBuilder = Data.Builder()
            // For example, trackLoginError("E1", 3) yields actionType=loginError, errorCode=E1 and
            // parameter=3.
            for ((key, value) in
            arrayOf(EXTRA_ACTION_TYPE to ACTION_TRACK_LOGIN_EVENT,
                EXTRA_ERROR_CODE to errorCode, EXTRA_PARAMETER to parameter)) {
                // put takes the value as Any, so one call handles both the String and the Int
                // entries, and Data stores both types natively.
                dataBuilder.put(key, value)
            }

            val data: Data = dataBuilder.build()
            jobManagerLazy.scheduleTrackView(data)
        }
    }

    fun trackRegisterError(errorCode: String, socialNetworkType: String, parameter: Int) {
        if (AppConfiguration.instance().isViewTrackingEnabled) {
            val dataBuilder = Data.Builder()
            for ((key, value) in
            arrayOf(EXTRA_ACTION_TYPE to ACTION_TRACK_REGISTRATION_ERROR,
                EXTRA_ERROR_CODE to errorCode,
                EXTRA_SOCIAL_NETWORK_TYPE to socialNetworkType, EXTRA_PARAMETER to parameter)) {
                dataBuilder.put(key, value)
            }

            val data = dataBuilder.build()
            jobManagerLazy.scheduleTrackView(data)
        }
    }


    /**
     * Unlike the error trackers, this payload carries no error code or parameter, only the screen
     * and the source network under the dismiss keys.
     */
    fun trackSocialDismiss(screen: String, sourceSocialNetwork: String) {
        if (AppConfiguration.instance().isViewTrackingEnabled) {
            val dataBuilder = Data.Builder()
            for ((key, value) in
            arrayOf(EXTRA_ACTION_TYPE to ACTION_TRACK_SOCIAL_DISMISS,
                EXTRA_SOCIAL_DISMISS_SCREEN to screen,
                EXTRA_SOCIAL_DISMISS_SOURCE to sourceSocialNetwork)) {
                dataBuilder.put(key, value)
            }

            val data = dataBuilder.build()
            jobManagerLazy.scheduleTrackView(data)
        }
    }

}
