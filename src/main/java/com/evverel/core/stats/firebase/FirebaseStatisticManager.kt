/*
 * Sends a user's profile to Firebase Analytics as user properties, built either from a User object
 * or from the values kept in LocalStorage, and logs login, sign-up, screen, deep-link and custom
 * events. Only the profile, login-date and question-count methods first check AppConfiguration's
 * Firebase switch; the event methods and resetUserData always call Firebase. The only mutable
 * state is isTrackedInSession: trackQuestionCounter sets it, and nothing clears it but
 * resetTrackFlags, so the question count can be reported again only after that call.
 */
package com.evverel.core.stats.firebase

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.welcome.DefaultAppVersionProvider
import com.evverel.model.domain.user.User
import com.evverel.network.utils.NetworkUtil
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.datetime.DateTimeUtils
import com.evverel.util.log.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Fetches the FirebaseAnalytics instance from the given context in each method instead of keeping
 * it in a field.
 */
class FirebaseStatisticManager(val context: Context, private val localStorage: LocalStorage) {
    private var defaultAppVersionProvider: DefaultAppVersionProvider
    /**
     * Starts false for each new instance; the flag is per instance, not per process.
     */
    private var isTrackedInSession: Boolean = false
    /**
     * These two strings are the only values written to the activity-status property.
     */
    val NEW_USER: String = "new"
    val MATURE_USER: String = "mature"

    init {
        defaultAppVersionProvider = DefaultAppVersionProvider(context)
    }

    fun logUserData(user: User) {
        if (AppConfiguration.instance().isFirebaseEnabled()) {
            val newUserDaysRange = AppConfiguration.instance().newUserDaysRange
            // createdAt is in seconds, so a value of 90 becomes 90000 ms.
            val dateInMS: Long = user.createdAt * 1000
            val calendar = Calendar.getInstance()
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

            calendar.setTimeInMillis(dateInMS)
            // Setting the time zone after the instant keeps the instant, so the day, month and
            // year read below are UTC fields rather than device-local ones.
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"))

            val days = DateTimeUtils.getDaysAfterRegistration(user.createdAt)
            // A result of -1 is reported as mature, the same as a stay longer than the configured
            // range.
            if (days == -1) {
                firebaseAnalytics.setUserProperty(USER_ACTIVITY_STATUS, MATURE_USER)
            } else {
                // The bound is inclusive for new users: with a range of 7, day 7 gives "new" and
                // day 8 gives "mature".
                if (days > newUserDaysRange) {
                    firebaseAnalytics.setUserProperty(USER_ACTIVITY_STATUS, MATURE_USER)
                } else {
                    firebaseAnalytics.setUserProperty(USER_ACTIVITY_STATUS, NEW_USER)
                }
            }
            firebaseAnalytics.setUserProperty(USER_ID, user.uid)
            firebaseAnalytics.setUserProperty(GENDER, user.genderId.toString())
            firebaseAnalytics.setUserProperty(PLATFORM, "android")
            firebaseAnalytics.setUserProperty(LANGUAGE, user.lang.lowercase(Locale.ENGLISH))
            firebaseAnalytics.setUserProperty(AGE, DateTimeUtils.getAge(user.birthDate))
            firebaseAnalytics.setUserProperty(COUNTRY_CODE, user.countryCode.uppercase(Locale.ENGLISH))
            firebaseAnalytics.setUserProperty(USER_STATUS, user.userStatus)
            // Sends the registration instant formatted by DateTimeUtils after conversion to
            // milliseconds, unlike the prefs variant, which sends raw seconds.
            firebaseAnalytics.setUserProperty(REGISTRATION_DATE, DateTimeUtils.formatDate(DateTimeUtils.secondsToMillis(user.createdAt)))
            firebaseAnalytics.setUserProperty(REGISTRATION_DATE_DAY, calendar.get(Calendar.DAY_OF_MONTH).toString())
            // Calendar.MONTH counts from zero, so January is sent as "0" and December as "11".
            firebaseAnalytics.setUserProperty(REGISTRATION_DATE_MONTH, calendar.get(Calendar.MONTH).toString())
            firebaseAnalytics.setUserProperty(REGISTRATION_DATE_YEAR, calendar.get(Calendar.YEAR).toString())
            firebaseAnalytics.setUserProperty(APPLICATION_VERSION, defaultAppVersionProvider.currentApplicationVersion())
            firebaseAnalytics.setUserProperty(DEVICE_MODEL, "${Build.MANUFACTURER} ${Build.MODEL}")
            firebaseAnalytics.setUserProperty(OS_VERSION, Build.VERSION.SDK_INT.toString())
        }
    }

    /**
     * Does nothing unless Firebase is enabled and LocalStorage reports a logged-in user, so it can
     * run at startup before any User object is loaded.
     */
    fun logUserDataFromPrefs() {
        if (AppConfiguration.instance().isFirebaseEnabled()) {
            if (localStorage.isUserLoggedIn) {
                val fireBaseAnalytics = FirebaseAnalytics.getInstance(context)
                val newUserDaysRange = AppConfiguration.instance().newUserDaysRange
                val dateInMS: Long = localStorage.userCreatedAt * 1000
                val calendar = Calendar.getInstance()

                calendar.setTimeInMillis(dateInMS)
                calendar.setTimeZone(TimeZone.getTimeZone("UTC"))

                val days = DateTimeUtils.getDaysAfterRegistration(localStorage.userCreatedAt)
                if (days == -1) {
                    fireBaseAnalytics.setUserProperty(USER_ACTIVITY_STATUS, MATURE_USER)
                } else {
                    if (days > newUserDaysRange) {
                        fireBaseAnalytics.setUserProperty(USER_ACTIVITY_STATUS, MATURE_USER)
                    } else {
                        fireBaseAnalytics.setUserProperty(USER_ACTIVITY_STATUS, NEW_USER)
                    }
                }
                fireBaseAnalytics.setUserProperty(USER_ID, localStorage.getLoggedInUserId())
                fireBaseAnalytics.setUserProperty(GENDER, localStorage.userGenderId.toString())
                fireBaseAnalytics.setUserProperty(PLATFORM, "android")
                fireBaseAnalytics.setUserProperty(LANGUAGE, localStorage.userLanguage.lowercase(Locale.ENGLISH))
                fireBaseAnalytics.setUserProperty(AGE, DateTimeUtils.getAge(localStorage.userBirthDate))
                fireBaseAnalytics.setUserProperty(COUNTRY_CODE, localStorage.userCountryCode.uppercase(Locale.ENGLISH))
                // Unlike logUserData, skips the status property when the stored status is empty,
                // which leaves any earlier value in place.
                if (!localStorage.userStatus.isEmpty()) {
                    fireBaseAnalytics.setUserProperty(USER_STATUS, localStorage.userStatus)
                }
                // Sends the stored seconds as plain digits, e.g. "90", with no date formatting.
                fireBaseAnalytics.setUserProperty(REGISTRATION_DATE, localStorage.userCreatedAt.toString())
                fireBaseAnalytics.setUserProperty(REGISTRATION_DATE_DAY, calendar.get(Calendar.DAY_OF_MONTH).toString())
                fireBaseAnalytics.setUserProperty(REGISTRATION_DATE_MONTH, calendar.get(Calendar.MONTH).toString())
                fireBaseAnalytics.setUserProperty(REGISTRATION_DATE_YEAR, calendar.get(Calendar.YEAR).toString())
                fireBaseAnalytics.setUserProperty(APPLICATION_VERSION, defaultAppVersionProvider.currentApplicationVersion())
                fireBaseAnalytics.setUserProperty(DEVICE_MODEL, "${Build.MANUFACTURER} ${Build.MODEL}")
                fireBaseAnalytics.setUserProperty(OS_VERSION, Build.VERSION.SDK_INT.toString())
            }
        }
    }

    /**
     * The idea of this method is to track only the first question that the user receive per session.
     */
    fun trackQuestionCounter(questionCount: Int) {
        // When Firebase is disabled the flag stays false, so a later call made after Firebase is
        // enabled can still report a count.
        if (AppConfiguration.instance().isFirebaseEnabled()) {
            if (!isTrackedInSession) {
                val fireBaseAnalytics = FirebaseAnalytics.getInstance(context)
                fireBaseAnalytics.setUserProperty(QUESTION_AMOUNT, questionCount.toString())
                // Set only after the property is written, so each later call is ignored until
                // resetTrackFlags runs.
                isTrackedInSession = true
            }
        }
    }

    /**
     * Unlike the registration fields, these come from Calendar.getInstance() in the device's
     * default time zone.
     */
    fun logLoginDate() {
        if (AppConfiguration.instance().isFirebaseEnabled()) {
            val fireBaseAnalytics = FirebaseAnalytics.getInstance(context)
            fireBaseAnalytics.setUserProperty(LAST_LOGIN_DATE_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString())
            fireBaseAnalytics.setUserProperty(LAST_LOGIN_DATE_MONTH, Calendar.getInstance().get(Calendar.MONTH).toString())
            fireBaseAnalytics.setUserProperty(LAST_LOGIN_DATE_YEAR, Calendar.getInstance().get(Calendar.YEAR).toString())
            // Integer division gives whole epoch seconds, so 5999 ms becomes "5".
            fireBaseAnalytics.setUserProperty(LAST_LOGIN_DATE, (Calendar.getInstance().getTimeInMillis() / 1000).toString())
            fireBaseAnalytics.setUserProperty(LOGIN_CARRIER, NetworkUtil.getConnectionInfo(context))
        }
    }

    /**
     * Pairs with trackQuestionCounter; calling it at the start of a session allows the next
     * question count to be recorded.
     */
    fun resetTrackFlags() {
        isTrackedInSession = false
    }

    /**
     * Runs whatever the Firebase switch is set to, and clears analytics data held by the Firebase
     * client on the device.
     */
    fun resetUserData() {
        val fireBaseAnalytics = FirebaseAnalytics.getInstance(context)
        fireBaseAnalytics.resetAnalyticsData()
    }

    /**
     * Copies at most three UTM query parameters into one push-open event; when a link has
     * utm_source=a and foo=b, the bundle holds only utm_source=a.
     */
    fun trackDeepLinkParams(stringDeepLink: String) {
        // An empty string returns before parsing, so no event is logged.
        if (stringDeepLink.isEmpty()) return
        val deepLink = Uri.parse(stringDeepLink)
        val keys = deepLink.queryParameterNames
        val bundle = Bundle()
        if (keys.contains(UTM_SOURCE)) {
            bundle.putString(UTM_SOURCE, deepLink.getQueryParameter(UTM_SOURCE))
        }
        if (keys.contains(UTM_MEDIUM)) {
            bundle.putString(UTM_MEDIUM, deepLink.getQueryParameter(UTM_MEDIUM))
        }
        if (keys.contains(UTM_CAMPAIGN)) {
            bundle.putString(UTM_CAMPAIGN, deepLink.getQueryParameter(UTM_CAMPAIGN))
        }
        // Logs nothing when none of the three keys is present, so plain links produce no event.
        if (!bundle.isEmpty) {
            FirebaseAnalytics.getInstance(context).logEvent(PUSH_OPEN, bundle)
        }
    }

    /**
     * Uses Firebase's predefined login event with no parameters.
     */
    fun trackLogin() {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.LOGIN, null)
    }

    /**
     * The provider string goes into Firebase's standard method parameter of the sign-up event.
     */
    fun trackSignUp(provider: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, provider)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }

    /**
     * Writes the screen name to the debug log first, then passes the same string to Firebase as
     * both the screen name and the screen class.
     */
    fun trackPageView(activity: Activity, screen: String) {
        Logger.d("FirebasePageTrack", screen)

        val firebase = FirebaseAnalytics.getInstance(context)
        firebase.setCurrentScreen(activity, screen, screen)
    }

    /**
     * Logs the name as given with no parameters; the public constants in the companion object are
     * the event names meant for it.
     */
    fun trackEvent(eventName: String) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null)
    }

    /**
     * Event names are public so callers can pass them to trackEvent; the property and UTM keys are
     * private and used only in this class.
     */
    companion object {

        // EVENT NAME
        const val QUESTION_ASKED = "question_asked"
        const val QUESTION_ANSWERED = "question_answered"
        const val SHOUTOUT_SENT = "shoutout_sent"
        const val PUSH_OPEN = "ask_push_open"
        const val TRIGGER_PUSH_OPEN = "trigger_push_open"
        const val TRIGGER_IN_APP_PURCHASE = "trigger_in_app_purchase"
        const val TRIGGER_ALL_PROMO_SHOWN = "trigger_all_promo_shown"
        const val PHOTOPOLL_CREATED = "photopoll_created"
        const val NATIVE_AD_CLICKED = "event_native_ad_clicked"
        const val LIKE = "like"
        const val FOLLOW = "follow"

        // USER PROPERTY
        private const val USER_ACTIVITY_STATUS = "askUserActivityStatus"
        private const val USER_ID = "askScreenSize"
        private const val GENDER = "askGenderID"
        private const val LANGUAGE = "askLang"
        private const val AGE = "askAge"
        private const val COUNTRY_CODE = "askCountryCode"
        private const val USER_STATUS = "askGender"
        private const val PLATFORM = "askPlatform"

        private const val LAST_LOGIN_DATE_DAY = "askLastLoginDay"
        private const val LAST_LOGIN_DATE_MONTH = "askLastLoginMonth"
        private const val LAST_LOGIN_DATE_YEAR = "askLastLoginYear"
        private const val LAST_LOGIN_DATE = "askLastLogin"
        private const val LOGIN_CARRIER = "askLastLoginCarrier"

        private const val REGISTRATION_DATE = "askRegDate"
        private const val REGISTRATION_DATE_DAY = "askRegDateDay"
        private const val REGISTRATION_DATE_MONTH = "askRegDateMonth"
        private const val REGISTRATION_DATE_YEAR = "askRegDateYear"
        private const val APPLICATION_VERSION = "askRegistrationDate"
        private const val DEVICE_MODEL = "askRegistrationDateDay"
        private const val OS_VERSION = "askRegistrationDateMonth"
        private const val QUESTION_AMOUNT = "askRegistrationDateYear"

        // DEEP LINK PARAM
        private const val UTM_SOURCE = "utm_source"
        private const val UTM_MEDIUM = "utm_medium"
        private const val UTM_CAMPAIGN = "utm_campaign"
    }
}
