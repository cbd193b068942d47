/*
 * Base for statistic events. createEvent picks the subclass from the data's event type; AD_CLICK
 * and AD_IMPRESSION share AdEvent, and an unlisted type throws IllegalArgumentException.
 * Subclasses fill the three keys that make up getUniqueKey. An event starts with both timestamps
 * at creation time, finishEvent stamps the end and caps it at getMaxStatsDuration, and
 * applyEventError marks the event as failed.
 */
package com.evverel.statistics;

import com.evverel.statistics.events.AdEvent;
import com.evverel.statistics.events.ApiCallDetailedEvent;
import com.evverel.statistics.events.ApiCallErrorEvent;
import com.evverel.statistics.events.ApiCallEvent;
import com.evverel.statistics.events.AppCrashEvent;
import com.evverel.statistics.events.AskQuestionEvent;
import com.evverel.statistics.events.OEMActivationEvent;
import com.evverel.statistics.events.PageRenderEvent;
import com.evverel.statistics.events.PolicyEvent;
import com.evverel.statistics.events.PushEvent;
import com.evverel.statistics.events.UnderageEvent;

public abstract class StatisticEvent {

    private final StatisticEventData mEventData;
    private String mError;

    /**
     * Subclasses set these keys; any key left unset shows up as the text "null" in getUniqueKey.
     */
    protected String mKey1;
    protected String mKey2;
    protected String mKey3;

    protected Long mStartTimestamp;
    protected Long mFinishTimestamp;

    public static StatisticEvent createEvent(final StatisticEventData eventData) {
        StatisticEvent event;
        switch (eventData.getEventType()) {
            case API_CALL:
                event = new ApiCallEvent(eventData);
                break;
            case ASK_QUESTION:
                event = new AskQuestionEvent(eventData);
                break;
            case API_CALL_DETAILS:
                event = new ApiCallDetailedEvent(eventData);
                break;
            case API_CALL_ERRORS:
                event = new ApiCallErrorEvent(eventData);
                break;
            case APP_CRASHES:
                event = new AppCrashEvent(eventData);
                break;
            case PAGE_RENDER:
                event = new PageRenderEvent(eventData);
                break;
            case POLICY_EVENT:
                event = new PolicyEvent(eventData);
                break;
            case PUSH_RECEIVED:
                event = new PushEvent(eventData);
                break;
            case UNDERAGE_REGISTRATION:
                event = new UnderageEvent(eventData);
                break;
            case AD_CLICK:
            case AD_IMPRESSION:
                event = new AdEvent(eventData);
                break;
            case OEM_ACTIVATION_EVENT:
                event = new OEMActivationEvent(eventData);
                break;
            default:
                throw new IllegalArgumentException("Invalid event type");
        }
        return event;
    }

    protected StatisticEvent(StatisticEventData eventData) {
        mEventData = eventData;
        // Both timestamps start equal, so an event that is never finished keeps its start equal to
        // its finish.
        mStartTimestamp = mFinishTimestamp = System.currentTimeMillis();
    }

    public StatisticEventData getEventData() {
        return mEventData;
    }

    /**
     * For example, API_CALL with keys "a", "b" and "c" gives "API_CALL;a;b;c". name() is used here
     * because toString is overridden to return "ApiCalls".
     */
    public String getUniqueKey() {
        return getEventType().name() + ";" + mKey1 + ";" + mKey2 + ";" + mKey3;
    }

    public StatisticEventType getEventType() {
        return mEventData.getEventType();
    }

    public long getMaxStatsDuration() {
        // 1000*60*5 = 300000, which fits in an int without overflow.
        return 1000*60*5; // 5 minutes
    }

    public StatisticEvent finishEvent() {
        mFinishTimestamp = System.currentTimeMillis();

        // When getDuration exceeds the cap, the finish is pulled back to the start plus the cap,
        // so start and finish end up exactly 300000 apart.
        if(getDuration() > getMaxStatsDuration()){
            mFinishTimestamp = mStartTimestamp + getMaxStatsDuration();
        }

        return this;
    }

    public String getKey1() {
        return mKey1;
    }

    public String getKey2() {
        return mKey2;
    }

    public String getKey3() {
        return mKey3;
    }

    public String getError() {
        return mError;
    }

    public void applyEventError(String error) {
        // A null error is ignored, so once an error is set it can be replaced but never cleared,
        // and isSuccessful stays false.
        if (error != null) {
            mError = error;
        }
    }

    public boolean isSuccessful() {
        return mError == null;
    }

    public long getDuration() {
        return 0;
    }

    @Override
    public String toString() {
        // Ad events show their first key; every other type shows its second.
        return getEventType() == StatisticEventType.AD_CLICK || getEventType() == StatisticEventType.AD_IMPRESSION ? mKey1 : mKey2;
    }
}
