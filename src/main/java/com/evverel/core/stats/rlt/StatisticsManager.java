/*
 * Collects usage statistics as in-memory aggregates: each event is built from the app and OS
 * version plus a type and keys, then merged into one AggregatedEvent per unique key. Callers
 * either create an event with createUnfinishedEvent and later pass it to finishWaitingEvent, or
 * use the instant helpers that do both in one call. API_CALL events also feed an extra detailed
 * aggregation and, when unsuccessful, an error aggregation. A Timer runs StatisticsTimerTask at
 * the configured interval, or a flush runs it at once. The accumulated map is read and emptied
 * through pullFinishedEvents and clearAccumulator.
 */
package com.evverel.core.stats.rlt;

import static com.evverel.core.stats.rlt.StatisticType.*;

import android.os.Build;
import android.text.TextUtils;

import com.evverel.backend.stats.StatsType;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.initialization.Initializer;
import com.evverel.core.stats.rlt.events.ApiCallDetailedEvent;
import com.evverel.core.stats.rlt.events.ApiCallErrorEvent;
import com.evverel.features.answer.AnswerDetailsActivity;
import com.evverel.features.answering.ComposeAnswerActivity;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.features.asking.FriendsSelector;
import com.evverel.features.communication.inbox.ui.fragment.QuestionsListFragment;
import com.evverel.features.communication.notifications.ui.NotificationListFragment;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.maintenance.MaintenanceActivity;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.features.preview.UrlPreviewFragment;
import com.evverel.features.recovery.recover.RecoverPasswordActivity;
import com.evverel.features.search.SearchActivity;
import com.evverel.features.settings.preferences.blacklist.BlockedListPreference;
import com.evverel.features.settings.preferences.password.ChangePasswordPreferencesFragment;
import com.evverel.features.signup.RegisterActivity;
import com.evverel.features.wall.WallFragment;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

@SuppressWarnings("PMD.TooManyMethods")
public class StatisticsManager {

	public static String IMAGE_PICKER_SOURCE = "background";
	public static String PHOTO_ADDING_BUTTON_SOURCE = "plus_button";

	/**
	 * Aggregates keyed by each event's unique key; events with the same key share one entry until
	 * clearAccumulator empties the map.
	 */
	private final Map<String, AggregatedEvent> events;

	private static StatisticsManager instance;
	private Timer timer;
	private Map<String, String> pageNames;
	private String applicationVersion;
	private String osVersion;

	public static StatisticsManager instance() {
		if (instance == null) {
			instance = new StatisticsManager();
		}
		return instance;
	}

	private StatisticsManager() {
		events = new HashMap<String, AggregatedEvent>();
		setup();
	}

	private void setup() {
		loadApplicationAndOsVersion();
		initializePages();
	}

	/**
	 * Nothing is stored until the returned event is passed to finishWaitingEvent; an event never
	 * finished is never counted.
	 */
	public synchronized StatisticEvent createUnfinishedEvent(final StatisticEventType eventType, final String... keys) {
		return createNewEvent(eventType, keys);
	}

	/**
	 * Only names registered in pageNames are recorded, and the stored key is the mapped page name;
	 * any other class name is silently ignored.
	 */
	public synchronized void addPageRender(final String className) {
		if (pageNames.containsKey(className)) {
			addInstantEvent(StatisticEventType.PAGE_RENDER, pageNames.get(className));
		}
	}

	public synchronized void addOEMActivationEvent(final String event) {
		// The OEM source is empty, so no activation event is recorded
		boolean hasOemSource = !TextUtils.isEmpty("");

		if (hasOemSource) {
			instance().addInstantEvent(StatisticEventType.OEM_ACTIVATION_EVENT, event, "");
		}
	}

	public synchronized void addInstantEvent(final StatisticEventType eventType, final String... keys) {
		final StatisticEvent event = createUnfinishedEvent(eventType, keys);
		finishWaitingEvent(event);
	}

	/**
	 * The error message serves both as the event key and as its error, so each distinct message
	 * gets its own aggregate.
	 */
	public synchronized void addInstantFailureEvent(final StatisticEventType eventType, final String errorMessage) {
		final StatisticEvent event = createUnfinishedEvent(eventType, errorMessage);
		finishWaitingEvent(event, errorMessage);
	}

	/**
	 * Only the first error string is used, and no errors gives a null error. The error is applied
	 * before any aggregation because the later steps read getError and isSuccessful from the
	 * event.
	 */
	public synchronized void finishWaitingEvent(final StatisticEvent event, final String... errors) {
		event.finishEvent();
		String error = null;
		boolean hasOneOrMoreErrors = errors != null && errors.length > 0;
		if (hasOneOrMoreErrors) {
			error = errors[0];
		}
		event.applyEventError(error);
		getRelevantAggregatedContainer(event).updateAggregation(event);
		updateApiCallDetailsAggregation(event);
		updateApiCallErrorAggregation(event);

	}

	/**
	 * Each API_CALL event is counted a second time under an ApiCallDetailedEvent built from the
	 * same data, carrying the same error.
	 */
	private void updateApiCallDetailsAggregation(final StatisticEvent event) {
		if (event.getEventType() == StatisticEventType.API_CALL) {
			final StatisticEvent newEvent = new ApiCallDetailedEvent(event.getEventData());
			newEvent.applyEventError(event.getError());
			getRelevantAggregatedContainer(newEvent).updateAggregation(newEvent);
		}
	}

	private void updateApiCallErrorAggregation(final StatisticEvent event) {
		// A third aggregate holds only failed API calls, so a failing call ends up in three
		// containers and a successful one in two.
		if (!event.isSuccessful() && event.getEventType() == StatisticEventType.API_CALL) {
			final StatisticEvent newEvent = new ApiCallErrorEvent(event.getEventData());
			newEvent.applyEventError(event.getError());
			getRelevantAggregatedContainer(newEvent).updateAggregation(newEvent);
		}
	}

	boolean shouldStartStatistics() {
		return AppConfiguration.instance().shouldStartStatistics();
	}

	synchronized List<AggregatedEvent> pullFinishedEvents() {
		// The list is a new copy, so callers can iterate without holding the lock; its entries are
		// still the live AggregatedEvent objects.
		return new ArrayList<AggregatedEvent>(events.values());
	}

	synchronized int clearAccumulator() {
		// The count is taken before clearing, so it reports how many aggregates were dropped.
		int eventsCount = events.size();
		events.clear();
		return eventsCount;
	}

	private StatisticEvent createNewEvent(final StatisticEventType eventType, final String... keys) {
		final StatisticEventData eventData = new StatisticEventData(applicationVersion, osVersion, eventType, keys);
		return StatisticEvent.createEvent(eventData);
	}

	private void loadApplicationAndOsVersion() {
		// The statistics client type is stored as the application version in every event.
		applicationVersion = Initializer.instance().getStatisticsClientType();
		osVersion = Build.VERSION.RELEASE;
		osVersion = normalizeAndroidVersion(osVersion);
	}

	@SuppressWarnings("magicnumber")
	public void scheduleSendingTask() {
		// A non-null timer means a task is already scheduled, so repeated calls do not stack
		// timers.
		if (timer == null && shouldStartStatistics()) {
			// The interval is configured in minutes and converted to milliseconds, for example 5
			// becomes 5 × 60 × 1000 = 300000. It is also the first delay, so the first report
			// comes one interval after scheduling.
			long interval = AppConfiguration.instance().getRealTimeStatisticsReportInterval() * 60L * 1000;

			StatisticsTimerTask statisticsTimerTask = new StatisticsTimerTask();
			timer = new Timer();
			timer.scheduleAtFixedRate(statisticsTimerTask, interval, interval);

			Logger.d(StatisticsTimerTask.class.getSimpleName(),
					"Timer scheduled to run in: " + AppConfiguration.instance()
							.getRealTimeStatisticsReportInterval() + " minutes");
		}
	}

	public void sendEventsNow() {
		Logger.d(StatisticsTimerTask.class.getSimpleName(), "Flushing all events");

		// The task runs synchronously on the calling thread and does not touch the scheduled
		// timer.
		StatisticsTimerTask statisticsTimerTask = new StatisticsTimerTask();
		statisticsTimerTask.run();
	}

	public void cancelScheduledTask() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot be reused, so clearing the field lets scheduleSendingTask
			// create a new one.
			timer = null;

			Logger.d(StatisticsTimerTask.class.getSimpleName(), "Timer canceled and removed");
		}
	}

	private String normalizeAndroidVersion(String androidVersion) {
		// Null or whitespace-only versions become invalid_version; any other value is kept
		// untrimmed, so " 9 " stays " 9 ".
		boolean versionFormatIsNotAppropriate = androidVersion == null || androidVersion.trim().length() == 0;
		String resulted = androidVersion;

		if (versionFormatIsNotAppropriate) {
			resulted = "invalid_version";
		}
		return resulted;
	}

	private AggregatedEvent getRelevantAggregatedContainer(final StatisticEvent event) {
		synchronized (events) {
			// The lookup and insert happen under the map's lock, so each unique key has one
			// container.
			if (!events.containsKey(event.getUniqueKey())) {
				events.put(event.getUniqueKey(), new AggregatedEvent(event));
			}
			return events.get(event.getUniqueKey());
		}
	}

	private void initializePages() {
		pageNames = new HashMap<String, String>();

		pageNames.put(ComposeAnswerActivity.class.getSimpleName(), ANSWER_QUESTION.name());
		pageNames.put(WelcomeActivity.class.getSimpleName(), WELCOME.name());
		pageNames.put(ComposeQuestionActivity.class.getSimpleName(), ASK_QUESTION.name());
		pageNames.put(RecoverPasswordActivity.class.getSimpleName(), FORGOT_PASSWORD.name());
		pageNames.put(SearchActivity.class.getSimpleName(), FRIENDS_SEARCH.name());
		pageNames.put(LoginActivity.class.getSimpleName(), LOGIN.name());
		pageNames.put(MaintenanceActivity.class.getSimpleName(), SYSTEM_FAILURE.name());
		pageNames.put(AnswerDetailsActivity.class.getSimpleName(), SINGLE_QUESTION_VIEW.name());
		pageNames.put(RegisterActivity.class.getSimpleName(), CREATE_ACCOUNT.name());
		pageNames.put(UrlPreviewActivity.class.getSimpleName(), BROWSER_INTERNAL.name());
		pageNames.put(QuestionsListFragment.class.getSimpleName(), QUESTIONS.name());
		pageNames.put(UrlPreviewFragment.class.getSimpleName(), BROWSER_INTERNAL.name());
		pageNames.put(WallFragment.class.getSimpleName(), WALL.name());
		pageNames.put(FriendsSelector.class.getSimpleName(), SELECT_FRIENDS.name());
		pageNames.put(NotificationListFragment.class.getSimpleName(), NOTIFICATIONS_GROUPED.name());
		// Profile tabs are registered by their own StatisticType names, so callers pass those
		// names to addPageRender instead of a class name.
		pageNames.put(SELF_PROFILE_ANSWERS.name(), SELF_PROFILE_ANSWERS.name());
		pageNames.put(SELF_PROFILE_LIKES.name(), SELF_PROFILE_LIKES.name());
		pageNames.put(SELF_PROFILE_GIFTS.name(), SELF_PROFILE_GIFTS.name());
		pageNames.put(SELF_PROFILE_DETAILS.name(), SELF_PROFILE_DETAILS.name());
		pageNames.put(OTHER_PROFILE_ANSWERS.name(), OTHER_PROFILE_ANSWERS.name());
		pageNames.put(OTHER_PROFILE_LIKES.name(), OTHER_PROFILE_LIKES.name());
		pageNames.put(OTHER_PROFILE_GIFTS.name(), OTHER_PROFILE_GIFTS.name());
		pageNames.put(OTHER_PROFILE_DETAILS.name(), OTHER_PROFILE_DETAILS.name());
		// These two entries use canonical (fully qualified) names, unlike the simple class names
		// above, so callers must pass the matching form.
		pageNames.put(BlockedListPreference.class.getCanonicalName(), BLACKLIST.name());
		pageNames.put(ChangePasswordPreferencesFragment.class.getCanonicalName(),
				SETTINGS_PROFILE_CHANGE_PASSWORD.name());
	}

	// Members of the older StatisticsManager that the old screens use.

	public static int genRandom() {
		Random randomGenerator = new Random();
		// nextInt(1000001) yields 0 to 1000000; dividing by 10000 gives 0 to 100, and 100 only
		// when the draw is exactly 1000000.
		int rnd = randomGenerator.nextInt(1000001);
		return (rnd / 10000);
	}

	public StatsType pageNameToStatsType(String name) {
		StatsType retval = null;
		if (name != null) {
			try {
				// The name is upper-cased in the US locale and trimmed, so "wall " matches WALL;
				// an unmatched name makes valueOf throw, which is caught and leaves null.
				retval = StatsType.valueOf(name.toUpperCase(Locale.US).trim());
			} catch (Exception e) {
			}
		}
		return retval;
	}

	/**
	 * Class names listed in pageNames are replaced by their page name. Any other name is kept
	 * unchanged only if it matches a StatsType constant name, and null is returned otherwise.
	 */
	public String translatePageName(StatisticEventType type, String pageName) {
		boolean foundType = false;

		if (this.pageNames.containsKey(pageName) && this.pageNames.get(pageName) != null) {
			pageName = this.pageNames.get(pageName);
		} else {
			// A null pageName misses the map and fails in toUpperCase; the exception is caught, so
			// null is returned.
			try {
				StatsType t = StatsType.valueOf(pageName.toUpperCase(Locale.US).trim());
				foundType = (null != t);
			} catch (Exception e) {
			}
			pageName = foundType ? pageName : null;

		}
		return pageName;
	}
}
