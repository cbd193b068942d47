/*
 * Lets the user find people to follow, either by typing a name (three or more characters start a
 * delayed search) or by listing Facebook or Twitter friends, all feeding one SearchLoader and
 * FriendsSearchAdapter behind a list with a header and a loading footer. The private State enum
 * records which screen is shown; each load*Screen method sets the loader's API call, base
 * parameters and view visibility for that screen, and onBackPressed steps back toward the main
 * screen. Responses reach dataReceived, which passes most of them to the loader. During "follow
 * all" on Facebook or Twitter results, it instead pages through them itself and then sends one
 * FriendsUpdateRequest. If sharing settings are missing they are fetched first, and a launch with
 * the facebook extra opens Facebook results once they are known.
 */
package com.evverel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.adapter.FriendsSearchAdapter;
import com.evverel.backend.APIRequest;
import com.evverel.backend.Parameter;
import com.evverel.backend.protocol.ExternalService;
import com.evverel.backend.protocol.ExternalServiceRequest;
import com.evverel.backend.protocol.FriendsUpdateRequest;
import com.evverel.backend.protocol.SharingSettingsRequest;
import com.evverel.backend.stats.StatsType;
import com.evverel.config.APICall;
import com.evverel.lib.AnalyticsUtil;
import com.evverel.lib.BasicListLoader;
import com.evverel.lib.Facebook;
import com.evverel.lib.Logger;
import com.evverel.lib.customfonts.RobotoTextView;
import com.evverel.lib.model.UserDetails;
import com.evverel.loader.SearchLoader;
import com.evverel.utils.AppConstants;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.facebook.SessionState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsSearchActivity extends NotificationBarBaseActivity implements Session.StatusCallback, TextWatcher,
		AdapterView.OnItemClickListener {

	private static final String TAG = "FriendsSearch";

	/**
	 * Boolean intent extra; when true the Facebook layout is used, the notifications bar is
	 * hidden, Facebook results open automatically and back does not leave them.
	 */
	public static final String FACEBOOK_EXTRA = "facebook";

	/**
	 * Response keys: the user array, the full result count read during follow-all paging, and a
	 * key whose presence in a FRIENDS_PUT reply means the follow update was applied.
	 */
	private static final String USERS = "users";
	private static final String TOTAL = "total";
	private static final String FOLLOWINGS = "followships";

	private State state = State.MAIN_SEARCH_SCREEN;

	private PullToRefreshListView pullToRefreshListView;

	private View searchBox;
	private EditText searchEditText;
	private View searchIcon;
	private View clearEditText;

	/**
	 * Mirrors the edit text and is sent as the "name" parameter of regular searches.
	 */
	private String lastSearchQuery = "";
	private View selectionView;
	private View searchResultsDescriptionView;
	private TextView searchResultsDescription;
	private View searchResultsCountView;
	private TextView searchResultsCount;

	private SearchLoader mSearchLoader;
	private FriendsSearchAdapter mSearchAdapter;
	/**
	 * Debounce timer, replaced on each qualifying keystroke so only the last one within TIME_DELAY
	 * triggers a search.
	 */
	private CountDownTimer mCountDownTimer;

	/**
	 * Milliseconds after the last keystroke before a name search runs.
	 */
	private static final int TIME_DELAY = 700;

	/**
	 * Step added to mCurrentOffset for each page requested during follow-all.
	 */
	private static final int DEFAULT_OFFSET = 25;

	/**
	 * Follow-all paging state: next offset, whether every page has arrived, whether a follow-all
	 * is running, and the users gathered so far.
	 */
	private int mCurrentOffset = 0;
	private boolean mIsEnoughLoading = false;
	private boolean mShouldFollowAll = false;
	private List<UserDetails> mPeopleContainer = new ArrayList<UserDetails>();

	@Override
	protected int getLayoutResourceId() {
		return isExtraFacebook() ? R.layout.friends_search_facebook : R.layout.friends_search;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);

		// header views
		ListView listView = pullToRefreshListView.getRefreshableView();
		// Inflated against the list so layout params apply, but not attached; addHeaderView
		// attaches it as non-selectable so taps on it never reach onItemClick.
		View headerViews = inflater.inflate(R.layout.friends_search_list_headers, listView, false);
		applyHeaderViewValues(headerViews);
		headerViews.setOnClickListener(null);
		listView.addHeaderView(headerViews, null, false);

		searchBox = headerViews.findViewById(R.id.search_box_layout);
		searchEditText = (EditText) searchBox.findViewById(R.id.search_edit_text);
		searchIcon = searchBox.findViewById(R.id.search_icon);
		clearEditText = searchBox.findViewById(R.id.clear_edit_text);
		selectionView = headerViews.findViewById(R.id.search_selection_layout);

		searchResultsDescriptionView = headerViews.findViewById(R.id.search_results_description_layout);
		searchResultsDescription = (TextView) searchResultsDescriptionView.findViewById(R.id.search_results_description);
		searchResultsCountView = headerViews.findViewById(R.id.search_results_count_layout);
		searchResultsCount = (TextView) searchResultsCountView.findViewById(R.id.count);

		// footer views
		View footerViews = inflater.inflate(R.layout.list_item_loading_indicator, null, false);
		// Header and footer are added before setAdapter, which older Android versions require.
		listView.addFooterView(footerViews);

		// set results adapter
		mSearchAdapter = new FriendsSearchAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(mSearchAdapter);

		// init and set loader
		mSearchLoader = new SearchLoader(this, mSearchAdapter, APICall.SEARCH, new BasicListLoader.ItemBuilder<UserDetails>() {
			// A row that fails to parse becomes a UserDetails built from an empty string instead
			// of being dropped, so positions still match the response.
			public UserDetails createItem(JSONObject json) {
				UserDetails data;
				try {
					data = new UserDetails(json);
				} catch (JSONException e) {
					data = new UserDetails("");
				}
				return data;
			}
		});

		// State is still MAIN_SEARCH_SCREEN here, so the loader starts disabled and
		// pull-to-refresh is off until a search or service button is used.
		loadCurrentState();
		mSearchLoader.setPullToRefreshListView(pullToRefreshListView);
		// The loader serves both as scroll listener, fetching more near the end, and as
		// pull-to-refresh listener.
		listView.setOnScrollListener(mSearchLoader);
		pullToRefreshListView.setOnRefreshListener(mSearchLoader);
		mSearchLoader.setLoadingIndicator(footerViews.findViewById(R.id.loading_indicator));

		searchEditText.addTextChangedListener(this);

		// Fetching settings
		if (getSharingSettings() == null) {
			enqueue(new SharingSettingsRequest());
			showProgressDialog();
		} else if (isExtraFacebook()) {
			onFacebookFriendsClick(null);
		}

	}

	private void applyHeaderViewValues(View headerViews) {
		RobotoTextView fbTextView = (RobotoTextView) headerViews.findViewById(R.id.searchFriendsFacebookDescription);
		RobotoTextView tTextView = (RobotoTextView) headerViews.findViewById(R.id.searchFriendsTwitterDescription);

		// Fills one shared format string with each service's name.
		fbTextView.setText(String.format(getString(R.string.search_s_find_friends_via),
				getString(R.string.settings_services_s_facebook)));

		tTextView.setText(String.format(getString(R.string.search_s_find_friends_via),
				getString(R.string.settings_services_s_twitter)));

	}

	@Override
	protected boolean useNotificationsBar() {
		return !isExtraFacebook();
	}

	private boolean isExtraFacebook() {
		Intent intent = getIntent();
		return intent != null && intent.getBooleanExtra(FACEBOOK_EXTRA, false);
	}

	private void loadCurrentState() {
		if (state == State.MAIN_SEARCH_SCREEN) {
			loadMainSearchScreen();

		} else if (state == State.REGULAR_SEARCH_RESULTS) {
			searchEditText.setText(lastSearchQuery);
			showClearButton();
			updateSearchQuery();
			loadRegularSearchResultsScreen();

		} else if (state == State.FACEBOOK_SEARCH_RESULTS) {
			loadFacebookSearchResultScreen();

		} else {
			loadTwitterSearchResultScreen();
		}
	}

	/**
	 * Returns true, after showing msgId and backing out of the results screen, only when the
	 * service reported zero friends and nothing is listed; for example count 0 with five rows
	 * already shown returns false and results are handled normally.
	 */
	private boolean parseEmptyExternalSearchResult(int count, int msgId) {
		if (count == 0 && mSearchAdapter.isEmpty()) {
			hideProgressDialog();
			displayMessage(msgId);
			onBackPressed();
			return true;
		}

		return false;
	}

	@Override
	public void dataReceived(APIRequest request, JSONObject data) throws JSONException {
		// The base class sees every response before the per-call handling below.
		super.dataReceived(request, data);

		switch (request.apiCall) {
		case SETTINGS_SHARING_GET:
			hideProgressDialog();
			if (isExtraFacebook()) {
				onFacebookFriendsClick(null);
			}
			break;
		case CONNECT_EXT:
			// A newly connected external service changes the sharing settings, so they are fetched
			// again.
			enqueue(new SharingSettingsRequest());
			break;
		case FRIENDS_PUT:
			if (data.has(FOLLOWINGS)) {
				handleFollowings();
			}
			break;
		case SEARCH_FACEBOOK:
			if (data.has("count")) {
				if (parseEmptyExternalSearchResult(data.getInt("count"), R.string.search_s_no_facebook_friends)) {
					return;
				}

				// Shown as, for example, "(12)"; Twitter's count is only written while the Twitter
				// screen is active.
				setSearchResultsCount("(" + data.getInt("count") + ")");
			}
			handleSocialSearchRequest(request, data);
			break;
		case SEARCH_TWITTER:
			if (data.has("count")) {
				if (parseEmptyExternalSearchResult(data.getInt("count"), R.string.search_s_no_twitter_friends)) {
					return;
				}

				if (state == State.TWITTER_SEARCH_RESULTS) {
					setSearchResultsCount("(" + data.getInt("count") + ")");
				}
			}
			handleSocialSearchRequest(request, data);
			break;
		default:
			mSearchLoader.handleData(request, data);
			break;
		}
	}

	/**
	 * While a follow-all is gathering pages, responses are collected here rather than shown page
	 * by page.
	 */
	private void handleSocialSearchRequest(APIRequest request, JSONObject data) throws JSONException {
		if (!mIsEnoughLoading && mShouldFollowAll) {
			handleSearchResponse(data);
		} else {
			mSearchLoader.handleData(request, data);
		}
	}

	private void handleSearchResponse(JSONObject data) throws JSONException {
		// Each page is added to the container; paging continues while the reported total exceeds
		// the offset just requested, otherwise everyone gathered is followed at once and shown.
		int count = getUserCountFromData(data);
		mPeopleContainer.addAll(parseUsersFromJsonResponse(data));

		if (count > mCurrentOffset) {
			loadMoreUsersInBackground();
		} else {
			mIsEnoughLoading = true;
			enqueueFollowingAction(mPeopleContainer);
			mSearchAdapter.setItems(mPeopleContainer);
			hideProgressDialog();
		}
	}

	/**
	 * Prefers the "total" field, falls back to the size of the returned array, and gives 0 when
	 * neither is present.
	 */
	private int getUserCountFromData(JSONObject data) throws JSONException {
		int count = 0;
		if (data.has(TOTAL)) {
			count = data.getInt(TOTAL);
		} else if (data.has(USERS)) {
			count = data.getJSONArray(USERS).length();
		}

		return count;
	}

	private void handleFollowings() {
		hideProgressDialog();
		// Reloads the list and marks every listed user as followed in the adapter.
		mSearchLoader.refresh();
		mSearchAdapter.doFollowAll();
	}

	@Override
	public void errorReceived(APIRequest request, String msg) {
		switch (request.apiCall) {
		case SEARCH_FACEBOOK:
			// An expired Facebook token on a Facebook search resets the session and reauthorizes,
			// skipping the loader's error handling; call() resumes once the session opens.
			if ("invalid_service_token".equals(msg)) {
				ExternalService eService = ExternalServiceRequest.getService(request);
				if (eService == ExternalService.FACEBOOK) {
					Facebook.reset(this);
					Facebook.authorize(this, this);
					return;
				}
			}
			break;
		default:
			super.errorReceived(request, msg);
			break;
		}
		// Any call failing with permission_denied, Facebook or not, starts Facebook
		// reauthorization.
		if ("permission_denied".equals(msg)) {
			Facebook.reset(this);
			Facebook.authorize(this, this);
		}
		mSearchLoader.handleError(request, msg);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLocale(this);
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		Logger.d(TAG, "facebook callback : " + session);
		if (exception != null) {
			Crashlytics.logException(exception);
		}

		// Only an opened session is connected to the backend; exceptions are logged whatever the
		// state.
		if (state == SessionState.OPENED) {
			Facebook.connect(FriendsSearchActivity.this, FriendsSearchActivity.this);
		}
	}

	private void loadMainSearchScreen() {
		// Disabling the loader stops scrolling from fetching pages while the service buttons are
		// shown.
		mSearchLoader.disable();
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		selectionView.setVisibility(View.VISIBLE);
		searchBox.setVisibility(View.VISIBLE);
		searchResultsCountView.setVisibility(View.GONE);
		searchResultsDescriptionView.setVisibility(View.GONE);
		showFollowAll(false);
		state = State.MAIN_SEARCH_SCREEN;
	}

	private void loadRegularSearchResultsScreen() {
		state = State.REGULAR_SEARCH_RESULTS;
		mSearchLoader.setApiCall(APICall.SEARCH);
		mSearchLoader.enable();
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		selectionView.setVisibility(View.GONE);
		searchBox.setVisibility(View.VISIBLE);
		// The count stays blank until the first results arrive.
		setSearchResultsCount("");
		searchResultsCountView.setVisibility(View.VISIBLE);
		searchResultsDescriptionView.setVisibility(View.GONE);
		showFollowAll(false);
	}

	public void setSearchResultsCount(String title) {
		searchResultsCount.setText(title);
	}

	/**
	 * Layouts with a top-bar middle area swap it with a top follow-all button; other layouts
	 * toggle a standalone button. INVISIBLE keeps the space reserved.
	 */
	private void showFollowAll(boolean show) {
		View topBarButtons = findViewById(R.id.top_bar_middle_area);
		if (topBarButtons != null) {
			topBarButtons.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
			findViewById(R.id.follow_all_top_button).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		} else {
			findViewById(R.id.search_friends_follow_all).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void loadFacebookSearchResultScreen() {
		state = State.FACEBOOK_SEARCH_RESULTS;
		mSearchLoader.setApiCall(APICall.SEARCH_FACEBOOK);

		List<Parameter> params = new ArrayList<Parameter>();
		// Replaces the base parameters with the Facebook token and an empty name, dropping any
		// typed query.
		ExternalServiceRequest.set(params, ExternalService.FACEBOOK, Facebook.getInstance().getAccessToken());
		params.add(new Parameter("name", ""));

		mSearchLoader.setBaseRequestParameters(params);
		loadSocialSearchResultsScreen();
	}

	private void loadTwitterSearchResultScreen() {
		state = State.TWITTER_SEARCH_RESULTS;
		mSearchLoader.setBaseRequestParameters(null);
		mSearchLoader.setApiCall(APICall.SEARCH_TWITTER);
		loadSocialSearchResultsScreen();
	}

	/**
	 * Hides the search box and service buttons; the count and description views keep their current
	 * visibility.
	 */
	private void loadSocialSearchResultsScreen() {
		mSearchLoader.enable();
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		selectionView.setVisibility(View.GONE);
		searchBox.setVisibility(View.GONE);
	}

	private void showClearButton() {
		searchIcon.setVisibility(View.GONE);
		clearEditText.setVisibility(View.VISIBLE);
	}

	private void hideClearButton() {
		searchIcon.setVisibility(View.VISIBLE);
		clearEditText.setVisibility(View.GONE);
	}

	/**
	 * Emptying the field fires onTextChanged, which returns to the main screen.
	 */
	public void clearEditText(View view) {
		if (searchEditText != null) {
			searchEditText.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than s; under three characters the main screen is shown,
		// otherwise the regular results screen with a delayed search. Typing "ann" then "anna"
		// within 700 ms searches only "anna".
		lastSearchQuery = searchEditText.getText().toString();
		int searchQueryLength = lastSearchQuery.length();
		if (searchQueryLength < 3) {
			if (searchQueryLength == 0) {
				hideClearButton();
			} else {
				showClearButton();
			}
			if (state != State.MAIN_SEARCH_SCREEN) {
				loadMainSearchScreen();
			}

			updateSearchQuery();
		} else {
			if (state != State.REGULAR_SEARCH_RESULTS) {
				loadRegularSearchResultsScreen();
			}
			enqueueSearchJob(lastSearchQuery);
		}
	}

	private void enqueueSearchJob(String queryText) {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}

		// onFinish reads lastSearchQuery when it fires, so the newest text is searched; the
		// adapter is cleared so earlier results do not remain above new ones.
		mCountDownTimer = new CountDownTimer(TIME_DELAY, TIME_DELAY) {

			@Override
			public void onTick(long millisUntilFinished) {
				// do nothing
			}

			@Override
			public void onFinish() {
				updateSearchQuery();
				mSearchAdapter.clear();
				mSearchLoader.refresh();
			}
		}.start();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void updateSearchQuery() {
		// Replaces all base parameters with just the name, so any service token set before is
		// dropped.
		ArrayList<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("name", lastSearchQuery));
		mSearchLoader.setBaseRequestParameters(params);
	}

	/**
	 * Handle click event on Facebook Friends
	 */
	public void onFacebookFriendsClick(View view) {
		// The same Facebook results are logged as a signup step when reached through the extra.
		if (isExtraFacebook()) {
			logPageViewEvent(StatsType.FACEBOOK_SIGNUP_FRIENDS_FOUND);
		} else {
			logPageViewEvent(StatsType.FRIENDS_SEARCH_FACEBOOK);
		}

		// Without a connected Facebook account the user is sent to services settings instead of
		// being shown results.
		if (getSharingSettings() != null && getSharingSettings().facebookIsConnected()) {
			loadFacebookSearchResultScreen();
			mSearchLoader.refresh();
		} else {
			displayMessage(R.string.search_s_connect_with_facebook_to_find_your_friends);
			start(ServicesSettingsActivity.class);
		}
	}

	/**
	 * Handle click event on Twitter Friends
	 */
	public void onTwitterFriendsClick(View view) {
		logPageViewEvent(StatsType.FRIENDS_SEARCH_TWITTER);

		if (getSharingSettings() != null && getSharingSettings().twitterIsConnected()) {
			loadTwitterSearchResultScreen();
			mSearchLoader.refresh();
		} else {
			displayMessage(R.string.search_s_connect_with_twitter_to_find_your_friends);
			start(ServicesSettingsActivity.class);
		}
	}

	/**
	 * Handle click event on "Next" button
	 */
	public void next(View view) {
		// Clears the activity stack before going home, so back cannot return here.
		clearStack();
		goHome();
	}

	public void followAll(View view) {
		// Resets paging so each follow-all starts fresh and a finished one does not block the
		// next.
		mCurrentOffset = 0;
		mIsEnoughLoading = false;
		showProgressDialog();
		AnalyticsUtil.event_follow("all");
		mPeopleContainer = new ArrayList<UserDetails>();

		if (!mSearchAdapter.getAllUsers().isEmpty()) {
			// Users already shown in the list are seeded into the container before paging
			// continues after them.
			mPeopleContainer.addAll(mSearchAdapter.getAllUsers());
			// Offset is set one step behind the listed count, since loadMoreUsersInBackground adds
			// a step first. With 25 users listed and a total of 60: offset 0, then requests at 25,
			// 50, 75; 60 > 75 fails, so gathering stops there.
			mCurrentOffset = mPeopleContainer.size() - DEFAULT_OFFSET;
		}

		mShouldFollowAll = true;
		loadMoreUsersInBackground();
	}

	/**
	 * Results come back through dataReceived to handleSearchResponse, which calls this again until
	 * the total is covered.
	 */
	private void loadMoreUsersInBackground() {
		mCurrentOffset += DEFAULT_OFFSET;
		mSearchLoader.requestItems(mCurrentOffset);
	}

	private void enqueueFollowingAction(List<UserDetails> users) {
		enqueue(new FriendsUpdateRequest(users));
	}

	/**
	 * Helper method to parse the response and return the list of new users
	 */
	public List<UserDetails> parseUsersFromJsonResponse(JSONObject data) {
		JSONArray users = null;
		List<UserDetails> userDetailsList = new ArrayList<UserDetails>();
		try {
			users = data.getJSONArray(USERS);

			for (int i = 0; i < users.length(); i++) {
				userDetailsList.add(new UserDetails(users.getJSONObject(i)));
			}
		} catch (JSONException e) {
			Logger.d(TAG, "Error parsing users from response", e);
		}

		return userDetailsList;
	}

	/**
	 * Shows the network's friend-count sentence; follow-all is offered only when at least one
	 * friend was found.
	 */
	public void updateViews(int total, AppConstants.SocialNetwork flag) {
		String description = getDescriptionByFlag(flag, total);
		searchResultsDescription.setText(description);
		searchResultsDescriptionView.setVisibility(View.VISIBLE);
		if (total > 0) {
			showFollowAll(true);
		}
		hideProgressDialog();
	}

	/**
	 * The plural string gets total as both quantity and format argument; other networks yield an
	 * empty description, and the Facebook case also logs a page view.
	 */
	private String getDescriptionByFlag(AppConstants.SocialNetwork flag, int total) {
		String str = "";

		switch (flag) {
		case FACEBOOK:
			logPageViewEvent(StatsType.FACEBOOK_SIGNUP_FRIENDS_FOUND);
			str = getResources().getQuantityString(R.plurals.signup_social_friends_people_from_facebook_using_evverel,
					total, total);
			break;
		case TWITTER:
			str = getResources().getQuantityString(R.plurals.signup_social_friends_people_from_twitter_using_evverel,
					total, total);
			break;
		default:
			break;
		}

		return str;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

		try {
			// getItemAtPosition accounts for the header; taps that do not yield a profile, such as
			// on the loading footer, throw and are only logged.
			openProfile((UserDetails) listView.getItemAtPosition(position));
		} catch (Exception e) {
			Logger.d(TAG, "User clicked on the loading indicator", e);
		}

	}

	@Override
	public void onBackPressed() {
		// On a results screen, back clears typed text, which already returns to the main screen
		// through onTextChanged, or loads the main screen directly. Facebook results opened
		// through the extra ignore back, and only the main screen leaves the activity.
		if (state != State.MAIN_SEARCH_SCREEN) {
			if (!(state == State.FACEBOOK_SEARCH_RESULTS && isExtraFacebook())) {
				if (searchEditText.length() == 0) {
					loadMainSearchScreen();
				} else {
					clearEditText(null);
				}
			}
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful Facebook login refetches sharing settings so the connected state is
		// updated; a failure shows the returned message.
		Facebook.onActivityResult(requestCode, resultCode, data, this, new Facebook.AuthorizationCallback() {

			@Override
			public void onSuccess(String accessToken) {
				hideProgressDialog();
				enqueue(new SharingSettingsRequest());
			}

			@Override
			public void onFailure(String message) {
				displayMessage(message);
				hideProgressDialog();
			}
		});
	}

	/**
	 * Which screen the list and header are showing; set only by the load*Screen methods.
	 */
	private static enum State {
		MAIN_SEARCH_SCREEN, REGULAR_SEARCH_RESULTS, FACEBOOK_SEARCH_RESULTS, TWITTER_SEARCH_RESULTS;
	}

}
