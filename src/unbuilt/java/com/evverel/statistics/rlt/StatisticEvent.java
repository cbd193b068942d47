/*
 * Forms the base of statistics events. A static factory maps each StatisticEventType to a concrete
 * subclass built from one StatisticEventData. The base class holds that data, three string keys
 * filled by subclasses, an optional error and start/finish timestamps. An event counts as
 * successful while no error has been applied, and finishEvent stamps its end time, capped at a
 * maximum duration that subclasses can change.
 */
package com.evverel.statistics.rlt;

import java.util.concurrent.TimeUnit;

import com.evverel.statistics.rlt.events.ApiCallDetailedEvent;
import com.evverel.statistics.rlt.events.ApiCallErrorEvent;
import com.evverel.statistics.rlt.events.ApiCallEvent;
import com.evverel.statistics.rlt.events.AppCrashEvent;
import com.evverel.statistics.rlt.events.AskQuestionEvent;
import com.evverel.statistics.rlt.events.BannerEvent;
import com.evverel.statistics.rlt.events.CaptchaEvent;
import com.evverel.statistics.rlt.events.CmpWasShownEvent;
import com.evverel.statistics.rlt.events.CoinClickEvent;
import com.evverel.statistics.rlt.events.DailyBonusPushTextEvent;
import com.evverel.statistics.rlt.events.EarnCoins;
import com.evverel.statistics.rlt.events.EarnCoinsVideoStatus;
import com.evverel.statistics.rlt.events.EmulatorDetectEvent;
import com.evverel.statistics.rlt.events.FeedAdFallbackViewShownEvent;
import com.evverel.statistics.rlt.events.GooglePurchaseErrorEvent;
import com.evverel.statistics.rlt.events.InstagramShareProfileEvent;
import com.evverel.statistics.rlt.events.LocalNotificationEvent;
import com.evverel.statistics.rlt.events.LocalNotificationSkippedEvent;
import com.evverel.statistics.rlt.events.MAUPushActivityEvent;
import com.evverel.statistics.rlt.events.MrecAnswerEvent;
import com.evverel.statistics.rlt.events.OEMActivationEvent;
import com.evverel.statistics.rlt.events.OfferClick;
import com.evverel.statistics.rlt.events.OfferCopy;
import com.evverel.statistics.rlt.events.OneClickUsernameSuggestEvent;
import com.evverel.statistics.rlt.events.OtherAnswerAvailableEvent;
import com.evverel.statistics.rlt.events.PageRenderEvent;
import com.evverel.statistics.rlt.events.PhotoBackgroundSourceEvent;
import com.evverel.statistics.rlt.events.PolicyEvent;
import com.evverel.statistics.rlt.events.PremiumMoodVideoStatus;
import com.evverel.statistics.rlt.events.PushActivityEvent;
import com.evverel.statistics.rlt.events.PushEvent;
import com.evverel.statistics.rlt.events.QRCodeEvent;
import com.evverel.statistics.rlt.events.QuestionSuggestionCountEvent;
import com.evverel.statistics.rlt.events.QuickIntroShoutoutEvent;
import com.evverel.statistics.rlt.events.ShareAnswerEvent;
import com.evverel.statistics.rlt.events.ShareExistingAnswerEvent;
import com.evverel.statistics.rlt.events.SharingMotivationPopupEvent;
import com.evverel.statistics.rlt.events.ShoutoutOnBoardingClicksEvent;
import com.evverel.statistics.rlt.events.ShoutoutOnBoardingViewEvent;
import com.evverel.statistics.rlt.events.SkippedBannerEvent;
import com.evverel.statistics.rlt.events.SkippedOnboardinTrialEvent;
import com.evverel.statistics.rlt.events.SocialAbsentFieldsEvent;
import com.evverel.statistics.rlt.events.SocialPostingEvent;
import com.evverel.statistics.rlt.events.ToggleStatusDisabledEvent;
import com.evverel.statistics.rlt.events.ToggleStatusEnableEvent;
import com.evverel.statistics.rlt.events.UnderageEvent;
import com.evverel.statistics.rlt.events.UnfinishedAnswerNotificationEvent;
import com.evverel.statistics.rlt.events.UpdateEvent;
import com.evverel.statistics.rlt.events.VideoAnswerEvent;
import com.evverel.statistics.rlt.events.VipProgramEvent;

public abstract class StatisticEvent {

    /**
     * The base class never assigns these keys, so they stay null unless a subclass sets them.
     */
    protected String key1;
    protected String key2;
    protected String key3;
    private final StatisticEventData eventData;
    private String error;
    /**
     * These are boxed Longs, but the constructor sets both, so they start non-null.
     */
    protected Long startTimestamp;
    protected Long finishTimestamp;

    /**
     * This package-private factory switches on the data's type; a null event type throws
     * NullPointerException at the switch.
     */
    static StatisticEvent createEvent(final StatisticEventData data) {
        switch (data.getEventType()) {
            case API_CALL:
                return new ApiCallEvent(data);
            case ASK_QUESTION:
                return new AskQuestionEvent(data);
            case PREMIUM_MOODS_VIDEO_STATUS:
                return new PremiumMoodVideoStatus(data);
            case API_CALL_DETAILS:
                return new ApiCallDetailedEvent(data);
            case API_CALL_ERRORS:
                return new ApiCallErrorEvent(data);
            case APP_CRASHES:
                return new AppCrashEvent(data);
            case PAGE_RENDER:
                return new PageRenderEvent(data);
            case POLICY_EVENT:
                return new PolicyEvent(data);
            case PUSH_RECEIVED:
                return new PushEvent(data);
            // All three push-activity types share PushActivityEvent, so only getEventType tells
            // them apart afterwards.
            case PUSH_ACTIVITY:
            case PUSH_ACTIVITY_GROUP_A:
            case PUSH_ACTIVITY_GROUP_B:
                return new PushActivityEvent(data);
            case MAU_SHOUTOUT_PUSH_ACTIVITY:
                return new MAUPushActivityEvent(data);
            case UNDERAGE_REGISTRATION:
                return new UnderageEvent(data);
            case OEM_ACTIVATION_EVENT:
                return new OEMActivationEvent(data);
            case VIDEO_ANSWER:
                return new VideoAnswerEvent(data);
            case CAPTCHA_EVENT:
                return new CaptchaEvent(data);
            case BANNER_EVENT:
                return new BannerEvent(data);
            case MREC_ANSWER_EVENT:
                return new MrecAnswerEvent(data);
            // The sent, open and register notification types share one class, while
            // LOCAL_NOTIFICATION_SKIPPED below gets its own.
            case LOCAL_NOTIFICATION_SENT:
            case LOCAL_NOTIFICATION_OPEN:
            case LOCAL_NOTIFICATION_REGISTER:
                return new LocalNotificationEvent(data);
            case SOCIAL_ABSENT_FIELDS:
                return new SocialAbsentFieldsEvent(data);
            case ONE_CLICK_USERNAME_SUGGEST:
                return new OneClickUsernameSuggestEvent(data);
            case SHARING_MOTIVATION_POPUP:
                return new SharingMotivationPopupEvent(data);
            case SHARE_ANSWER:
                return new ShareAnswerEvent(data);
            case SOCIAL_POSTINGS:
                return new SocialPostingEvent(data);
            case SHARE_EXISTING_ANSWER:
                return new ShareExistingAnswerEvent(data);
            case LOCAL_NOTIFICATION_SKIPPED:
                return new LocalNotificationSkippedEvent(data);
            case OTHER_ANSWER_AVAILABLE:
                return new OtherAnswerAvailableEvent(data);
            case CMP_WAS_SHOWN:
                return new CmpWasShownEvent(data);
            case SKIPPED_BANNER:
                return new SkippedBannerEvent(data);
            case COINS_CLICK_PROFILE:
                return new CoinClickEvent(data);
            case QUESTION_SUGGESTION_COUNT:
                return new QuestionSuggestionCountEvent(data);
            case UPDATE_DIALOG:
                return new UpdateEvent(data);
            case FEED_AD_FALLBACK_VIEW_SHOWN:
                return new FeedAdFallbackViewShownEvent(data);
            case TOGGLE_STATUS_ENABLE:
                return new ToggleStatusEnableEvent(data);
            case TOGGLE_STATUS_DISABLE:
                return new ToggleStatusDisabledEvent(data);
            case OFFER_CLICK:
                return new OfferClick(data);
            case OFFER_COPY:
                return new OfferCopy(data);
            case EARN_COINS_REWARDED_VIDEO_STATUS:
                return new EarnCoinsVideoStatus(data);
            case EARN_COINS:
                return new EarnCoins(data);
            case GOOGLE_PURCHASE_ERROR:
                return new GooglePurchaseErrorEvent(data);
            // Three Instagram-related types are all built as InstagramShareProfileEvent.
            case INSTAGRAM_SHARE_PROFILE:
            case INSTA_PROFILE_STICKER:
            case INSTAGRAM_SHARE_QUESTION:
                return new InstagramShareProfileEvent(data);
            case QR_CODE:
                return new QRCodeEvent(data);
            case DAILY_BONUS_PUSH_TEXT:
                return new DailyBonusPushTextEvent(data);
            case PHOTO_BACKGROUND_SOURCE:
                return new PhotoBackgroundSourceEvent(data);
            case EMULATOR_DETECT:
                return new EmulatorDetectEvent(data);
            case VIP_PROGRAM:
                return new VipProgramEvent(data);
            case UNFINISHED_ANSWER_NOTIFICATION_STATUS:
                return new UnfinishedAnswerNotificationEvent(data);
            case QUICK_INTRO_SHOUTOUT:
                return new QuickIntroShoutoutEvent(data);
            case SHOUTOUT_ONBOARDING_VIEW:
                return new ShoutoutOnBoardingViewEvent(data);
            case SHOUTOUT_ONBOARDING_CLICKS:
                return new ShoutoutOnBoardingClicksEvent(data);
            case SKIPPED_ONBOARDING_TRIAL:
                return new SkippedOnboardinTrialEvent(data);
            // Any type without a case here lands in default, THREAD_QUESTIONS_ICON_PRESSED among
            // them, so passing it throws IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Invalid event type");
        }

    }

    public StatisticEvent(StatisticEventData eventData) {
        this.eventData = eventData;
        // Both timestamps start at creation time, so an event that is never finished spans zero
        // milliseconds.
        this.startTimestamp = finishTimestamp = System.currentTimeMillis();
    }

    StatisticEventData getEventData() {
        return eventData;
    }

    /**
     * Uses name(), the declared constant name, not the toString label. Null keys appear as the
     * text "null", so an API_CALL with keys "a", null, null gives "API_CALL;a;null;null".
     */
    String getUniqueKey() {
        return getEventType().name() + ";" + key1 + ";" + key2 + ";" + key3;
    }

    public StatisticEventType getEventType() {
        return eventData.getEventType();
    }

    void finishEvent() {
        finishTimestamp = System.currentTimeMillis();
        // Cap overly long events at the maximum tracked duration
        if (getDuration() > getMaxStatsDuration()) {
            // Example: with a start of 1000 and the default cap of 300000 ms, any longer duration
            // sets finish to 301000.
            finishTimestamp = startTimestamp + getMaxStatsDuration();
        }
    }

    /**
     * The base returns 0 whatever the timestamps are, so the cap check in finishEvent only takes
     * effect when a subclass overrides this.
     */
    public long getDuration() {
        return 0;
    }

    public String getKey1() {
        return key1;
    }

    public String getKey2() {
        return key2;
    }

    public String getKey3() {
        return key3;
    }

    public String getError() {
        return error;
    }

    /**
     * A null error is ignored, so once an error is set it cannot be cleared here and the event
     * stays unsuccessful. A later non-null error replaces the earlier one.
     */
    public void applyEventError(final String error) {
        if (error != null) {
            this.error = error;
        }
    }

    /**
     * Five minutes is 300000 ms. The method is public and non-final, so a subclass can change the
     * cap that finishEvent applies.
     */
    public long getMaxStatsDuration() {
        return TimeUnit.MINUTES.toMillis(5);
    }

    /**
     * Success is only the absence of an applied error; AggregatedEvent uses this to split its
     * success and error counts.
     */
    public boolean isSuccessful() {
        return error == null;
    }

    @Override
    public String toString() {
        return key2;
    }
}
