/*
 * Turns user interactions into BI events: button taps, dialog shows, typing into form fields,
 * successful social shares and group sends, each handed to trackBIEvent inherited from
 * BaseBIEventTracker. Most public methods map a view id, an enum value or a fixed string to a
 * label, then funnel into sendActionToBI, sendSymbolInputToBI or sendDialogShowToBI. Those helpers
 * apply the guards: an empty or null screen label or dialog name drops the event, and symbol-input
 * events also depend on an AppConfiguration flag. The id and enum lookups throw
 * IllegalArgumentException for values they do not list, so callers must pass only mapped values.
 * The companion object holds every string that ends up in the events.
 */
package com.evverel.core.stats.bi.trackers

import android.text.TextUtils
import androidx.annotation.IdRes
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.bi.events.BIEventActionClick
import com.evverel.core.stats.bi.events.BIEventDialogShow
import com.evverel.core.stats.bi.events.BIEventGroupSend
import com.evverel.core.stats.bi.events.BIEventSharingSucceed
import com.evverel.core.stats.bi.events.BIEventSymbolInput
import com.evverel.features.earncoins.EarnCoinsType
import com.evverel.features.social.share.ShareItemType
import com.evverel.util.log.Logger

/**
 * Holds no fields of its own, so calls need no ordering; every event built here reaches
 * trackBIEvent as a freshly constructed BIEvent object.
 */
class ActionTrackerBI : BaseBIEventTracker() {
    /**
     * The screen label is nullable here, but a null or empty value produces no event because
     * sendActionToBI checks it with TextUtils.isEmpty.
     */
    fun trackActionOk(screenLabel: String?) {
        sendActionToBI(screenLabel, ACTION_OK)
    }

    fun trackActionCancel(screenLabel: String?) {
        sendActionToBI(screenLabel, ACTION_CANCEL)
    }

    fun trackActionDismiss(screenLabel: String) {
        sendActionToBI(screenLabel, ACTION_DISMISS)
    }

    /**
     * The label is passed by name, so subLabel keeps its default "" and extra stays null in the
     * resulting BIEventActionClick.
     */
    fun trackActionClose(screenLabel: String, label: String? = null) {
        sendActionToBI(screenLabel, ACTION_CLOSE, label = label)
    }

    fun trackActionClick(screenLabel: String, label: String? = null) {
        sendActionToBI(screenLabel, ACTION_CLICK, label = label)
    }

    /**
     * The label here comes from the install-to-registration flow and is checked before the
     * open-zone mapping. For example, R.id.btnActionNext reports "Lets go" here, although
     * trackOpenZoneButtonClick would report "Next" for it. Likewise R.id.buttonCreateAccount
     * reports "Sign Up" here instead of "Start Now" or "email".
     */
    fun trackInstallToRegButtonClick(screenLabel: String, @IdRes id: Int) {
        val label = when (id) {
            R.id.btnActionNext -> LABEL_LETS_GO
            R.id.btnBackToLogin -> LABEL_BACK_TO_LOGIN
            R.id.buttonActionLogin, R.id.loginLabel -> LABEL_LOGIN_CAPITAL
            R.id.forgetPassword -> LABEL_RESET
            R.id.btnOverEighteen -> LABEL_OVER_EIGHTEEN
            R.id.btnUnderEighteen -> LABEL_UNDER_EIGHTEEN
            R.id.buttonCreateAccount -> LABEL_SIGN_UP_CAPITAL
            R.id.buttonPasswordResetAction -> LABEL_RESET_PASSWORD
            else -> {
                // Ids not listed above are delegated in full, and that call may throw for unknown
                // ids. The return stops this method from sending a second event, and lets the else
                // branch skip producing a label value.
                trackOpenZoneButtonClick(screenLabel, id)
                return
            }
        }
        sendActionToBI(screenLabel, label)
    }

    /**
     * Any id not listed throws IllegalArgumentException, so a new button must be added to this
     * mapping before it is wired to this call.
     */
    fun trackOpenZoneButtonClick(screenLabel: String, @IdRes id: Int) {
        val label = when (id) {
            R.id.buttonActionFacebook, R.id.buttonSignUpFacebook -> LABEL_FB
            R.id.buttonActionGoogle, R.id.buttonSignUpGoogle -> LABEL_GOOGLE
            R.id.buttonActionInstagram, R.id.buttonSignUpInstagram -> LABEL_INST
            R.id.buttonActionVK, R.id.buttonSignUpVK -> LABEL_VK
            R.id.buttonActionTwitter -> LABEL_TW
            R.id.btnEnjoyEvverel -> LABEL_ENJOY_EVVEREL
            R.id.btnActionNext -> LABEL_NEXT
            R.id.buttonSignUpAction -> LABEL_SIGN_UP
            // The configuration flag is read at every call, so the same button reports "Start Now"
            // or "email" depending on the flag at click time.
            R.id.buttonCreateAccount ->
                if (AppConfiguration.instance().isOpenFunnelEnabled) LABEL_START_NOW else LABEL_EMAIL
            R.id.buttonActionLogin -> LABEL_LOGIN
            R.id.forgetPassword -> LABEL_FORGOT_PASSWORD
            R.id.loginLabel -> LABEL_LOGIN
            else -> throw IllegalArgumentException("There is no label for this id=$id")
        }
        sendActionToBI(screenLabel, label)
    }

    public fun trackActionFollow(screenLabel: String) {
        sendActionToBI(screenLabel, ACTION_FOLLOW)
    }
    public fun trackActionShare(screenLabel: String) {
        sendActionToBI(screenLabel, ACTION_SHARE)
    }

    public fun trackActionFollowAll(screenLabel: String) {
        sendActionToBI(screenLabel, ACTION_FOLLOW_ALL)
    }

    public fun trackActionConnect(screenLabel: String) {
        sendActionToBI(screenLabel, ACTION_CONNECT)
    }

    public fun trackActionCopy(screenLabel: String) {
        sendActionToBI(screenLabel, ACTION_COPY)
    }

    @JvmOverloads
    public fun trackDialogShow(dialogName: String?, label: String? = "",
                        number: Int? = null, extra: String? = null) {
        sendDialogShowToBI(dialogName, label, number, extra)
    }

    fun trackFacebookShareSucceed(shareItemType: ShareItemType, label: String?) {
        trackSocialShareSucceed(NETWORK_FACEBOOK, shareItemType, label)
    }

    fun trackVKShareSucceed(shareItemType: ShareItemType, label: String?) {
        trackSocialShareSucceed(NETWORK_VK, shareItemType, label)
    }

    /**
     * ANSWER and THREAD both report "answer", and PHOTO_POLL reports "photopoll"; any other type
     * throws IllegalArgumentException before an event is built.
     */
    private fun trackSocialShareSucceed(network: String, type: ShareItemType, label: String?) {
        val shareType = when (type) {
            ShareItemType.ANSWER, ShareItemType.THREAD -> SHARE_TYPE_ANSWER
            ShareItemType.PHOTO_POLL -> SHARE_TYPE_PHOTOPOLL
            else -> throw IllegalArgumentException("Unknown share type: $type")
        }
        // The label must be non-null here, because the !! throws NullPointerException otherwise.
        // apply logs the event and then passes that same object on, with the step always
        // "posting".
        trackBIEvent(BIEventSharingSucceed(network, shareType, label!!, SHARE_STEP_POSTING).apply {
            Logger.d(TAG, "Tracking BI event: $this")
        })
    }

    /**
     * The label is resolved before the configuration flag is checked in sendSymbolInputToBI, so an
     * unmapped id throws even when symbol-input tracking is disabled. Note that R.id.usernameInput
     * reports the "email" label, not "user_name".
     */
    fun trackOpenZoneSymbolInput(screenLabel: String, @IdRes id: Int) {
        val label = when (id) {
            R.id.editTextUserId, R.id.editTextUsernameInput -> LABEL_USER_NAME
            R.id.editTextUserFullName -> LABEL_NAME_SURNAME
            R.id.editTextUserEmail -> LABEL_EMAIL
            R.id.editTextUserPassword, R.id.passwordInput -> LABEL_PASSWORD
            R.id.textViewUserGender -> LABEL_GENDER_CONFIRMED
            R.id.textViewUserBirthDay -> LABEL_DATE_BIRTH_CONFIRMED
            R.id.textViewUserLanguage -> LABEL_LANGUAGE
            R.id.usernameInput -> LABEL_EMAIL
            else -> throw IllegalArgumentException("There is no label for this id=$id")
        }
        sendSymbolInputToBI(screenLabel, label)
    }

    /**
     * The remaining symbol-input methods send one fixed label each and go through the same
     * configuration-flag guard.
     */
    fun trackInstallToRegUserNameSymbolInput(screenLabel: String) {
        sendSymbolInputToBI(screenLabel, LABEL_NAME_YOURSELF)
    }

    fun trackIncorrectUserNameSymbolInput(screenLabel: String) {
        sendSymbolInputToBI(screenLabel, LABEL_INCORRECT_NAME)
    }

    fun trackGenderAttemptSymbolInput(screenLabel: String) {
        sendSymbolInputToBI(screenLabel, LABEL_GENDER_ATTEMPT)
    }

    fun trackDateBirthAttemptSymbolInput(screenLabel: String) {
        sendSymbolInputToBI(screenLabel, LABEL_DATE_BIRTH_ATTEMPT)
    }

    /**
     * A null type is not matched by any branch and falls into else, so it throws just like an
     * unlisted enum value.
     */
    fun trackEarnCoinsButtonClick(type: EarnCoinsType?) {
        val label = when (type) {
            EarnCoinsType.ANSWER -> LABEL_ANSWER
            EarnCoinsType.ASK -> LABEL_ASK
            EarnCoinsType.WATCH_AD -> LABEL_WATCH_AD
            EarnCoinsType.REWARDS -> LABEL_REWARDED_VIDEO
            EarnCoinsType.SECRET_ANSWERS -> LABEL_SECRET_ANSWERS
            else -> throw IllegalArgumentException("Unknown type: $type")
        }
        // The screen label is fixed to "Earn COINS", so callers cannot attach these clicks to
        // another screen.
        sendActionToBI(SCREEN_EARN_COINS, label)
    }

    /**
     * The three follow-suggestion methods share the "User suggest" screen label and differ only in
     * the label they report.
     */
    fun trackFollowSuggestionFinishButtonClick() {
        sendActionToBI(SCREEN_USER_SUGGEST, LABEL_FINISH)
    }

    fun trackFollowSuggestionsFollowAllButtonClick() {
        sendActionToBI(SCREEN_USER_SUGGEST, LABEL_FOLLOW_ALL)
    }

    fun trackFollowSuggestionsBackButtonClick() {
        sendActionToBI(SCREEN_USER_SUGGEST, LABEL_SYSTEM_BACK_FINISH)
    }

    /**
     * The flag is read at every call, so toggling AppConfiguration takes effect without recreating
     * the tracker; when it is off, nothing is sent.
     */
    private fun sendSymbolInputToBI(screenLabel: String, label: String) {
        if (AppConfiguration.instance().isSymbolInputTrackingStatsEnabled) {
            trackBIEvent(BIEventSymbolInput(screenLabel, label))
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so once the check passes, the !! on
     * dialogName cannot throw.
     */
    private fun sendDialogShowToBI(dialogName: String?, label: String?, number: Int?, extra: String? = null) {
        if (!TextUtils.isEmpty(dialogName)) {
            trackBIEvent(BIEventDialogShow(dialogName!!, label, number, extra))
        }
    }

    /**
     * The count is forwarded unchanged with no range check; zero or negative values are sent as
     * given.
     */
    fun trackGroupSendToBI(count: Int) {
        trackBIEvent(BIEventGroupSend(count))
    }

    @JvmOverloads
    fun sendActionToBI(screenLabel: String?, action: String, subLabel: String? = "", extra: String? = null, label: String? = null) {
        if (!TextUtils.isEmpty(screenLabel)) {
            trackBIEvent(BIEventActionClick(screenLabel!!, action, subLabel, extra, label))
        }
    }

    /**
     * Public constants are visible to other classes; the private ones are only reachable through
     * this class's mapping methods.
     */
    companion object {
        private const val TAG = "ActionTrackerBI"

        // Actions
        const val ACTION_CANCEL = "Cancel"
        const val ACTION_UNLOCK = "Unlock"
        private const val ACTION_OK = "OK"
        private const val ACTION_CLOSE = "Close"
        private const val ACTION_CLICK = "Click"
        private const val ACTION_SHARE = "Share"
        private const val ACTION_DISMISS = "Dismiss"
        private const val ACTION_FOLLOW = "Follow"
        private const val ACTION_FOLLOW_ALL = "Follow All"
        private const val ACTION_CONNECT = "Connect"
        private const val ACTION_COPY = "Copy"
        const val LABEL_WATCH_AD = "Watch_Ad"
        const val LABEL_REWARDED_VIDEO = "Rewarded_Video"
        const val LABEL_SECRET_ANSWERS = "Secret_Answers"
        const val LABEL_EARN = "earn"
        const val LABEL_CONFIRMATION_PAYMENTS = "confirmation payments"
        const val LABEL_PAID = "paid"
        const val LABEL_1000 = "1000"
        const val LABEL_250 = "250"
        const val LABEL_5000 = "5000"
        private const val LABEL_ASK = "ASK"
        private const val LABEL_START_NOW = "Start Now"
        private const val LABEL_EMAIL = "email"
        private const val LABEL_FB = "fb"
        private const val LABEL_GOOGLE = "google"
        private const val LABEL_INST = "inst"
        private const val LABEL_VK = "vk"
        private const val LABEL_TW = "tw"
        private const val LABEL_ENJOY_EVVEREL = "Enjoy EvveRel"
        private const val LABEL_NEXT = "Next"
        private const val LABEL_LOGIN = "login"
        private const val LABEL_SIGN_UP = "sign up"
        private const val LABEL_FORGOT_PASSWORD = "forgot password"
        private const val LABEL_USER_NAME = "user_name"
        private const val LABEL_NAME_SURNAME = "name_surname"
        private const val LABEL_PASSWORD = "password"
        private const val LABEL_GENDER_CONFIRMED = "gender_confirmed"
        private const val LABEL_DATE_BIRTH_CONFIRMED = "date_ birth_confirmed"
        private const val LABEL_LANGUAGE = "language"
        private const val LABEL_ANSWER = "ANSWER"
        private const val LABEL_INCORRECT_NAME = "incorrect_name"
        private const val LABEL_GENDER_ATTEMPT = "gender_attempt"
        /**
         * These two labels are reported for R.id.btnOverEighteen and R.id.btnUnderEighteen in
         * trackInstallToRegButtonClick.
         */
        private const val LABEL_OVER_EIGHTEEN = "18+"
        private const val LABEL_UNDER_EIGHTEEN = "18-"
        private const val LABEL_BACK_TO_LOGIN = "Back to login"
        private const val LABEL_RESET = "Reset"
        private const val LABEL_SIGN_UP_CAPITAL = "Sign Up"
        private const val LABEL_LOGIN_CAPITAL = "Log In"
        private const val LABEL_RESET_PASSWORD = "Reset Password"
        private const val LABEL_LETS_GO = "Lets go"
        private const val LABEL_NAME_YOURSELF = "Name Yourself"
        private const val LABEL_DATE_BIRTH_ATTEMPT = "date_ birth_attempt"
        private const val LABEL_FINISH = "Finish"
        private const val LABEL_FOLLOW_ALL = "Follow all"
        private const val LABEL_SYSTEM_BACK_FINISH = "System back Finish"
        /**
         * These network strings become the first argument of BIEventSharingSucceed through
         * trackFacebookShareSucceed and trackVKShareSucceed.
         */
        private const val NETWORK_FACEBOOK = "facebook"
        private const val NETWORK_VK = "vk"
        private const val SHARE_TYPE_ANSWER = "answer"
        private const val SHARE_TYPE_PHOTOPOLL = "photopoll"
        private const val SHARE_STEP_POSTING = "posting"
        /**
         * These two are private screen labels, used only by the follow-suggestion and earn-coins
         * methods above.
         */
        private const val SCREEN_USER_SUGGEST = "User suggest"
        private const val SCREEN_EARN_COINS = "Earn COINS"

        // Screen Labels
        const val SCREEN_GOOGLE_POPUP_EARN = "google_popup_earn"
        const val SCREEN_GOOGLE_POPUP_WALLET = "google_popup_wallet"
        const val SCREEN_GOOGLE_POPUP_LB_FRIENDS = "google_popup_LB_friends"
        const val SCREEN_GOOGLE_POPUP_LB_COUNTRY = "google_popup_LB_country"
        const val SCREEN_GOOGLE_POPUP_LB_DESC = "google_popup_LB_desc"
        const val SCREEN_GOOGLE_POPUP_SECRET_ANSWER = "google_popup_secret_answer"
        const val SCREEN_GOOGLE_POPUP_DISCOUNT = "google_popup_discount"
        const val SCREEN_GOOGLE_POPUP_REWARD = "google_popup_reward"
        const val SCREEN_GOOGLE_POPUP_MARKET = "google_popup_market"
        const val SCREEN_GOOGLE_POPUP_COINS = "google_popup_coins"
        const val SCREEN_GOOGLE_POPUP_COINS_PROMO = "google_popup_coins_promo"
        const val SCREEN_GOOGLE_POPUP_SUBSCRIPTION = "google_popup_sub"
        const val SCREEN_GOOGLE_POPUP_SUBSCRIPTION_TRIAL = "google_popup_sub_trial"
        const val SCREEN_BUY_COINS_WALLET = "buy_coins_wallet"
        const val SCREEN_BUY_COINS_EARN = "buy_coins_earn"
        const val SCREEN_BUY_COINS_LB_FRIENDS = "buy_coins_LB_friends"
        const val SCREEN_BUY_COINS_LB_COUNTRY = "buy_coins_LB_country"
        const val SCREEN_BUY_COINS_LB_DESC = "buy_coins_LB_desc"
        const val SCREEN_BUY_COINS_SECRET_ANSWER = "buy_coins_secret_answer"
        const val SCREEN_BUY_COINS_REWARD = "buy_coins_reward"
        const val SCREEN_BUY_COINS_MARKET = "buy_coins_market"
        const val SCREEN_BUY_COINS_PROMO = "buy_coins_promo"
        const val SCREEN_SUBSCRIPTION  = "premium_sub"
        const val SCREEN_SUBSCRIPTION_TRIAL  = "premium_sub_trial"
        const val SCREEN_SUBSCRIPTION_TRIAL_REDESIGN  = "premium_sub_redesign"
        /**
         * The string value, not the constant name, is what reaches the event. For example,
         * SCREEN_SUBSCRIPTION_EARN_COINS sends "Earn Coins", while trackEarnCoinsButtonClick uses
         * "Earn COINS", so the two are distinct labels differing only in case.
         */
        const val SCREEN_SUBSCRIPTION_SETTINGS  = "Settings"
        const val SCREEN_SUBSCRIPTION_NOTIFICATIONS = "Notifications"
        const val SCREEN_SUBSCRIPTION_FEED = "feed"
        const val SCREEN_SUBSCRIPTION_SEARCH = "search"
        const val SCREEN_SUBSCRIPTION_EARN_COINS = "Earn Coins"
        const val SCREEN_SUBSCRIPTION_INBOX = "Inbox"
        const val SCREEN_SUBSCRIPTION_SECRET_ANSWER = "secret_answer"
        const val SCREEN_SUBSCRIPTION_PROFILE = "profile"
        const val SCREEN_SUBSCRIPTION_DEEPLINK = "deeplink"
        const val SCREEN_SUBSCRIPTION_DEEPLINK_PRESELECTED = "deeplink_preselected"
        const val SCREEN_LOCKED_ANSWER = "locked_answer"

        /**
         * As with the other screen labels, editing one of these values changes the string recorded
         * in every event that uses it.
         */
        const val SCREEN_PRIVATE_CHAT_EXPIRED_RECEIVER = "PCH_expired_receiver"
        const val SCREEN_PRIVATE_CHAT_EXPIRED_INITIATOR = "PCH_expired_initiator"
        const val SCREEN_PRIVATE_CHAT_NOTIFICATION = "PCH_notification"
        const val SCREEN_PRIVATE_CHAT_ANSWER_CHAT = "PCH_answer_chat"
        const val SCREEN_PRIVATE_CHAT_PROFILE = "PCH_profile"
        const val SCREEN_PRIVATE_CHAT_TAB_NOTIFICATIONS = "PCH_tab_notifications"
        const val SCREEN_PRIVATE_CHAT_FRIENDS_PAGE = "PCH_friends_page"
        const val SCREEN_PRIVATE_CHAT_ANCHOR_POPUP = "PCH_anchor_popup"
    }
}
