/*
 * Keeps one process-wide store of statistics events aggregated in memory and, when statistics are
 * enabled at startup, starts a timer that periodically ships them to the server. Callers either
 * open an event with createUnfinishedEvent and later close it with finishWaitingEvent, or record
 * one in a single step with addInstantEvent or addPageRender. Each finished event is folded into
 * an AggregatedEvent keyed by its unique key, and API-call and failed events are also folded into
 * extra detail and error aggregates. The timer task reads a copy of the aggregates with
 * pullFinishedEvents and then empties the map with clearAccumulator.
 */
package com.evverel.statistics;

import android.os.Build;
import android.text.TextUtils;

import com.evverel.activity.AnswerDetailsActivity;
import com.evverel.activity.ComposeAnswerActivity;
import com.evverel.activity.ComposeQuestionActivity;
import com.evverel.activity.ForgotPasswordActivity;
import com.evverel.activity.LoginActivity;
import com.evverel.activity.MaintenanceActivity;
import com.evverel.activity.RegisterActivity;
import com.evverel.activity.SearchActivity;
import com.evverel.activity.SignUpWelcomeActivity;
import com.evverel.activity.UrlPreviewActivity;
import com.evverel.activity.UserProfileActivity;
import com.evverel.activity.WelcomeActivity;
import com.evverel.configuration.AppConfiguration;
import com.evverel.fragment.UrlPreviewFragment;
import com.evverel.fragment.WallFragment;
import com.evverel.fragment.inbox.InboxListFragment;
import com.evverel.fragment.inbox.QuestionsListFragment;
import com.evverel.fragment.massquestion.SelectFriendsFragment;
import com.evverel.fragment.preferences.BlacklistPreview;
import com.evverel.fragment.preferences.ChangePasswordPreferences;
import com.evverel.fragment.preferences.NotificationsPreferences;
import com.evverel.fragment.preferences.PrivacyPreferences;
import com.evverel.fragment.preferences.ProfilePreferences;
import com.evverel.fragment.preferences.ServicesPreferenceFragment;
import com.evverel.statistics.events.ApiCallDetailedEvent;
import com.evverel.statistics.events.ApiCallErrorEvent;
import com.evverel.utils.Initializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Builds/Collects Statistics Events in the memory + periodically pushes
 * them to the server.
 */
public enum StatisticsManager {
    /**
     * The constant is created on first access, which runs setup; AppConfiguration and the
     * Initializer used there must already be ready by then, and the timer is scheduled at most
     * once per process.
     */
    INSTANCE;

    private String mApplicationVersion;
    private String mOsVersion;
    /**
     * Maps a screen identifier to its report name; keys are simple class names, canonical class
     * names or StatisticType names, so callers of addPageRender must pass the matching form.
     */
    private Map<String, String> mPageNames;

    /**
     * One aggregate per event unique key; guarded by this enum's monitor in the synchronized
     * methods and by its own lock in getRelevantAggregatedContainer.
     */
    private final Map<String, AggregatedEvent> mEvents = new HashMap<String, AggregatedEvent>();

    /**
     * Prepares all the necessary dependencies for preparing events and pushing them.
     */
    StatisticsManager() {
        setup();
    }

    /**
     * Loads application version.
     * Prepares timed task for pushing report
     */
    private void setup() {
        loadApplicationAndOsVersion();
        initializePages();
        // Only scheduling depends on this flag; the recording methods do not check it.
        if (shouldStartStatistics()) {
            prepareStatisticsSendingTask();
        }
    }

    /**
     * Creates event, of switch type + the given param. State=Unfinished.
     * This way, the data to the event is added and start-time is saved.
     */
    public synchronized StatisticEvent createUnfinishedEvent(StatisticEventType eventType, String... params) {
        // The parameters go into StatisticEventData together with the version values cached at
        // startup.
        return createNewEvent(eventType, params);
    }

    /**
     * Registers addition of data of switch type - Page Render.
     * This is used to show how much people looked on specific page/screen.
     * Example:
     * CreatePage was rendered X times.
     *
     * @param pageName - name of the rendered page
     */
    public synchronized void addPageRender(String pageName) {
        // Unknown page names are ignored; a known one is recorded as a PAGE_RENDER instant event
        // with its report name, e.g. the simple name of LoginActivity becomes LOGIN.
        if (mPageNames.containsKey(pageName)) {
            addInstantEvent(StatisticEventType.PAGE_RENDER, mPageNames.get(pageName));
        }
    }

    public synchronized void addOEMActivationEvent(String template) {
        String oemName = "";
        if (!TextUtils.isEmpty(oemName)) {
            INSTANCE.addInstantEvent(StatisticEventType.OEM_ACTIVATION_EVENT, template, oemName);
        }
    }

    /**
     * Registers event, but updates it immediately.
     * This means event does not have defined start/end time, but just added immediately.
     *
     * @param eventType - type of event which is added
     * @param params    - all the relevant parameters for the report
     */
    public synchronized void addInstantEvent(final StatisticEventType eventType, final String... params) {
        // The event is finished right after creation with no error message, then aggregated
        // exactly like one finished later.
        final StatisticEvent event = createUnfinishedEvent(eventType, params);
        finishWaitingEvent(event);
    }

    /**
     * Registers unfinished event which was started some time ago.
     *
     * @param event           - unfinished event which is waited to be updated.
     * @param optionalMessage - optional message
     */
    public synchronized void finishWaitingEvent(final StatisticEvent event, String... optionalMessage) {
        //defining error message to identify success/error state
        event.finishEvent();
        // Only the first optional message is used as the error; with none given, null is applied.
        event.applyEventError((optionalMessage != null && optionalMessage.length > 0) ? optionalMessage[0] : null);
        // Every finished event updates its own aggregate, and the next two calls may add it to
        // more, so one failed API_CALL is counted in up to three aggregates.
        getRelevantAggregatedContainer(event).updateAggregation(event);
        updateApiCallDetailsAggregation(event);
        updateApiCallErrorAggregation(event);
    }

    /**
     * Registers extra event-details for api calls
     *
     * @param event to be updated
     */
    private void updateApiCallDetailsAggregation(final StatisticEvent event) {
        //registering api-call-details
        if (event.getEventType() == StatisticEventType.API_CALL) {
            final StatisticEvent apiCallDetailedEvent = new ApiCallDetailedEvent(event.getEventData());
            // Copies the error so the detailed aggregate records the same outcome as the original
            // call.
            apiCallDetailedEvent.applyEventError(event.getError());
            getRelevantAggregatedContainer(apiCallDetailedEvent).updateAggregation(apiCallDetailedEvent);
        }
    }

    /**
     * Registers extra error-details for unsuccessful events
     *
     * @param event to be updated
     */
    private void updateApiCallErrorAggregation(final StatisticEvent event) {
        //registering api-call-error
        if (!event.isSuccessful()) {
            // Runs for failed events of any type, not only API_CALL; the error is copied so the
            // error aggregate keeps the message.
            final StatisticEvent apiCallErrorEvent = new ApiCallErrorEvent(event.getEventData());
            apiCallErrorEvent.applyEventError(event.getError());
            getRelevantAggregatedContainer(apiCallErrorEvent).updateAggregation(apiCallErrorEvent);
        }
    }

    /**
     * Indicates if Statistics are enabled or not
     *
     * @return true/false whether statistics are enabled-disabled
     */
    public boolean shouldStartStatistics() {
        // Read from configuration on every call, so the timer task re-checks it before each send
        // even though scheduling was decided once at startup.
        return AppConfiguration.INSTANCE.shouldStartStatistics();
    }

    public synchronized List<AggregatedEvent> pullFinishedEvents() {
        // Returns a new list so the caller can iterate while other threads keep recording; the
        // AggregatedEvent objects in it are the same ones held in the map.
        return new ArrayList<AggregatedEvent>(mEvents.values());
    }

    public synchronized int clearAccumulator() {
        // Returns how many aggregates were dropped; the timer task calls this after each send
        // attempt, whether or not anything was sent.
        final int result = mEvents.size();
        mEvents.clear();
        return result;
    }

    private StatisticEvent createNewEvent(final StatisticEventType type, String... params) {
        // Each event is stamped with the values cached at startup; they are not re-read per event.
        final StatisticEventData eventData = new StatisticEventData(mApplicationVersion, mOsVersion, type, params);
        return StatisticEvent.createEvent(eventData);
    }

    private void loadApplicationAndOsVersion() {
        // The application version field is filled from the statistics client type reported by
        // Initializer.
        mApplicationVersion = Initializer.INSTANCE.getStatisticsClientType();
        mOsVersion = normalizeAndroidVersion(Build.VERSION.RELEASE);
    }

    private void prepareStatisticsSendingTask() {
        // The configured interval is in minutes; e.g. 5 becomes 300000 ms, used as both the first
        // delay and the period, so the first send comes one full interval after startup.
        final long scheduleTimeMinutes = AppConfiguration.INSTANCE.getRealTimeStatisticsReportInterval();
        scheduleSendingTask(scheduleTimeMinutes * 60000L);
    }

    private void scheduleSendingTask(final long scheduleTimeMillis) {
        // The Timer runs the task on its own background thread; a zero or negative interval makes
        // scheduleAtFixedRate throw IllegalArgumentException during enum initialization.
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new StatisticsTimerTask(), scheduleTimeMillis, scheduleTimeMillis);
    }

    private String normalizeAndroidVersion(String version) {
        // Accepts one to three dot-separated groups of one or two digits: "4.4.2" and "10" pass,
        // while "4.4W" or blank input become "invalid_version".
        final boolean isVersionInvalid = version == null || version.trim().length() == 0 || !version.matches("^(\\d{1,2}(\\.\\d{1,2}(\\.\\d{1,2})?)?)$");
        return isVersionInvalid ? "invalid_version" : version;
    }

    private AggregatedEvent getRelevantAggregatedContainer(final StatisticEvent event) {
        synchronized (mEvents) {
            // The first event for a key creates the aggregate from that event; later events with
            // the same key reuse it, and the caller applies updateAggregation in both cases.
            if (!mEvents.containsKey(event.getUniqueKey())) {
                mEvents.put(event.getUniqueKey(), new AggregatedEvent(event));
            }
            return mEvents.get(event.getUniqueKey());
        }
    }

    /**
     * Initializes map containing map of screen-name VS screen-report-name
     */
    private void initializePages() {
        // UrlPreviewActivity and UrlPreviewFragment both map to BROWSER_INTERNAL, and
        // UserProfileActivity shares OTHER_PROFILE_ANSWERS with that name's own entry, so renders
        // of those screens are counted together.
        mPageNames = new HashMap<String, String>();
        mPageNames.put(ComposeAnswerActivity.class.getSimpleName(), StatisticType.ANSWER_QUESTION.name());
        mPageNames.put(WelcomeActivity.class.getSimpleName(), StatisticType.WELCOME.name());
        mPageNames.put(ComposeQuestionActivity.class.getSimpleName(), StatisticType.ASK_QUESTION.name());
        mPageNames.put(ForgotPasswordActivity.class.getSimpleName(), StatisticType.FORGOT_PASSWORD.name());
        mPageNames.put(SearchActivity.class.getSimpleName(), StatisticType.FRIENDS_SEARCH.name());
        mPageNames.put(LoginActivity.class.getSimpleName(), StatisticType.LOGIN.name());
        mPageNames.put(MaintenanceActivity.class.getSimpleName(), StatisticType.SYSTEM_FAILURE.name());
        mPageNames.put(AnswerDetailsActivity.class.getSimpleName(), StatisticType.SINGLE_QUESTION_VIEW.name());
        mPageNames.put(RegisterActivity.class.getSimpleName(), StatisticType.CREATE_ACCOUNT.name());
        mPageNames.put(UrlPreviewActivity.class.getSimpleName(), StatisticType.BROWSER_INTERNAL.name());
        mPageNames.put(UserProfileActivity.class.getSimpleName(), StatisticType.OTHER_PROFILE_ANSWERS.name());
        mPageNames.put(SignUpWelcomeActivity.class.getSimpleName(), StatisticType.FACEBOOK_SIGNUP_WELCOME.name());

        mPageNames.put(QuestionsListFragment.class.getSimpleName(), StatisticType.QUESTIONS.name());
        mPageNames.put(UrlPreviewFragment.class.getSimpleName(), StatisticType.BROWSER_INTERNAL.name());
        mPageNames.put(WallFragment.class.getSimpleName(), StatisticType.WALL.name());
        mPageNames.put(SelectFriendsFragment.class.getSimpleName(), StatisticType.SELECT_FRIENDS.name());
        mPageNames.put(InboxListFragment.class.getSimpleName(), StatisticType.NOTIFICATIONS_GROUPED.name());
        mPageNames.put(StatisticType.SELF_PROFILE_ANSWERS.name(), StatisticType.SELF_PROFILE_ANSWERS.name());
        mPageNames.put(StatisticType.SELF_PROFILE_LIKES.name(), StatisticType.SELF_PROFILE_LIKES.name());
        mPageNames.put(StatisticType.SELF_PROFILE_GIFTS.name(), StatisticType.SELF_PROFILE_GIFTS.name());
        mPageNames.put(StatisticType.SELF_PROFILE_DETAILS.name(), StatisticType.SELF_PROFILE_DETAILS.name());
        mPageNames.put(StatisticType.OTHER_PROFILE_ANSWERS.name(), StatisticType.OTHER_PROFILE_ANSWERS.name());
        mPageNames.put(StatisticType.OTHER_PROFILE_LIKES.name(), StatisticType.OTHER_PROFILE_LIKES.name());
        mPageNames.put(StatisticType.OTHER_PROFILE_GIFTS.name(), StatisticType.OTHER_PROFILE_GIFTS.name());
        mPageNames.put(StatisticType.OTHER_PROFILE_DETAILS.name(), StatisticType.OTHER_PROFILE_DETAILS.name());
        mPageNames.put(BlacklistPreview.class.getCanonicalName(), StatisticType.BLACKLIST.name());
        mPageNames.put(ChangePasswordPreferences.class.getCanonicalName(), StatisticType.SETTINGS_PROFILE_CHANGE_PASSWORD.name());
        mPageNames.put(NotificationsPreferences.class.getCanonicalName(), StatisticType.SETTINGS_NOTIFICATIONS.name());
        mPageNames.put(PrivacyPreferences.class.getCanonicalName(), StatisticType.SETTINGS_PRIVACY.name());
        mPageNames.put(ProfilePreferences.class.getCanonicalName(), StatisticType.SETTINGS_PROFILE.name());
        mPageNames.put(ServicesPreferenceFragment.class.getCanonicalName(), StatisticType.SETTINGS_SERVICES.name());
    }
}
