/*
 * Turns deep-link URLs into Intents for the app's activities. resolveValidDeepLink first pushes an
 * app-open GTM event with any UTM parameters. It then tests the link against the user, screen,
 * photopoll, answer and thread hosts in that order, with MainActivity as the fallback. A host
 * matches only with the "evverel" scheme and at least one path segment, and the first segment
 * holds the id or screen name.
 */
package com.evverel.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evverel.answer.AnswerDetailsActivity;
import com.evverel.asking.ComposePollActivity;
import com.evverel.asking.ComposeQuestionActivity;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.market.MarketActivity;
import com.evverel.photopolls.PhotoPollDetailsActivity;
import com.evverel.profile.ProfileActivity;
import com.evverel.search.SearchActivity;
import com.evverel.settings.SettingsActivity;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.statistics.gtm.events.AppInitEvent;
import com.evverel.util.AppPreferences;
import com.evverel.util.url.UrlUtilities;
import com.evverel.wall.WallTabsUtils;

public class DeepLinkResolver {

	/**
	 * Compared case-sensitively with the parsed scheme.
	 */
	private static final String SCHEMA = "evverel";
	/**
	 * Host values. PHOTO_POLL is a host, while PHOTOPOLL below, with the same text, is a screen
	 * name.
	 */
	private static final String SCREEN = "screen";
	private static final String USER = "user";
	private static final String ANSWER = "answer";
	private static final String PHOTO_POLL = "photopoll";
	private static final String THREAD = "thread";

	/**
	 * First path segment after the "screen" host; getScreenIntent maps each one to a destination.
	 */
	private static final String WALL = "wall";
	private static final String DISCOVERY = "discovery";
	private static final String QUESTIONS = "questions";
	private static final String FRIENDS = "friends";
	private static final String ANSWERS = "answers";
	private static final String INBOX = "inbox";
	private static final String LIKES = "likes";
	private static final String MISC = "misc";
	private static final String PROFILE = "me";
	private static final String SEARCH = "search";
	private static final String SETTINGS = "settings";
	private static final String SHOUTOUTS = "shoutouts";
	private static final String QUESTION = "question";
	private static final String SHOUTOUT = "shoutout";
	private static final String VERSUS = "versus";
	private static final String PHOTOPOLL = "photopoll";
	private static final String SIGNUP = "signup";
	private static final String OFFERS = "offers";

	/**
	 * Second path segment values: MOOD, SHARE and WALLET for the "me" screen; BEST, BIO and
	 * SEGMENT_ANSWER for user profiles.
	 */
	private static final String MOOD = "mood";
	private static final String SHARE = "share";
	private static final String WALLET = "wallet";
	private static final String BEST = "best";
	private static final String COMPOSER_PICKER_POPUP = "composerPickerPopup";
	private static final String BIO = "bio";
	private static final String SEGMENT_ANSWER = "answers";

	private final Context context;

	public DeepLinkResolver(Context context) {
		this.context = context;
		AppPreferences.instance()
				.initialize(context);
	}

	public boolean hasValidDeepLinkSchema(Uri uri) {
		String schema = uri.getScheme();
		// A null or empty scheme fails here, before the equals call.
		return !TextUtils.isEmpty(schema) && schema.equals(SCHEMA);
	}

	public Intent resolveDeepLinkRequest(String url) {
		// Null or empty input opens MainActivity and logs the app opening with an event that has
		// no UTM fields.
		if (TextUtils.isEmpty(url)) {
			logAppOpeningWithoutUtm();
			Intent intent = new Intent(this.context, MainActivity.class);
			return intent;
		} else {
			final Uri deepLink = Uri.parse(url);
			return resolveValidDeepLink(deepLink);
		}
	}

	public Intent resolveValidDeepLink(Uri deepLink) {
		// Logged for every link passed in, even one with a foreign scheme that ends on
		// MainActivity.
		tryToResolveUtmParamsAndLogAppOpening(deepLink);

		Intent intent;
		if (isUserRequest(deepLink)) {
			intent = getUserIntent(deepLink);
		} else if (isScreenRequest(deepLink)) {
			intent = getScreenIntent(deepLink);
		} else if (isPhotoPollRequest(deepLink)) {
			try {
				intent = PhotoPollDetailsActivity.Companion.getIntent(context, getPhotoPollId(deepLink));
			} catch (NumberFormatException e) {
				intent = new Intent(this.context, MainActivity.class);
			}
		} else if (isAnswerRequest(deepLink)) {
			intent = getAnswerIntent(deepLink);
		} else if (isThreadRequest(deepLink)) {
			intent = getThreadIntent(deepLink);
		} else {
			intent = new Intent(this.context, MainActivity.class);
		}
		// Every result carries the original URI, fallbacks included, so the opened screen can read
		// it.
		intent.setData(deepLink);
		return intent;
	}

	public boolean hasValidSignUpDeepLink(Uri uri) {
		boolean hasValidSignUpDeepLinkSchema = hasValidDeepLinkSchema(uri) &&
				isScreenRequest(uri) &&
				uri.getPathSegments()
						.get(0)
						.equals(SIGNUP);
		if (hasValidSignUpDeepLinkSchema) {
			tryToResolveUtmParamsAndLogAppOpening(uri);
		}
		return hasValidSignUpDeepLinkSchema;
	}

	private Intent getUserIntent(Uri uri) {
		Intent intent = ProfileActivity.getIntent(context, getRequestedUserId(uri), null, null);
		int pathSegmentSize = uri.getPathSegments()
				.size();
		if (pathSegmentSize == 2) {
			String segment = uri.getPathSegments()
					.get(1);
			switch (segment) {
				case SEGMENT_ANSWER:
					intent.putExtra("profileTab", 0);
					break;
				case BEST:
					intent.putExtra("profileTab", 1);
					break;
				case BIO:
					intent.putExtra("profileTab", 2);
					break;
			}
		}
		return intent;
	}

	private Intent getScreenIntent(Uri uri) {
		Intent intent;
		// Any name not listed, "signup" included, falls to the default MainActivity intent.
		switch (uri.getPathSegments()
				.get(0)) {
			case WALL:
				intent = MainActivity.getWallIntent(context, 0);
				break;
			case QUESTION:
				intent = new Intent(context, ComposeQuestionActivity.class);
				break;
			case DISCOVERY:
				intent = MainActivity.getWallIntent(context, WallTabsUtils.getDiscoveryTabIndex());
				break;
			case VERSUS:
				// When versus is off in the configuration, the wall opens on tab 0 instead.
				int versusTabIndex =
						AppConfiguration.instance()
								.isVersusEnabled() ? WallTabsUtils.getVersusTabIndex() : 0;
				intent = MainActivity.getWallIntent(context, versusTabIndex);
				break;
			case SHOUTOUTS:
				intent = MainActivity.getInboxIntent(context, -2);
				break;
			case SHOUTOUT:
				intent = new Intent(context, ComposeQuestionActivity.class);
				intent.putExtra(ComposeQuestionActivity.Companion.getShoutoutExtra(), true);
				break;
			case INBOX:
				intent = MainActivity.getInboxIntent(context, -1);
				break;
			case QUESTIONS:
				intent = MainActivity.getInboxIntent(context, 0);
				break;
			case ANSWERS:
				intent = MainActivity.getInboxIntent(context, 1);
				break;
			case LIKES:
				intent = MainActivity.getInboxIntent(context, 2);
				break;
			case MISC:
				intent = MainActivity.getInboxIntent(context, 3);
				break;
			case PROFILE:
				intent = new Intent(context, MainActivity.class);
				intent.putExtra("openSelfProfile", true);
				// The action comes from the optional second segment; see getProfileAction.
				intent.putExtra("profileAction", getProfileAction(uri));
				break;
			case PHOTOPOLL:
				intent = new Intent(context, ComposePollActivity.class);
				break;
			case FRIENDS:
				intent = new Intent(context, MainActivity.class);
				intent.putExtra("openFriends", true);
				break;
			case SEARCH:
				intent = new Intent(context, SearchActivity.class);
				break;
			case SETTINGS:
				intent = new Intent(context, SettingsActivity.class);
				break;
			case COMPOSER_PICKER_POPUP:
				intent = new Intent(context, MainActivity.class);
				intent.putExtra("openAskOptions", true);
				break;
			case OFFERS:
				intent = new Intent(context, MarketActivity.class);
				break;
			default:
				intent = new Intent(context, MainActivity.class);
		}
		return intent;
	}

	private Intent getAnswerIntent(Uri uri) {
		Intent intent = new Intent(context, AnswerDetailsActivity.class);
		// The first path segment goes through sanitizeNumber and is sent as the question id, kept
		// as a String rather than parsed.
		intent.putExtra("questionIdExtra", getQuestionId(uri));
		return intent;
	}

	private Intent getThreadIntent(Uri uri) {
		// The first path segment is the thread id, used without sanitizing, and an empty string is
		// passed as the third argument.
		return MainActivity.getThreadIntent(context, getRequestedThreadId(uri), "");
	}

	private void tryToResolveUtmParamsAndLogAppOpening(Uri uri) {
		// getQueryParameter returns null for an absent parameter, so the event can carry null in
		// any missing field.
		final String utmSource = uri.getQueryParameter("utm_source");
		final String utmMedium = uri.getQueryParameter("utm_medium");
		final String utmCampaign = uri.getQueryParameter("utm_campaign");
		final String utmTerm = uri.getQueryParameter("utm_term");
		final String utmContent = uri.getQueryParameter("utm_content");

		GtmPushHelper gtmPushHelper = new GtmPushHelper(context);
		// The constructor takes campaign before medium, unlike the order in which the values are
		// read.
		AppInitEvent appInitEvent = new AppInitEvent(utmSource, utmCampaign, utmMedium, utmTerm, utmContent);
		gtmPushHelper.push(appInitEvent);
	}

	private void logAppOpeningWithoutUtm() {
		GtmPushHelper gtmPushHelper = new GtmPushHelper(context);
		AppInitEvent appInitEvent = new AppInitEvent();
		gtmPushHelper.push(appInitEvent);
	}

	private boolean isValidRequest(final Uri requestUri, final String kindHost) {
		// A missing host becomes an empty string, so the equals below cannot throw.
		String host = TextUtils.isEmpty(requestUri.getHost()) ? "" : requestUri.getHost();

		return hasValidDeepLinkSchema(requestUri) &&
				host.equals(kindHost) &&
				!requestUri.getPathSegments()
						.isEmpty();
	}

	private boolean isScreenRequest(final Uri request) {
		return isValidRequest(request, SCREEN);
	}

	private boolean isAnswerRequest(final Uri request) {
		return isValidRequest(request, ANSWER);
	}

	private String getQuestionId(Uri request) {
		return UrlUtilities.sanitizeNumber(request.getPathSegments()
				.get(0));
	}

	private boolean isPhotoPollRequest(final Uri request) {
		return isValidRequest(request, PHOTO_POLL);
	}

	private long getPhotoPollId(Uri url) {
		// Throws NumberFormatException when the sanitized text is not a number, and
		// resolveValidDeepLink catches it.
		return Long.parseLong(UrlUtilities.sanitizeNumber(url.getPathSegments()
				.get(0)));
	}

	private boolean isUserRequest(final Uri request) {
		return isValidRequest(request, USER);
	}

	private String getRequestedUserId(final Uri request) {
		// Returned as is, with no sanitizing, unlike the answer and photo poll ids.
		return request.getPathSegments()
				.get(0);
	}

	private boolean isThreadRequest(final Uri request) {
		return isValidRequest(request, THREAD);
	}

	private String getRequestedThreadId(final Uri request) {
		return request.getPathSegments()
				.get(0);
	}

	private boolean shouldOpenMoodPopup(final Uri request) {
		// True only for exactly two segments whose second equals "mood"; the first segment is not
		// checked here.
		return request.getPathSegments()
				.size() == 2 && MOOD.equals(request.getPathSegments()
				.get(1));
	}

	private boolean shouldOpenSharePopup(final Uri request) {
		return request.getPathSegments()
				.size() == 2 && SHARE.equals(request.getPathSegments()
				.get(1));
	}

	private boolean shouldOpenWalletTab(final Uri request) {
		return request.getPathSegments()
				.size() == 2 && WALLET.equals(request.getPathSegments()
				.get(1));
	}

	private int getProfileAction(final Uri request) {
		if (shouldOpenSharePopup(request)) {
			return 2;
		} else if (shouldOpenMoodPopup(request)) {
			return 1;
		} else if (shouldOpenWalletTab(request)) {
			return 3;
		}

		return 0;
	}
}
