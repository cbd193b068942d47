/*
 * Collects timing and count events from across the app into one shared accumulator and uploads
 * them, aggregated, to the statistics host on a fixed-rate timer. Callers open an event with
 * startPendingEvent, which picks its keys by event type, and close it with finishPendingEvent,
 * which sets error keys, clamps or drops odd durations and hands it to the static accumulator.
 * Each timer tick runs sendStatistics, which takes and clears the accumulated rows, builds JSON
 * with composeStatistics and posts it. Events started before any instance is constructed carry
 * null version fields, since the constructor is what fills them.
 */
package com.evverel.backend.stats;

import android.content.Context;

import com.evverel.EvverelApplication;
import com.evverel.backend.APICommunication;
import com.evverel.backend.APIUtils;
import com.evverel.config.APIConfiguration;
import com.evverel.config.EvverelConfiguration;
import com.evverel.lib.Logger;
import com.evverel.lib.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance is itself the task on its own Timer and is scheduled at most once, in the
 * constructor, so each tick runs run() on this object.
 */
public class StatisticsManager extends TimerTask {

	/**
	 * composeStatistics emits one group per type in this declaration order, and each type needs an
	 * entry in typeTitles to get its group title.
	 */
	public static enum StatisticsEventType {
		API_CALL,
		PAGE_RENDER,
		AD_IMPRESSION,
		AD_CLICK,
		POLICY_EVENTS,
		PUSH_RECEIVED,
		UNDERAGE_REGISTRATION
	}

	/**
	 * Shared by every instance and by the static log methods; sendStatistics locks on it while
	 * copying and clearing its events.
	 */
	static AccumulatedStatistics accumulated = new AccumulatedStatistics();

	/**
	 * Five minutes in milliseconds (1000 * 60 * 5 = 300000); longer API_CALL and PAGE_RENDER
	 * events get their finish reset to their start.
	 */
	private final static long MAX_SANE_STATS_DURATION = 1000 * 60 * 5;

	private final Timer timer = new Timer();

	/**
	 * Static so the static startPendingEvent can read it; null until the first constructor call
	 * sets it.
	 */
	private static String appVersion;

	private static String osVersion;

	private HashMap<String, StatsType> pageNames;
	private HashMap<StatisticsEventType, String> typeTitles;

	public StatisticsManager(String appVersion, String deviceModel, String osVersion) {
		StatisticsManager.appVersion = appVersion;
		StatisticsManager.osVersion = EvverelApplication.normalizeAndroidVersion(osVersion);

		pageNames = new HashMap<String, StatsType>();
		initPageNames();

		typeTitles = new HashMap<StatisticsEventType, String>();
		typeTitles.put(StatisticsEventType.API_CALL, "ApiCalls");
		typeTitles.put(StatisticsEventType.PAGE_RENDER, "PageRender");
		typeTitles.put(StatisticsEventType.AD_IMPRESSION, "AdImpression");
		typeTitles.put(StatisticsEventType.AD_CLICK, "AdClick");
		typeTitles.put(StatisticsEventType.POLICY_EVENTS, "PolicyEvents");
		typeTitles.put(StatisticsEventType.PUSH_RECEIVED, "PushReceived");
		typeTitles.put(StatisticsEventType.UNDERAGE_REGISTRATION, "UnderageRegistration");
		
		// Sampling is drawn once here; if it fails, the timer is never scheduled and no tick ever
		// uploads.
		if (shouldStartStatistics()) {
			Logger.d("Starting statistics!", "..");
			int interval;
			// Configured in minutes; a non-numeric value falls back to 1, and the product below
			// turns minutes into milliseconds, e.g. "5" gives 300000.
			String strInterval = EvverelConfiguration.get("stats.rlt.report_interval_min", "1");
			try {
				interval = Integer.parseInt(strInterval);
			} catch (NumberFormatException nfe) {
				interval = 1; // min
			}

			interval *= 60 * 1000;

			int delay;
			try {
				this.timer.scheduleAtFixedRate(this, interval, interval);
			} catch (IllegalArgumentException iae) {
				// this can happen if the configured interval is negative or
				// zero
				delay = 1000 * 60; // 1 min, in milliseconds
				this.timer.scheduleAtFixedRate(this, delay, delay);
			}
		}
	}

	/**
	 * nextInt(1000001) yields 0..1000000 and integer division by 10000 maps that to 0..100, e.g.
	 * 523456 gives 52; 100 comes only from the single draw 1000000.
	 */
	public static int genRandom() {
		Random randomGenerator = new Random();
		int rnd = randomGenerator.nextInt(1000001);
		return (rnd / 10000);
	}

	/**
	 * The "-1" default means always start, an unparseable value means never, exactly 100 means
	 * always, and any other number starts when a fresh genRandom draw is at most that value, e.g.
	 * "25" starts for draws 0 to 25. Each call draws again, so a tick can decide differently from
	 * the constructor.
	 */
	private boolean shouldStartStatistics() {
		boolean shouldStart = true;

		String strPercent = EvverelConfiguration.get("stats.rlt.percent", "-1");
		if (!"-1".equals(strPercent)) {
			Double percent = null;

			try {
				percent = Double.parseDouble(strPercent);
			} catch (Exception e) {
			}

			if (percent != null) {
				if (percent != 100) {
					int rnd = genRandom();
					shouldStart = rnd <= percent;
				}
			} else {
				shouldStart = false;
			}
		}
		return shouldStart;
	}

	@Override
	public void run() {
		try {
			// sendStatistics takes and clears the events it sends. If it throws, the events are
			// put back and go out with the next tick.
			sendStatistics();
		} catch (Exception e) {
			// Catching here keeps the Timer running, since an exception escaping a TimerTask ends
			// the Timer's thread and no later tick would run.
			e.printStackTrace();
		}
	}

	/**
	 * Stops future ticks without a final upload, so events still in the accumulator stay there.
	 */
	public void dispose() {
		timer.cancel();
	}

	/**
	 * startDate defaults to now; key3 is the OS version for page renders, "geoip" for policy
	 * events and null otherwise. Ad events pass title first, underage events pass it after the app
	 * version, push events ignore title, and neither push nor underage events use startDate.
	 */
	public static StatisticsEvent startPendingEvent(StatisticsEventType type, String title, Date startDate) {
		if (startDate == null) {
			startDate = new Date();
		}
		StatisticsEvent event;
		String key3 = null;
		if (StatisticsEventType.PAGE_RENDER.equals(type)) {
			key3 = osVersion;
		}
		if (StatisticsEventType.POLICY_EVENTS.equals(type)) {
			key3 = "geoip";
		}
		if (type.equals(StatisticsEventType.AD_CLICK) || type.equals(StatisticsEventType.AD_IMPRESSION)) {
			event = new StatisticsEvent(type, title, null, key3, startDate);
		} else if (type.equals(StatisticsEventType.PUSH_RECEIVED)) {
			event = new StatisticsEvent(type, appVersion, osVersion, "geoip");
		} else if (type.equals(StatisticsEventType.UNDERAGE_REGISTRATION)) {
			event = new StatisticsEvent(type, appVersion, title, "geoip");
		} else {
			event = new StatisticsEvent(type, appVersion, title, key3, startDate);
		}
		return event;
	}

	public static StatisticsEvent startPendingEvent(StatisticsEventType type, String title) {
		return startPendingEvent(type, title, null);
	}

	/**
	 * Started and finished in one call; with no error, finishPendingEvent sets key2 to "geoip".
	 */
	public void logAdClickEvent(String type) {
		StatisticsEvent event = startPendingEvent(StatisticsEventType.AD_CLICK, type);
		finishPendingEvent(event, false, null);
	}

	/**
	 * Same one-call pattern as clicks, but impressions also pass through the short-duration filter
	 * in finishPendingEvent.
	 */
	public void logAdImpressionEvent(String type) {
		StatisticsEvent event = startPendingEvent(StatisticsEventType.AD_IMPRESSION, type);
		finishPendingEvent(event, false, null);
	}

	public static void logPushReceived() {
		StatisticsEvent event = startPendingEvent(StatisticsEventType.PUSH_RECEIVED, null);
		finishPendingEvent(event, false, null);
	}
	public static void logUnderageRegistration(String aService) {
		StatisticsEvent event = startPendingEvent(StatisticsEventType.UNDERAGE_REGISTRATION, aService);
		finishPendingEvent(event, false, null);
	}

	/**
	 * Sends type.value, e.g. "wall", which translatePageName accepts through its valueOf path at
	 * upload time.
	 */
	public void logPageViewEvent(StatsType type) {
		StatisticsEvent event = startPendingEvent(StatisticsEventType.PAGE_RENDER, type.value);
		finishPendingEvent(event, false, null);
	}

	public static void finishPendingEvent(StatisticsEvent event, boolean error, String title) {
		finishPendingEvent(event, error, title, null);
	}

	/**
	 * error and title only affect API_CALL and ad events: on error title becomes the error and
	 * key3 for API calls or key2 for ads; without error that key is "geoip".
	 */
	public static void finishPendingEvent(StatisticsEvent event, boolean error, String title, Context context) {
		if (event.type == StatisticsEventType.API_CALL) {
			if (error) {
				event.setKey3(title);
				event.setError(title);
			} else {
				event.setKey3("geoip");
			}
		} else 
		if (event.type == StatisticsEventType.AD_CLICK || event.type == StatisticsEventType.AD_IMPRESSION) {
			if (error) {
				event.setKey2(title);
				event.setError(title);
			} else {
				event.setKey2("geoip");
			}
			
		}

		event.setFinishDate(new Date());

		// Impressions whose title is not the one exempt string are dropped when their duration is
		// under 1000, so they never reach the accumulator.
		if (event.type == StatisticsEventType.AD_IMPRESSION && !"mopub_banner".equals(event.getTitle())) {
			if (event.getDuration() < 1000) {
				return;
			}
		} else if ((event.type == StatisticsEventType.API_CALL || event.type == StatisticsEventType.PAGE_RENDER)
				&& event.getDuration() > MAX_SANE_STATS_DURATION) {
			// Over-long events are kept with zero duration rather than dropped, so they still
			// count but add nothing to the average.
			event.setFinishDate(event.getStartDate());
		}
		try {
			// A failing add is swallowed so it never reaches the caller.
			accumulated.addEvent(event);
		} catch (Exception e) {
		}
	}

	/**
	 * Each of the seven types is mapped in the constructor; an unmapped one would give null.
	 */
	private String translateType(StatisticsEventType type) {
		String retval = typeTitles.get(type);
		return retval;
	}

	/**
	 * Uppercases with Locale.US before trimming, so " wall " becomes WALL; null and unknown names
	 * give null because the valueOf exception is caught.
	 */
	public StatsType pageNameToStatsType(String name) {
		StatsType retval = null;
		if (name != null) {
			try {
				retval = StatsType.valueOf(name.toUpperCase(Locale.US).trim());
			} catch (Exception e) {
			}
		}
		return retval;
	}

	/**
	 * Activity names from initPageNames map to their wire string, e.g. "HomeActivity" gives
	 * "wall"; otherwise a name matching a constant after uppercasing is returned as given ("Wall"
	 * stays "Wall"), and anything else, null included, gives null.
	 */
	public String translatePageName(StatisticsEventType type, String pageName) {
		boolean foundType = false;

		if (this.pageNames.containsKey(pageName) && this.pageNames.get(pageName) != null) {
			pageName = this.pageNames.get(pageName).value;
		} else {
			try {
				StatsType t = StatsType.valueOf(pageName.toUpperCase(Locale.US).trim());
				foundType = (null != t);
			} catch (Exception e) {
			}
			pageName = foundType ? pageName : null;

		}
		return pageName;
	}

	/**
	 * Cuts text into pieces of size characters with a shorter last piece, e.g. ("abcdefg", 3)
	 * gives abc, def, g; an empty string gives an empty list.
	 */
	public ArrayList<String> splitEqually(String text, int size) {
	    ArrayList<String> ret = new ArrayList<String>();
	 
	    for(int start = 0; start < text.length(); start += size) {
	        ret.add(text.substring(start, Math.min(text.length(), start + size)));
	    }
	    return ret;
	}

	/**
	 * Builds {"s":[{"t":title,"d":rows}]} with one group per type that has rows, each row being
	 * [key1, key2, key3, count, errorCount, 1000 * avgDuration]; returns null when no row
	 * survives, which sendStatistics treats as nothing to send.
	 */
	private synchronized String composeStatistics(ArrayList<AggregatedEvent> events) throws Exception {
		JSONObject root = new JSONObject();
		JSONArray stats = new JSONArray();

		for (StatisticsEventType type : StatisticsEventType.values()) {
			JSONArray data = new JSONArray();

			for (AggregatedEvent currentEvent : events) {
				if (type.name().equals(currentEvent.type.name())) {
					// exclude invalid page render names
					if (type != StatisticsEventType.PAGE_RENDER || translatePageName(type, currentEvent.key2) != null) {
						JSONArray vals = new JSONArray();
						vals.put(currentEvent.key1);

						String key2;
						if (type == StatisticsEventType.PAGE_RENDER) {
							key2 = translatePageName(type, currentEvent.key2);
						} else {
							key2 = currentEvent.key2;
						}
						vals.put(key2);
						vals.put(currentEvent.key3);
						vals.put(currentEvent.count);
						vals.put(currentEvent.errorCount);
						vals.put(1000L * currentEvent.avgDuration);
						data.put(vals);
					}
				}
			}

			JSONObject oneStatsItem = new JSONObject();
			if (data.length() > 0) {
				oneStatsItem.put("t", translateType(type));
				oneStatsItem.put("d", data);
				stats.put(oneStatsItem);
			}

		}

		String ret = null;
		if (stats.length() > 0) {
			root.put("s", stats);
			ret = root.toString();
		}

		return ret;
	}

	/**
	 * The sampling check is repeated here, so a tick can skip the upload while the accumulated
	 * events are still cleared here.
	 */
	public synchronized void sendStatistics() throws Exception {
		ArrayList<AggregatedEvent> events;
		// Copying and clearing happen under one lock on accumulated, so other code that locks it
		// sees them as a single step.
		synchronized (accumulated) {
			events = new ArrayList<AggregatedEvent>(accumulated.events);
			accumulated.events.clear();
		}
		try {
		if (shouldStartStatistics()) {
			String composedStatisticsData = composeStatistics(events);
			if (!StringUtils.isEmpty(composedStatisticsData)) {
				HttpClient client = APIUtils.createHttpClient();
				// The whole JSON goes in one form field named json.
				HttpPost postRequest = new HttpPost("http://" + APIConfiguration.statisticsHost + "/stats");
				List<NameValuePair> postData = new ArrayList<NameValuePair>(1);

				postData.add(new BasicNameValuePair("json", composedStatisticsData));

				// log the payload in fixed-width chunks
				int lineLength = 50;
				ArrayList<String> parts = splitEqually(composedStatisticsData, lineLength);
				for (String part : parts) {
					Logger.d(" " + part, "<-- part");
				}

				// Takes postData as well, so it runs before the entity is built, because
				// UrlEncodedFormEntity encodes the list as it stands at construction.
				APICommunication.addStatisticsHeader(postRequest, postData);
				postRequest.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
				HttpResponse resp = client.execute(postRequest);				
				// The response body is read only to log it; the status code is not checked, so any
				// reply counts as sent.
				Logger.d("FINISHED SENDING @ StatisticsReporter; RESPONSE ON SENDING: " + APIUtils.convertStreamToString(resp.getEntity().getContent()), "..");
			}
		}
		} catch (Exception e) {
			synchronized (accumulated) {
				// Index 0 puts the failed batch ahead of events added since the copy, keeping
				// their order for the next tick.
				accumulated.events.addAll(0, events);
			}
			throw e;
		}
	}

	/**
	 * Keys are bare activity class names; other page names pass translatePageName only if they
	 * already match a StatsType constant.
	 */
	private void initPageNames() {
		this.pageNames.put("AllNotificationsActivity", StatsType.NOTIFICATIONS_ALL);
		this.pageNames.put("AllRepliesActivity", StatsType.ANSWERS_ALL);
		this.pageNames.put("AnswerActivity", StatsType.ANSWER_QUESTION);
		this.pageNames.put("EvverelActivity", StatsType.WELCOME);
		this.pageNames.put("AskMassActivity", StatsType.SELECT_FRIENDS);
		this.pageNames.put("AskQuestionActivity", StatsType.ASK_QUESTION);
		this.pageNames.put("BlockProfileActivity", StatsType.BLOCK);
		this.pageNames.put("BlacklistActivity", StatsType.BLACKLIST);
		this.pageNames.put("BlockQuestionActivity", StatsType.REPORT_ANSWER);
		this.pageNames.put("ChangePasswordActivity", StatsType.SETTINGS_PROFILE_CHANGE_PASSWORD);
		this.pageNames.put("ForgotPasswordActivity", StatsType.FORGOT_PASSWORD);
		this.pageNames.put("FriendsSearchActivity", StatsType.FRIENDS_SEARCH);
		this.pageNames.put("HomeActivity", StatsType.WALL);
		this.pageNames.put("LikesActivity", StatsType.USER_LIST);
		this.pageNames.put("LoginActivity", StatsType.LOGIN);
		this.pageNames.put("NotificationSettingsActivity", StatsType.SETTINGS_NOTIFICATIONS);
		this.pageNames.put("PrivacySettingsActivity", StatsType.SETTINGS_PRIVACY);
		this.pageNames.put("ProfileSettingsActivity", StatsType.SETTINGS_PROFILE);
		this.pageNames.put("QuestionActivity", StatsType.SINGLE_QUESTION_VIEW);
		this.pageNames.put("RegisterActivity", StatsType.CREATE_ACCOUNT);
		this.pageNames.put("ServicesSettingsActivity", StatsType.SETTINGS_SERVICES);
		this.pageNames.put("SettingsActivity", StatsType.SETTINGS);
		this.pageNames.put("ShareProfileActivity", StatsType.SHARE_PROFILE);
		this.pageNames.put("UrlViewActivity", StatsType.BROWSER_INTERNAL);
		this.pageNames.put("VideoActivity", StatsType.VIDEO_PLAYBACK);
		this.pageNames.put("WelcomeActivity", StatsType.FACEBOOK_SIGNUP_WELCOME);
	}

}
