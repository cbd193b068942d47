/*
 * Enumerates every kind of statistic event and gives each constant a report label through its own
 * toString. The label can differ from the constant name, as with UPDATE_DIALOG reporting
 * "UpgradeModal". StatisticEvent.createEvent switches on these constants to choose an event class,
 * while getUniqueKey uses name() and so ignores the labels.
 */
package com.evverel.core.stats.rlt;

/**
 * Constants with no case in createEvent, such as THREAD_QUESTIONS_ICON_PRESSED and QR_CODE, cannot
 * be turned into events, so adding a constant needs a matching case there. Declaration order sets
 * ordinal(), so moving constants changes those values.
 */
public enum StatisticEventType {
    /**
     * The label differs from the name, so valueOf("ApiCalls") throws; valueOf only accepts the
     * constant name, such as API_CALL.
     */
    API_CALL {
        public String toString() {
            return "ApiCalls";
        }
    },
    API_CALL_ERRORS {
        public String toString() {
            return "ApiCallErrors";
        }
    },
    API_CALL_DETAILS {
        public String toString() {
            return "ApiCallDetails";
        }
    },
    APP_CRASHES {
        public String toString() {
            return "AppCrashes";
        }
    },
    PAGE_RENDER {
        public String toString() {
            return "PageRender";
        }
    },

    PUSH_RECEIVED {
        public String toString() {
            return "PushReceived";
        }
    },
    VIP_PROGRAM {
        public String toString() {
            return "VIPprogram";
        }
    },
    /**
     * PUSH_ACTIVITY and the two group variants below build the same event class but keep separate
     * labels, so their reports stay apart.
     */
    PUSH_ACTIVITY {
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
     * This label contains a hyphen, unlike the camel case used by most others.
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
     * The label is plural, "PolicyEvents", while the class the factory builds is PolicyEvent.
     */
    POLICY_EVENT {
        public String toString() {
            return "PolicyEvents";
        }
    },
    VIDEO_ANSWER {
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
     * The label "WatchVideoAndroid" shares no words with the constant name, so searching by label
     * will not find this constant.
     */
    EARN_COINS_REWARDED_VIDEO_STATUS {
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
     * No case in createEvent handles this constant, so creating an event of this type throws
     * IllegalArgumentException.
     */
    THREAD_QUESTIONS_ICON_PRESSED {
        public String toString() {
            return "ThreadQuestionsIconPressed";
        }
    },
    /**
     * The three Funnel notification labels map to one event class; LOCAL_NOTIFICATION_SKIPPED
     * below has its own class and a label without the Funnel prefix.
     */
    LOCAL_NOTIFICATION_SENT {
        public String toString() {
            return "FunnelLocalNotificationSent";
        }
    },
    LOCAL_NOTIFICATION_OPEN {
        public String toString() {
            return "FunnelLocalNotificationOpen";
        }
    },
    LOCAL_NOTIFICATION_REGISTER {
        public String toString() {
            return "FunnelLocalNotificationRegister";
        }
    },
    LOCAL_NOTIFICATION_SKIPPED {
        public String toString() {
            return "LocalNotificationSkipped";
        }
    },
    ONE_CLICK_USERNAME_SUGGEST {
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
    },
    OTHER_ANSWER_AVAILABLE {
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
     * Reports as "UpgradeModal", not a form of its own name.
     */
    UPDATE_DIALOG {
        public String toString() {
            return "UpgradeModal";
        }
    },
    COINS_CLICK_PROFILE {
        public String toString() {
            return "CoinsIconProfile";
        }
    },
    QUESTION_SUGGESTION_COUNT {
        public String toString() {
            return "QuestionSuggestionCount";
        }
    },
    FEED_AD_FALLBACK_VIEW_SHOWN {
        public String toString() {
            return "FeedAdFallbackViewShown";
        }
    },
    TOGGLE_STATUS_ENABLE {
        public String toString() {
            return "ToggleStatusEnable";
        }
    },
    TOGGLE_STATUS_DISABLE {
        public String toString() {
            return "ToggleStatusDisabled";
        }
    },
    /**
     * OFFER_CLICK and OFFER_COPY report under labels unrelated to their names,
     * "ClicksOnPartnersLink" and "CopyingCode".
     */
    OFFER_CLICK {
        public String toString() {
            return "ClicksOnPartnersLink";
        }
    },
    OFFER_COPY {
        public String toString() {
            return "CopyingCode";
        }
    },
    GOOGLE_PURCHASE_ERROR {
        public String toString() {
            return "GooglePurchaseError";
        }
    },
    PUSHES_OPT_IN_PROMPT {
        public String toString() {
            return "PushesOptInPrompt";
        }
    },
    PUSH_NOTIFICATION_STATUS {
        public String toString() {
            return "PushNotificationStatus";
        }
    },
    /**
     * This constant, INSTA_PROFILE_STICKER and INSTAGRAM_SHARE_QUESTION all build
     * InstagramShareProfileEvent, told apart only by type and label.
     */
    INSTAGRAM_SHARE_PROFILE {
        public String toString() {
            return "InstagramShareProfile";
        }
    },
    INSTA_PROFILE_STICKER {
        public String toString() {
            return "InstaProfileSticker";
        }
    },
    INSTAGRAM_SHARE_QUESTION {
        public String toString() {
            return "InstagramShareQuestion";
        }
    },
    PHOTO_BACKGROUND_SOURCE {
        public String toString() {
            return "PhotoBackgroundSource";
        }
    },
    EMULATOR_DETECT {
        public String toString() {
            return "EmulatorDetect";
        }
    },
    POPUP_DISPLAYED {
        public String toString() {
            return "PopupDisplayed";
        }
    },
    POPUP_TEMPLATE {
        public String toString() {
            return "PopupTemplate";
        }
    },
    /**
     * Reports as "PushUnfinishedAnswer", a label built from different words than the name.
     */
    UNFINISHED_ANSWER_NOTIFICATION_STATUS {
        public String toString() {
            return "PushUnfinishedAnswer";
        }
    },
    QUICK_INTRO_SHOUTOUT {
        public String toString() {
            return "QuickIntroShoutout";
        }
    },
    SHOUTOUT_ONBOARDING_VIEW {
        public String toString() {
            return "ShoutoutOnboardingView";
        }
    },
    SHOUTOUT_ONBOARDING_CLICKS {
        public String toString() {
            return "ShoutoutOnboardingClicks";
        }
    },
    QUESTION_IMAGE_ATTACHED {
        public String toString() {
            return "QuestionsImageAttached";
        }
    },
    SKIPPED_ONBOARDING_TRIAL {
        public String toString() {
            return "SkippedOnboardingTrial";
        }
    },
    GRACE_PERIOD_UPDATE {
        public String toString() {
            return "GracePeriodUpdate";
        }
    },
    DEEP_LINK_PARSE_ERROR {
        public String toString() {
            return "DeepLinkParseError";
        }
    },
    LIKE_PUSH_ACTIVITY {
        public String toString() {
            return "LikePushActivity";
        }
    },
    PERSONAL_QUESTION_PUSH_ACTIVITY {
        public String toString() {
            return "PersonalQuestionPushActivity";
        }
    },
    SHOUTOUT_ANSWER_PUSH_ACTIVITY {
        public String toString() {
            return "ShoutoutAnswerPushActivity";
        }
    },
    SHOUTOUT_QUESTION_PUSH_ACTIVITY {
        public String toString() {
            return "ShoutoutQuestionPushActivity";
        }
    },
    /**
     * This constant, SCHOOLS_PROMO and NATIVE_AD_SYNTHETICS map to event classes from a different
     * package than the rest.
     */
    POLLFISH_EVENT {
        public String toString() {
            return "PollfishEvent";
        }
    },
    /**
     * Like THREAD_QUESTIONS_ICON_PRESSED, this constant has no factory case and reaches the
     * throwing default.
     */
    QR_CODE {
        public String toString() {
            return "QRcode";
        }
    },
    SCHOOLS_PROMO {
        public String toString() {
            return "SchoolsPromo";
        }
    },
    NATIVE_AD_SYNTHETICS {
        public String toString() {
            return "NativeAdSynthetics";
        }
    };

    /**
     * Abstract, so each constant must declare its own toString body; a new constant without one
     * does not compile.
     */
    public abstract String toString();
}
