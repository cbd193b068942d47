/*
 * Base type for statistic events, built from a StatisticEventData by a factory that maps each
 * event type to a concrete subclass. Construction stamps start and finish with the same current
 * time; finishEvent later restamps finish and caps the span at getMaxStatsDuration. Subclasses
 * fill key1 to key3, which getUniqueKey joins with the type name. An error recorded through
 * applyEventError turns isSuccessful false. Duration is 0 at this level, so the cap and
 * AggregatedEvent's averaging depend on getDuration being overridden.
 */
package com.evverel.core.stats.rlt;

import com.evverel.core.stats.rlt.events.ApiCallDetailedEvent;
import com.evverel.core.stats.rlt.events.ApiCallErrorEvent;
import com.evverel.core.stats.rlt.events.ApiCallEvent;
import com.evverel.core.stats.rlt.events.AppCrashEvent;
import com.evverel.core.stats.rlt.events.AskQuestionEvent;
import com.evverel.core.stats.rlt.events.BannerEvent;
import com.evverel.core.stats.rlt.events.CaptchaEvent;
import com.evverel.core.stats.rlt.events.CmpWasShownEvent;
import com.evverel.core.stats.rlt.events.CoinClickEvent;
import com.evverel.core.stats.rlt.events.DailyBonusPushTextEvent;
import com.evverel.core.stats.rlt.events.DeepLinkParseErrorEvent;
import com.evverel.core.stats.rlt.events.EarnCoins;
import com.evverel.core.stats.rlt.events.EarnCoinsVideoStatus;
import com.evverel.core.stats.rlt.events.EmulatorDetectEvent;
import com.evverel.core.stats.rlt.events.FeedAdFallbackViewShownEvent;
import com.evverel.core.stats.rlt.events.GooglePurchaseErrorEvent;
import com.evverel.core.stats.rlt.events.GracePeriodUpdateEvent;
import com.evverel.core.stats.rlt.events.InstagramShareProfileEvent;
import com.evverel.core.stats.rlt.events.LikePushActivityEvent;
import com.evverel.core.stats.rlt.events.LocalNotificationEvent;
import com.evverel.core.stats.rlt.events.LocalNotificationSkippedEvent;
import com.evverel.core.stats.rlt.events.MAUPushActivityEvent;
import com.evverel.core.stats.rlt.events.MrecAnswerEvent;
import com.evverel.core.stats.rlt.events.OEMActivationEvent;
import com.evverel.core.stats.rlt.events.OfferClick;
import com.evverel.core.stats.rlt.events.OfferCopy;
import com.evverel.core.stats.rlt.events.OneClickUsernameSuggestEvent;
import com.evverel.core.stats.rlt.events.OtherAnswerAvailableEvent;
import com.evverel.core.stats.rlt.events.PageRenderEvent;
import com.evverel.core.stats.rlt.events.PersonalQuestionPushActivityEvent;
import com.evverel.core.stats.rlt.events.PhotoBackgroundSourceEvent;
import com.evverel.core.stats.rlt.events.PolicyEvent;
import com.evverel.core.stats.rlt.events.PopupDisplayedEvent;
import com.evverel.core.stats.rlt.events.PopupTemplateEvent;
import com.evverel.core.stats.rlt.events.PremiumMoodVideoStatus;
import com.evverel.core.stats.rlt.events.PushActivityEvent;
import com.evverel.core.stats.rlt.events.PushEvent;
import com.evverel.core.stats.rlt.events.PushNotificationStatusEvent;
import com.evverel.core.stats.rlt.events.PushesOptInPromptEvent;
import com.evverel.core.stats.rlt.events.QuestionSuggestionCountEvent;
import com.evverel.core.stats.rlt.events.QuestionsImageAttachedEvent;
import com.evverel.core.stats.rlt.events.QuickIntroShoutoutEvent;
import com.evverel.core.stats.rlt.events.ShareAnswerEvent;
import com.evverel.core.stats.rlt.events.ShareExistingAnswerEvent;
import com.evverel.core.stats.rlt.events.SharingMotivationPopupEvent;
import com.evverel.core.stats.rlt.events.ShoutoutAnswerPushActivityEvent;
import com.evverel.core.stats.rlt.events.ShoutoutOnBoardingClicksEvent;
import com.evverel.core.stats.rlt.events.ShoutoutOnBoardingViewEvent;
import com.evverel.core.stats.rlt.events.ShoutoutQuestionPushActivityEvent;
import com.evverel.core.stats.rlt.events.SkippedBannerEvent;
import com.evverel.core.stats.rlt.events.SkippedOnboardinTrialEvent;
import com.evverel.core.stats.rlt.events.SocialAbsentFieldsEvent;
import com.evverel.core.stats.rlt.events.SocialPostingEvent;
import com.evverel.core.stats.rlt.events.ToggleStatusDisabledEvent;
import com.evverel.core.stats.rlt.events.ToggleStatusEnableEvent;
import com.evverel.core.stats.rlt.events.UnderageEvent;
import com.evverel.core.stats.rlt.events.UnfinishedAnswerNotificationEvent;
import com.evverel.core.stats.rlt.events.UpdateEvent;
import com.evverel.core.stats.rlt.events.VideoAnswerEvent;
import com.evverel.core.stats.rlt.events.VipProgramEvent;
import com.evverel.statistics.rlt.events.NativeAdSyntheticsEvent;
import com.evverel.statistics.rlt.events.PollfishEvent;
import com.evverel.statistics.rlt.events.SchoolsPromoEvent;

/**
 * Abstract, so only subclasses are instantiated; createEvent picks which one.
 */
public abstract class StatisticEvent {

    /**
     * Carries the event type and raw values; every getEventType call reads through it, so a null
     * here fails on first use.
     */
    private final StatisticEventData eventData;
    /**
     * Milliseconds from System.currentTimeMillis; start and finish stay equal until finishEvent
     * runs.
     */
    protected Long startTimestamp;
    protected Long finishTimestamp;
    /**
     * Together with the type name these three form the unique key. They stay null unless a
     * subclass assigns them, and key2 doubles as the toString text.
     */
    protected String key1;
    protected String key2;
    protected String key3;
    /**
     * Null means success; it is set only through applyEventError and is never cleared once set.
     */
    private String error;

    /**
     * Package-private factory dispatching on the event type. Several types share one subclass. A
     * type with no case, such as THREAD_QUESTIONS_ICON_PRESSED or QR_CODE, reaches the default and
     * throws, and a null event type makes the switch itself throw NullPointerException.
     */
    static StatisticEvent createEvent(final StatisticEventData eventData) {
        switch (eventData.getEventType()) {
            case API_CALL:
                return new ApiCallEvent(eventData);

            case ASK_QUESTION:
                return new AskQuestionEvent(eventData);

            case PREMIUM_MOODS_VIDEO_STATUS:
                return new PremiumMoodVideoStatus(eventData);

            case API_CALL_DETAILS:
                return new ApiCallDetailedEvent(eventData);

            case API_CALL_ERRORS:
                return new ApiCallErrorEvent(eventData);

            case APP_CRASHES:
                return new AppCrashEvent(eventData);

            case PAGE_RENDER:
                return new PageRenderEvent(eventData);

            case POLICY_EVENT:
                return new PolicyEvent(eventData);

            case PUSH_RECEIVED:
                return new PushEvent(eventData);

            // Three push activity types share one subclass; the subclass still sees the exact type
            // through its event data.
            case PUSH_ACTIVITY:
            case PUSH_ACTIVITY_GROUP_A:
            case PUSH_ACTIVITY_GROUP_B:
                return new PushActivityEvent(eventData);

            case MAU_SHOUTOUT_PUSH_ACTIVITY:
                return new MAUPushActivityEvent(eventData);

            case UNDERAGE_REGISTRATION:
                return new UnderageEvent(eventData);

            case OEM_ACTIVATION_EVENT:
                return new OEMActivationEvent(eventData);

            case VIDEO_ANSWER:
                return new VideoAnswerEvent(eventData);

            case CAPTCHA_EVENT:
                return new CaptchaEvent(eventData);

            case BANNER_EVENT:
                return new BannerEvent(eventData);

            case MREC_ANSWER_EVENT:
                return new MrecAnswerEvent(eventData);

            // Sent, open and register notification types share one subclass; the skipped type maps
            // to its own class below.
            case LOCAL_NOTIFICATION_SENT:
            case LOCAL_NOTIFICATION_OPEN:
            case LOCAL_NOTIFICATION_REGISTER:
                return new LocalNotificationEvent(eventData);

            case SOCIAL_ABSENT_FIELDS:
                return new SocialAbsentFieldsEvent(eventData);

            case ONE_CLICK_USERNAME_SUGGEST:
                return new OneClickUsernameSuggestEvent(eventData);

            case SHARING_MOTIVATION_POPUP:
                return new SharingMotivationPopupEvent(eventData);

            case SHARE_ANSWER:
                return new ShareAnswerEvent(eventData);

            case SOCIAL_POSTINGS:
                return new SocialPostingEvent(eventData);

            case SHARE_EXISTING_ANSWER:
                return new ShareExistingAnswerEvent(eventData);

            case LOCAL_NOTIFICATION_SKIPPED:
                return new LocalNotificationSkippedEvent(eventData);

            case OTHER_ANSWER_AVAILABLE:
                return new OtherAnswerAvailableEvent(eventData);

            case CMP_WAS_SHOWN:
                return new CmpWasShownEvent(eventData);

            case SKIPPED_BANNER:
                return new SkippedBannerEvent(eventData);

            case COINS_CLICK_PROFILE:
                return new CoinClickEvent(eventData);

            case QUESTION_SUGGESTION_COUNT:
                return new QuestionSuggestionCountEvent(eventData);

            case UPDATE_DIALOG:
                return new UpdateEvent(eventData);

            case FEED_AD_FALLBACK_VIEW_SHOWN:
                return new FeedAdFallbackViewShownEvent(eventData);

            case TOGGLE_STATUS_ENABLE:
                return new ToggleStatusEnableEvent(eventData);

            case TOGGLE_STATUS_DISABLE:
                return new ToggleStatusDisabledEvent(eventData);

            case OFFER_CLICK:
                return new OfferClick(eventData);

            case OFFER_COPY:
                return new OfferCopy(eventData);

            case EARN_COINS_REWARDED_VIDEO_STATUS:
                return new EarnCoinsVideoStatus(eventData);

            case EARN_COINS:
                return new EarnCoins(eventData);

            case GOOGLE_PURCHASE_ERROR:
                return new GooglePurchaseErrorEvent(eventData);

            case PUSHES_OPT_IN_PROMPT:
                return new PushesOptInPromptEvent(eventData);

            case PUSH_NOTIFICATION_STATUS:
                return new PushNotificationStatusEvent(eventData);

            // Both Instagram share types and the profile sticker type are built as the same
            // subclass.
            case INSTAGRAM_SHARE_PROFILE:
            case INSTA_PROFILE_STICKER:
            case INSTAGRAM_SHARE_QUESTION:
                return new InstagramShareProfileEvent(eventData);

            case DAILY_BONUS_PUSH_TEXT:
                return new DailyBonusPushTextEvent(eventData);

            case PHOTO_BACKGROUND_SOURCE:
                return new PhotoBackgroundSourceEvent(eventData);

            case EMULATOR_DETECT:
                return new EmulatorDetectEvent(eventData);

            case POPUP_DISPLAYED:
                return new PopupDisplayedEvent(eventData);

            case POPUP_TEMPLATE:
                return new PopupTemplateEvent(eventData);

            case VIP_PROGRAM:
                return new VipProgramEvent(eventData);

            case UNFINISHED_ANSWER_NOTIFICATION_STATUS:
                return new UnfinishedAnswerNotificationEvent(eventData);

            case QUICK_INTRO_SHOUTOUT:
                return new QuickIntroShoutoutEvent(eventData);

            case SHOUTOUT_ONBOARDING_VIEW:
                return new ShoutoutOnBoardingViewEvent(eventData);

            case SHOUTOUT_ONBOARDING_CLICKS:
                return new ShoutoutOnBoardingClicksEvent(eventData);

            case QUESTION_IMAGE_ATTACHED:
                return new QuestionsImageAttachedEvent(eventData);

            case SKIPPED_ONBOARDING_TRIAL:
                return new SkippedOnboardinTrialEvent(eventData);

            case GRACE_PERIOD_UPDATE:
                return new GracePeriodUpdateEvent(eventData);

            case DEEP_LINK_PARSE_ERROR:
                return new DeepLinkParseErrorEvent(eventData);

            case LIKE_PUSH_ACTIVITY:
                return new LikePushActivityEvent(eventData);

            case PERSONAL_QUESTION_PUSH_ACTIVITY:
                return new PersonalQuestionPushActivityEvent(eventData);

            case SHOUTOUT_QUESTION_PUSH_ACTIVITY:
                return new ShoutoutQuestionPushActivityEvent(eventData);

            case SHOUTOUT_ANSWER_PUSH_ACTIVITY:
                return new ShoutoutAnswerPushActivityEvent(eventData);

            // Types of the older services and trackers.
            case POLLFISH_EVENT:
                return new PollfishEvent(eventData);

            case SCHOOLS_PROMO:
                return new SchoolsPromoEvent(eventData);

            case NATIVE_AD_SYNTHETICS:
                return new NativeAdSyntheticsEvent(eventData);

            // Any type added to StatisticEventType needs a case above, or creating its event fails
            // here with IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Invalid event type");
        }
    }

    /**
     * Start and finish get the same clock reading, so an event that is never finished spans zero
     * milliseconds.
     */
    public StatisticEvent(StatisticEventData eventData) {
        this.eventData = eventData;
        this.startTimestamp = this.finishTimestamp = System.currentTimeMillis();
    }

    /**
     * Package-private; hands back the shared data object itself, not a copy.
     */
    StatisticEventData getEventData() {
        return this.eventData;
    }

    /**
     * Uses name(), not the overridden toString, so the key holds the constant name: an API_CALL
     * event with key1 "x" and the other keys unset gives "API_CALL;x;null;null". Unset keys render
     * as the text null, and a key value containing a semicolon can make two different key sets
     * join to the same string.
     */
    String getUniqueKey() {
        return this.getEventType().name() + ";" + this.key1 + ";" + this.key2 + ";" + this.key3;
    }

    /**
     * Reads through to the event data, so it is the same type createEvent switched on.
     */
    public StatisticEventType getEventType() {
        return this.eventData.getEventType();
    }

    /**
     * Call after the measured work ends. The cap compares getDuration, which is 0 here, so it only
     * acts when a subclass derives duration from the timestamps: with the 300000 ms limit, a
     * reported 400000 ms moves finish to start plus 300000.
     */
    void finishEvent() {
        this.finishTimestamp = System.currentTimeMillis();
        if (this.getDuration() > this.getMaxStatsDuration()) {
            this.finishTimestamp = this.startTimestamp + this.getMaxStatsDuration();
        }
    }

    public String getKey1() {
        return this.key1;
    }

    public String getKey2() {
        return this.key2;
    }

    public String getKey3() {
        return this.key3;
    }

    public String getError() {
        return this.error;
    }

    /**
     * A null argument is ignored, so an error cannot be cleared; a later non-null error replaces
     * the earlier one.
     */
    public void applyEventError(final String error) {
        if (error != null) {
            this.error = error;
        }
    }

    /**
     * True exactly while no error has been applied; AggregatedEvent uses this to pick which count
     * to raise.
     */
    public boolean isSuccessful() {
        return this.error == null;
    }

    @Override
    public String toString() {
        // Returns key2 as is, which may be null.
        return key2;
    }

    /**
     * Always 0 at this level; AggregatedEvent averages this value, so without an override every
     * event adds a duration of 0.
     */
    public long getDuration() {
        return 0;
    }

    /**
     * 300000 ms; finishEvent uses this as the longest span it keeps.
     */
    public long getMaxStatsDuration() {
        return 5 * 60 * 1000; // 5 minutes;
    }

}
