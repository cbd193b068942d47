/*
 * Lists the statistics event types, each constant overriding toString with its own label. The
 * label is separate from the constant name, which is what StatisticEvent.getUniqueKey uses.
 * StatisticEvent.createEvent switches on these constants to pick an event class, grouping some of
 * them onto one class. Many labels differ from their names in wording or casing, so neither can be
 * derived from the other.
 */
package com.evverel.statistics.rlt;

public enum StatisticEventType {
    API_CALL {
        public String toString() {
            return "ApiCalls";
        }
    },
    API_CALL_ERRORS{
        public String toString() {
            return "ApiCallErrors";
        }
    },
    API_CALL_DETAILS{
        public String toString() {
            return "ApiCallDetails";
        }
    },
    APP_CRASHES{
        public String toString() {
            return "AppCrashes";
        }
    },
    PAGE_RENDER{
        public String toString() {
            return "PageRender";
        }
    },
    PUSH_RECEIVED{
        public String toString() {
            return "PushReceived";
        }
    },
    /**
     * toString returns each label exactly as written, so casings such as "VIPprogram" and "QRcode"
     * are part of the value.
     */
    VIP_PROGRAM{
        public String toString() {
            return "VIPprogram";
        }
    },
    PUSH_ACTIVITY{
        public String toString() {
            return "PushActivity";
        }
    },
    MAU_SHOUTOUT_PUSH_ACTIVITY {
        public String toString() {
            return "MAUshoutoutPushActivity";
        }
    },
    DAILY_BONUS_PUSH_TEXT {
        public String toString() {
            return "DailyBonusPushText";
        }
    },
    /**
     * GROUP_A and GROUP_B have their own labels, yet createEvent builds the same PushActivityEvent
     * for them as for PUSH_ACTIVITY.
     */
    PUSH_ACTIVITY_GROUP_A {
        public String toString() {
            return "PushActivity-GroupA";
        }
    },
    PUSH_ACTIVITY_GROUP_B {
        public String toString() {
            return "PushActivity-GroupB";
        }
    },
    SKIPPED_BANNER {
        public String toString() {
            return "SkippedBanner";
        }
    },
    UNDERAGE_REGISTRATION {
        public String toString() {
            return "UnderageRegistration";
        }
    },
    ASK_QUESTION {
        public String toString() {
            return "AskQuestion";
        }
    },
    OEM_ACTIVATION_EVENT {
        public String toString() {
            return "OEMActivation";
        }
    },
    /**
     * POLICY_EVENT and VIDEO_ANSWER have plural labels, "PolicyEvents" and "VideoAnswers", unlike
     * their singular names.
     */
    POLICY_EVENT {
        public String toString() {
            return "PolicyEvents";
        }
    },
    VIDEO_ANSWER{
        public String toString() {
            return "VideoAnswers";
        }
    },
    PREMIUM_MOODS_VIDEO_STATUS {
        public String toString() {
            return "PremiumMoodsVideoStatus";
        }
    },
    /**
     * The label "WatchVideoAndroid" shares no words with the constant name, so searching by the
     * name will not find uses of the label.
     */
    EARN_COINS_REWARDED_VIDEO_STATUS{
        public String toString() {
            return "WatchVideoAndroid";
        }
    },
    EARN_COINS {
        public String toString() {
            return "EarnCoins";
        }
    },
    CAPTCHA_EVENT {
        public String toString() {
            return "CaptchaEvent";
        }
    },
    BANNER_EVENT {
        public String toString() {
            return "BannerEvent";
        }
    },
    MREC_ANSWER_EVENT {
        public String toString() {
            return "MrecAnswerEvent";
        }
    },
    /**
     * createEvent has no case for this constant, so building an event from it throws
     * IllegalArgumentException.
     */
    THREAD_QUESTIONS_ICON_PRESSED{
        public String toString() {
            return "ThreadQuestionsIconPressed";
        }
    },
    /**
     * The sent, open and register notification types get a "Funnel" prefix in their labels, while
     * LOCAL_NOTIFICATION_SKIPPED does not and maps to a different event class.
     */
    LOCAL_NOTIFICATION_SENT{
        public String toString() {
            return "FunnelLocalNotificationSent";
        }
    },
    LOCAL_NOTIFICATION_OPEN{
        public String toString() {
            return "FunnelLocalNotificationOpen";
        }
    },
    LOCAL_NOTIFICATION_REGISTER{
        public String toString() {
            return "FunnelLocalNotificationRegister";
        }
    },
    LOCAL_NOTIFICATION_SKIPPED {
        public String toString() {
            return "LocalNotificationSkipped";
        }
    },
    ONE_CLICK_USERNAME_SUGGEST{
        public String toString() {
            return "OneClickUsernameSuggest";
        }
    },
    SOCIAL_ABSENT_FIELDS {
        public String toString() {
            return "SocialAbsentFields";
        }
    },
    SHARE_ANSWER {
        public String toString() {
            return "ShareAnswer";
        }
    },
    SOCIAL_POSTINGS {
        public String toString() {
            return "SocialPostings";
        }
    },
    SHARE_EXISTING_ANSWER {
        public String toString() {
            return "ShareExistingAnswer";
        }
    },OTHER_ANSWER_AVAILABLE{
        public String toString() {
            return "OtherAnswerAvailable";
        }
    },
    SHARING_MOTIVATION_POPUP {
        public String toString() {
            return "SharingMotivationPopup";
        }
    },
    CMP_WAS_SHOWN {
        public String toString() {
            return "CmpWasShown";
        }
    },
    /**
     * The label here is "UpgradeModal", although the constant is named UPDATE_DIALOG.
     */
    UPDATE_DIALOG {
        public String toString() {
            return "UpgradeModal";
        }
    },
    COINS_CLICK_PROFILE {
        @Override
        public String toString() {
            return "CoinsIconProfile";
        }
    },
    QUESTION_SUGGESTION_COUNT {
        @Override
        public String toString() {
            return "QuestionSuggestionCount";
        }
    },
    FEED_AD_FALLBACK_VIEW_SHOWN {
        @Override
        public String toString() { return "FeedAdFallbackViewShown"; }
    },
    TOGGLE_STATUS_ENABLE {
        @Override
        public String toString() { return "ToggleStatusEnable"; }
    },
    TOGGLE_STATUS_DISABLE {
        @Override
        public String toString() { return "ToggleStatusDisabled"; }
    },
    /**
     * The two offer types use labels unrelated to their names: "ClicksOnPartnersLink" and
     * "CopyingCode".
     */
    OFFER_CLICK {
        @Override
        public String toString() { return "ClicksOnPartnersLink"; }
    },
    OFFER_COPY {
        @Override
        public String toString() { return "CopyingCode"; }
    },
    GOOGLE_PURCHASE_ERROR {
        @Override
        public String toString() { return "GooglePurchaseError"; }
    },
    INSTAGRAM_SHARE_PROFILE {
        @Override
        public String toString() { return "InstagramShareProfile"; }
    },
    INSTA_PROFILE_STICKER {
        @Override
        public String toString() { return "InstaProfileSticker"; }
    },
    QR_CODE {
        @Override
        public String toString() { return "QRcode"; }
    },
    INSTAGRAM_SHARE_QUESTION{
        public String toString() {
            return "InstagramShareQuestion";
        }
    },
    PHOTO_BACKGROUND_SOURCE {
        @Override
        public String toString() {
            return "PhotoBackgroundSource";
        }
    },
    EMULATOR_DETECT {
        @Override
        public String toString() {
            return "EmulatorDetect";
        }
    },
    /**
     * The label "PushUnfinishedAnswer" reorders and drops words of the constant name.
     */
    UNFINISHED_ANSWER_NOTIFICATION_STATUS {
        @Override
        public String toString() { return "PushUnfinishedAnswer"; }
    },
    QUICK_INTRO_SHOUTOUT{
        public String toString(){
            return "QuickIntroShoutout";
        }
    },
    SHOUTOUT_ONBOARDING_VIEW{
        public String toString(){
            return "ShoutoutOnboardingView";
        }
    },
    SHOUTOUT_ONBOARDING_CLICKS{
        public String toString(){
            return "ShoutoutOnboardingClicks";
        }
    },
    /**
     * The last constant ends with a semicolon, which the enum needs before the member declaration
     * below.
     */
    SKIPPED_ONBOARDING_TRIAL {
        public String toString(){
            return "SkippedOnboardingTrial";
        }
    };

    /**
     * Declaring toString abstract forces every constant to supply a body, so a new constant
     * without one fails to compile. Declaration order fixes ordinal() and values() order.
     */
    public abstract String toString();
}
