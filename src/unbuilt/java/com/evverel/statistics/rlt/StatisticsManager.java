/*
 * Collects app statistics in memory as aggregated counters and hands them to a timer task for
 * sending. Each event is built from a type plus string data and stamped with the app and OS
 * versions. It is then finished and merged into the events map under its unique key. Every API
 * call is also merged into a detailed copy, and failed ones into an error copy too. A single
 * lazily created instance holds the map, the page-name table and the timer. scheduleSendingTask
 * starts periodic flushing only when configuration allows it, and StatisticsTimerTask reads the
 * map with pullFinishedEvents and then empties it with clearAccumulator.
 */
package com.evverel.statistics.rlt;

import android.os.Build;
import android.text.TextUtils;

import com.evverel.answer.AnswerDetailsActivity;
import com.evverel.answering.ComposeAnswerActivity;
import com.evverel.asking.ComposeQuestionActivity;
import com.evverel.asking.FriendsSelector;
import com.evverel.communication.inbox.ui.fragment.QuestionsListFragment;
import com.evverel.communication.notifications.ui.NotificationListFragment;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.initialization.Initializer;
import com.evverel.core.maintenance.MaintenanceActivity;
import com.evverel.login.LoginActivity;
import com.evverel.preview.UrlPreviewActivity;
import com.evverel.preview.UrlPreviewFragment;
import com.evverel.recovery.recover.RecoverPasswordActivity;
import com.evverel.search.SearchActivity;
import com.evverel.settings.preferences.blacklist.BlockedListPreference;
import com.evverel.settings.preferences.password.ChangePasswordPreferencesFragment;
import com.evverel.signup.RegisterActivity;
import com.evverel.statistics.rlt.events.ApiCallDetailedEvent;
import com.evverel.statistics.rlt.events.ApiCallErrorEvent;
import com.evverel.util.log.Logger;
import com.evverel.wall.WallFragment;
import com.evverel.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class StatisticsManager {

    /**
     * Created on first call to instance(); the constructor runs setup, so the versions and the
     * page table are ready before any event is made.
     */
    private static StatisticsManager instance;
    private Timer timer;
    /**
     * Aggregates keyed by each event's unique key; filled by getRelevantAggregatedContainer and
     * emptied by clearAccumulator.
     */
    private final Map<String, AggregatedEvent> events = new HashMap<>();
    /**
     * Page name to the type reported for it; built once in initializePages and only read
     * afterwards.
     */
    private Map<String, StatisticType> pageNames;
    private String osVersion;
    private String applicationVersion;


    public static StatisticsManager instance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    private StatisticsManager() {
        setup();
    }

    private void setup() {
        loadApplicationAndOsVersion();
        initializePages();
    }

    private void loadApplicationAndOsVersion() {
        // Both values are copied into every event's data by createNewEvent.
        applicationVersion = Initializer.instance().getStatisticsClientType();
        osVersion = normalizeAndroidVersion(Build.VERSION.RELEASE);
    }

    boolean shouldStartStatistics() {
        return AppConfiguration.instance().shouldStartStatistics();
    }

    /**
     * Returns a started event that the caller must later pass to finishWaitingEvent; nothing is
     * aggregated until then.
     */
    public synchronized StatisticEvent createUnfinishedEvent(StatisticEventType pageRender, String... data) {
        return createNewEvent(pageRender, data);
    }

    public synchronized void addPageRender(String activityOrFragmentName) {
        // Names missing from the table are ignored, so a new screen reports nothing until it is
        // added in initializePages. The key must match the form used there: simple class name,
        // enum name, or canonical name for the two preference screens.
        if (pageNames.containsKey(activityOrFragmentName)) {
            addInstantEvent(StatisticEventType.PAGE_RENDER, pageNames.get(activityOrFragmentName).name());
        }
    }

    public synchronized void addOEMActivationEvent(final String packageName) {
        if (!TextUtils.isEmpty("")) {
            instance().addInstantEvent(StatisticEventType.OEM_ACTIVATION_EVENT, packageName, "");
        }
    }

    /**
     * Create, finish and save data for instant events (e.g. Page render, Button click, Tracking request etc )
     */
    public synchronized void addInstantEvent(StatisticEventType pageRender, String... data) {
        StatisticEvent eventData = createUnfinishedEvent(pageRender, data);
        finishWaitingEvent(eventData);
    }

    /**
     * Create, finish and save data for instant events (e.g. Page render, Button click, Tracking request etc ) which ended in error
     */
    public synchronized void addInstantFailureEvent(StatisticEventType pageRender, String data) {
        StatisticEvent eventData = createUnfinishedEvent(pageRender, data);
        // The same string serves as both event data and error, so the failure text is also part of
        // the event's data.
        finishWaitingEvent(eventData, data);
    }

    /**
     * Finishes an already created unfinished event (e.g. Service request) and aggregates it.
     * The first error value, if any, is applied to the event.
     */
    public synchronized void finishWaitingEvent(StatisticEvent eventData, String... error) {
        // Finishing comes before the error and the aggregation, so every aggregate receives an
        // already finished event.
        eventData.finishEvent();
        // Only the first error string is used and an absent one gives null, e.g.
        // finishWaitingEvent(e) applies null while finishWaitingEvent(e, "timeout", "x") applies
        // "timeout".
        eventData.applyEventError(error != null && error.length > 0 ? error[0] : null);
        // Every event counts in its own aggregate first; the API-call steps below add more on top,
        // so one failed API call can update up to three aggregates.
        getRelevantAggregatedContainer(eventData).updateAggregation(eventData);
        updateApiCallDetailsAggregation(eventData);
        updateApiCallErrorAggregation(eventData);
    }

    private void updateApiCallDetailsAggregation(final StatisticEvent eventData) {
        if (eventData.getEventType() == StatisticEventType.API_CALL) {
            // Each API call, failed or not, is also recorded as an ApiCallDetailedEvent built from
            // the same data; the error is copied so the copy's outcome matches the original.
            final StatisticEvent eventDataCopy = new ApiCallDetailedEvent(eventData.getEventData());
            eventDataCopy.applyEventError(eventData.getError());
            getRelevantAggregatedContainer(eventDataCopy).updateAggregation(eventDataCopy);
        }
    }

    /**
     * In case an API call failed, create an error copy and aggregate it as well. The failed
     * event is also kept in the "simple" aggregation, so that one holds the total no. of requests
     * (including duration avg, etc.)
     *
     * @param eventData Single statistic event
     */
    private void updateApiCallErrorAggregation(final StatisticEvent eventData) {
        if (!eventData.isSuccessful() && eventData.getEventType() == StatisticEventType.API_CALL) {
            final StatisticEvent eventDataCopy = new ApiCallErrorEvent(eventData.getEventData());
            eventDataCopy.applyEventError(eventData.getError());
            getRelevantAggregatedContainer(eventDataCopy).updateAggregation(eventDataCopy);
        }
    }

    synchronized List<AggregatedEvent> pullFinishedEvents() {
        // Copies the aggregates into a new list, so clearing the map afterwards does not empty the
        // list the sender is reading.
        return new ArrayList<AggregatedEvent>(events.values());
    }

    synchronized int clearAccumulator() {
        // Returns how many distinct aggregates were dropped, not how many single events.
        final int size = events.size();
        events.clear();
        return size;
    }

    private StatisticEvent createNewEvent(StatisticEventType pageRender, String... data) {
        // Every event carries the versions loaded at construction.
        StatisticEventData eventData = new StatisticEventData(applicationVersion, osVersion, pageRender, data);
        return StatisticEvent.createEvent(eventData);
    }

    /**
     * Start a new timer. When timer triggers, a task to send events will be executed.
     */
    public void scheduleSendingTask() {
        // Does nothing if a timer already exists or configuration turns statistics off; to apply a
        // new interval, cancelScheduledTask must run first.
        if (timer == null && shouldStartStatistics()) {
            timer = new Timer();
            // The configured interval is in minutes; multiplying by the long 60000L keeps the
            // product in long range, e.g. 5 gives 300000 ms. The first run waits one full
            // interval, then repeats at that rate.
            final long intervalMilliseconds = AppConfiguration.instance().getRealTimeStatisticsReportInterval().intValue() * 60000L;
            timer.scheduleAtFixedRate(new StatisticsTimerTask(), intervalMilliseconds, intervalMilliseconds);
            Logger.d("StatisticsTimerTask", "Timer scheduled to run in: " + AppConfiguration.instance().getRealTimeStatisticsReportInterval() + " minutes");
        }
    }

    /**
     * Runs the task on the calling thread, so sending and clearing happen synchronously, outside
     * the timer.
     */
    public void sendEventsNow() {
        Logger.d("StatisticsTimerTask", "Flushing all events");
        new StatisticsTimerTask().run();
    }

    /**
     * Cancel current timer. Timer will not be triggered anymore.
     */
    public void cancelScheduledTask() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets scheduleSendingTask create a new timer later, since a
            // cancelled Timer cannot be scheduled again.
            timer = null;
            Logger.d("StatisticsTimerTask", "Timer canceled and removed");
        }
    }

    private String normalizeAndroidVersion(String osVersion) {
        // Null, empty or whitespace-only releases become "invalid_version"; any other value, e.g.
        // " 9 ", is returned untrimmed.
        boolean hasInvalidVersion = osVersion == null || osVersion.trim().length() == 0;
        return hasInvalidVersion ? "invalid_version" : osVersion;
    }

    private AggregatedEvent getRelevantAggregatedContainer(final StatisticEvent eventData) {
        // Locks the map itself too, so the check-then-put stays atomic even for a caller not
        // holding the instance lock.
        synchronized (events) {
            // The first event with a key creates its aggregate from that event; later events with
            // the same key reuse it.
            if (!events.containsKey(eventData.getUniqueKey())) {
                events.put(eventData.getUniqueKey(), new AggregatedEvent(eventData));
            }
            return events.get(eventData.getUniqueKey());
        }
    }

    private void initializePages() {
        pageNames = new HashMap<>();
        // Most screens are keyed by simple class name, matching what addPageRender receives for
        // activities and fragments.
        pageNames.put(ComposeAnswerActivity.class.getSimpleName(), StatisticType.ANSWER_QUESTION);
        pageNames.put(WelcomeActivity.class.getSimpleName(), StatisticType.WELCOME);
        pageNames.put(ComposeQuestionActivity.class.getSimpleName(), StatisticType.ASK_QUESTION);
        pageNames.put(RecoverPasswordActivity.class.getSimpleName(), StatisticType.FORGOT_PASSWORD);
        pageNames.put(SearchActivity.class.getSimpleName(), StatisticType.FRIENDS_SEARCH);
        pageNames.put(LoginActivity.class.getSimpleName(), StatisticType.LOGIN);
        pageNames.put(MaintenanceActivity.class.getSimpleName(), StatisticType.SYSTEM_FAILURE);
        pageNames.put(AnswerDetailsActivity.class.getSimpleName(), StatisticType.SINGLE_QUESTION_VIEW);
        pageNames.put(RegisterActivity.class.getSimpleName(), StatisticType.CREATE_ACCOUNT);
        pageNames.put(UrlPreviewActivity.class.getSimpleName(), StatisticType.BROWSER_INTERNAL);
        pageNames.put(QuestionsListFragment.class.getSimpleName(), StatisticType.QUESTIONS);
        // UrlPreviewActivity and UrlPreviewFragment both report BROWSER_INTERNAL.
        pageNames.put(UrlPreviewFragment.class.getSimpleName(), StatisticType.BROWSER_INTERNAL);
        pageNames.put(WallFragment.class.getSimpleName(), StatisticType.WALL);
        pageNames.put(FriendsSelector.class.getSimpleName(), StatisticType.SELECT_FRIENDS);
        pageNames.put(NotificationListFragment.class.getSimpleName(), StatisticType.NOTIFICATIONS_GROUPED);
        // Profile tabs are keyed by their enum name, so callers pass StatisticType.X.name() to
        // addPageRender.
        pageNames.put(StatisticType.SELF_PROFILE_ANSWERS.name(), StatisticType.SELF_PROFILE_ANSWERS);
        pageNames.put(StatisticType.SELF_PROFILE_LIKES.name(), StatisticType.SELF_PROFILE_LIKES);
        pageNames.put(StatisticType.SELF_PROFILE_GIFTS.name(), StatisticType.SELF_PROFILE_GIFTS);
        pageNames.put(StatisticType.SELF_PROFILE_DETAILS.name(), StatisticType.SELF_PROFILE_DETAILS);
        pageNames.put(StatisticType.OTHER_PROFILE_ANSWERS.name(), StatisticType.OTHER_PROFILE_ANSWERS);
        pageNames.put(StatisticType.OTHER_PROFILE_LIKES.name(), StatisticType.OTHER_PROFILE_LIKES);
        pageNames.put(StatisticType.OTHER_PROFILE_GIFTS.name(), StatisticType.OTHER_PROFILE_GIFTS);
        pageNames.put(StatisticType.OTHER_PROFILE_DETAILS.name(), StatisticType.OTHER_PROFILE_DETAILS);
        // These two use the package-qualified canonical name, so their simple name will not match.
        pageNames.put(BlockedListPreference.class.getCanonicalName(), StatisticType.BLACKLIST);
        pageNames.put(ChangePasswordPreferencesFragment.class.getCanonicalName(), StatisticType.SETTINGS_PROFILE_CHANGE_PASSWORD);
    }

    public static String BOTTOM_SHEET_BUTTON_SOURCE = "bottom_sheet";
    public static String IMAGE_PICKER_SOURCE = "background";
    public static String PHOTO_ADDING_BUTTON_SOURCE = "plus_button";
}
