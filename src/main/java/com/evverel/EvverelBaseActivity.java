/*
 * Forms the shared base for the app's screens: it ties each activity's lifecycle to analytics
 * sessions, a MoPub banner, the stored locale, config refreshes and page-render statistics.
 * Backend calls go through enqueue, which stamps each APIRequest with this instance's Messenger so
 * that IncomingHandler routes the reply back into dataReceived or errorReceived on the same
 * activity. Most app state lives in the application's data object, read and written through the
 * getters and setters here, and it is shared by every activity. User details are served from a
 * cache or fetched once per uid, with the waiting callers kept in userDetailsQueue. A local CLEAR
 * broadcast finishes every live instance, which lets clearApplication reset the app and restart it
 * at the entry or update screen.
 */
package com.evverel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.ConfigRequest;
import com.evverel.backend.protocol.DeviceUnregisterRequest;
import com.evverel.backend.protocol.FriendDeleteRequest;
import com.evverel.backend.protocol.FriendsUpdateRequest;
import com.evverel.backend.protocol.MyProfileRequest;
import com.evverel.backend.protocol.PoliciesMarkReadRequest;
import com.evverel.backend.protocol.UserDetailsRequest;
import com.evverel.advertisements.AdManager;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.backend.stats.StatsType;
import com.evverel.config.APICall;
import com.evverel.activity.EvverelActivity;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.dialog.ApplicationUpdateActivity;
import com.evverel.core.initialization.Initializer;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.dialog.PolicyUpdateDialog;
import com.evverel.lib.AnalyticsUtil;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.log.Logger;
import com.evverel.lib.StringUtils;
import com.evverel.util.datetime.TimeFormatter;
import com.evverel.lib.model.Ad;
import com.evverel.lib.model.MessengerPayload;
import com.evverel.lib.model.Perk;
import com.evverel.lib.model.Question;
import com.evverel.lib.model.Reply;
import com.evverel.lib.model.SharingSettings;
import com.evverel.lib.model.UserDetails;
import com.evverel.features.profile.ProfileActivity;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.wall.WallItem;
import com.evverel.model.domain.profile.Gift;
import com.evverel.storage.prefs.LocalStorage;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.quantcast.measurement.service.QuantcastClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Subclasses inherit the lifecycle wiring; anything they do after calling super.onCreate sees
 * storage, the locale and the registered clear receiver already set up.
 */
public abstract class EvverelBaseActivity extends FragmentActivity implements MoPubView.BannerAdListener, PolicyUpdateDialog.OnPolicyAgreementCallback {
	/**
	 * Pending PAGE_RENDER event opened in onCreate and finished in onStart unless
	 * needsCallsForPageRender is set; when it is null, onRestart logs an instant page view
	 * instead.
	 */
	protected StatisticEvent statCtx;
	/**
	 * At most one open CPI impression event; a non-null value means tracking is in progress and
	 * blocks another begin.
	 */
	protected StatisticEvent cpiStatCtx;

	/**
	 * Static, so it is shared by every activity in the process: the stored locale is read from
	 * preferences only by the first activity created after process start.
	 */
	protected static boolean appSettingsInitialised = false;
	/**
	 * Null until updateLocaleSetting parses a locale name; while null, updateLocale does nothing
	 * and the device locale stays in effect.
	 */
	public static Locale locale;

	/**
	 * One outstanding user-details request, keyed by lowercase uid, gathering every receiver that
	 * asked for that uid before the reply arrived so that only one request is sent.
	 */
	private static class UserDetailsQueueElement {
		final String uid;
		final List<UserDetailsReceiver> receivers = new ArrayList<UserDetailsReceiver>(1);

		public UserDetailsQueueElement(String uid, UserDetailsReceiver userDetailsReceiver) {
			this.uid = uid;
			receivers.add(userDetailsReceiver);
		}

		/**
		 * Receivers are called in the order they were added.
		 */
		public void detailsReceived(UserDetails userDetails) {
			for (UserDetailsReceiver receiver : receivers) {
				receiver.userDetailsReceived(userDetails);
			}
		}
	}

	/**
	 * Static nested class with an explicit activity reference; after invalidate, which onDestroy
	 * calls, every message is ignored so a late reply never reaches a destroyed activity.
	 */
	static class IncomingHandler extends Handler {
		final EvverelBaseActivity activity;
		boolean isValid = true;

		IncomingHandler(EvverelBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (isValid) {
				switch (msg.what) {
					// A JSONException from dataReceived is only printed here; dataReceived has
					// already closed the request's statistics event before rethrowing.
					case 0: // response data
						MessengerPayload p = (MessengerPayload) msg.obj;
						try {
							activity.dataReceived(p.apiRequest, p.json);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
						break;
					// Error replies carry the backend error code string instead of JSON.
					case 1: // response error
						MessengerPayload p2 = (MessengerPayload) msg.obj;
						activity.errorReceived(p2.apiRequest, p2.error);
						break;
					default:
						super.handleMessage(msg);
				}
			}
		}

		public void invalidate() {
			isValid = false;
		}
	}

	/**
	 * May be called synchronously from inside getUserDetails on a cache hit, and a second time
	 * later when a forced refresh completes.
	 */
	public interface UserDetailsReceiver {
		void userDetailsReceived(UserDetails userDetails);
	}

	private static final String TAG = "EvverelBaseActivity";

	/**
	 * Sent through LocalBroadcastManager; every instance registers clearStackReceiver for this
	 * action in onCreate, so one broadcast finishes them all.
	 */
	private static final Intent CLEAR_INTENT = new Intent("com.evverel.CLEAR");

	private static final IntentFilter CLEAR_INTENT_FILTER = new IntentFilter(CLEAR_INTENT.getAction());

	/**
	 * Private preferences file opened in onCreate; it holds uid, credentialsok, selectedLocale,
	 * random, signupDate and the sharing flags, so methods that use it must run after onCreate.
	 */
	protected SharedPreferences storage;

	protected Dialog splashDialog;

	/**
	 * Non-null only while the maintenance screen is shown; showMaintenanceScreen returns early
	 * when it is set, and any successful reply dismisses it.
	 */
	private Dialog maintenanceDialog;

	protected Dialog failDialog;

	protected ProgressDialog progressDialog;

	protected boolean firstTimeInitDone = false;

	/**
	 * The handler is built during field initialisation, which for an activity happens on the main
	 * thread, so replies are handled there.
	 */
	private final IncomingHandler incomingHandler = new IncomingHandler(this);

	/**
	 * Attached to every request passed through enqueue, so replies come back to this instance
	 * rather than to the activity that is currently in front.
	 */
	private final Messenger messenger = new Messenger(incomingHandler);

	/**
	 * FIFO of pending uids in request order; handleUserDetailsData consumes it from the front.
	 */
	private final LinkedList<UserDetailsQueueElement> userDetailsQueue = new LinkedList<UserDetailsQueueElement>();

	protected boolean facebookNeedsPublishPermission = false;
	protected SlidingMenu slidingMenu;
	/**
	 * Set when openProfile starts another activity; onStop then snaps the sliding menu back to its
	 * content without animation and clears the flag.
	 */
	private boolean closeMenu = false;
	/**
	 * Subclasses set this to keep statCtx open past onStart and finish the render event themselves
	 * once their data is shown.
	 */
	protected boolean needsCallsForPageRender = false;

	protected MoPubView moPubView;
	/**
	 * When false, initMopub only hides the banner and never loads it.
	 */
	protected boolean mopubEnabled = true;
	protected final int mopubViewId = R.id.mopub_adview;
	/**
	 * -1 means never refreshed; refreshConfig uses it to allow at most one ConfigRequest per 10
	 * minutes.
	 */
	private long configLastRefreshed = -1;
	/**
	 * Guards against stacking policy dialogs; it is cleared only in onAccept.
	 */
	protected boolean policiesPopupShowing;

	/**
	 * Called from onCreate, onStart, onResume, onRestart and onConfigurationChanged, so it has to
	 * be repeatable: an ad loads only while the view has no ad unit id yet, so later calls do not
	 * reload it.
	 */
	protected void initMopub() {
		if (!mopubEnabled) {
			hideMopub();
		} else {
			// If ads are disabled for this user, moPubView is not looked up here, so the later
			// hide, show and destroy calls act only on a view found earlier.
			if (adsEnabled("mopub")) {
				moPubView = (MoPubView) findViewById(R.id.mopub_adview);
				if (moPubView != null) {
					if (StringUtils.isEmpty(moPubView.getAdUnitId())) {
						// Loading is skipped in landscape; a later rotation to portrait calls this
						// again and the ad unit is set and loaded then.
						if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
							moPubView.setAdUnitId(AppConfiguration.instance().getBannerAdUnitMain());
							moPubView.loadAd();
						}
					}
				}
			}
		}
	}

	protected void hideMopub() {
		if (moPubView != null) {
			moPubView.setVisibility(View.GONE);
		}
	}

	protected void showMopub() {
		if (moPubView != null) {
			moPubView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * initMopub runs first so that a banner never loaded in landscape gets its ad unit on the turn
	 * to portrait; any orientation other than landscape or portrait leaves visibility unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initMopub();
		if (moPubView != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				moPubView.setVisibility(View.GONE);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				moPubView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The render event is opened before any setup so its duration covers the whole creation of
		// the screen.
		statCtx = StatisticsManager.instance().createUnfinishedEvent(StatisticEventType.PAGE_RENDER, getClass().getSimpleName());
		// Window features must be requested before any content view is set, which subclasses do
		// after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Removing the default title bar

		// Must be assigned before initialiseApplicationSettings, which reads selectedLocale from
		// it.
		storage = getSharedPreferences("evverel_data", Context.MODE_PRIVATE);

		if (!appSettingsInitialised) {
			initialiseApplicationSettings();
		}

		/** Register to receive clear stack intent */
		LocalBroadcastManager.getInstance(this).registerReceiver(clearStackReceiver, CLEAR_INTENT_FILTER);
		updateLocale(this);

		// Config is fetched here only when it was never loaded; later refreshes go through
		// refreshConfig.
		if (!AppConfiguration.instance().isInitialised()) {
			enqueue(new ConfigRequest());
		}
		initRandoms();

		try {
			// Class.forName loads AsyncTask and runs its static initialisers on this thread.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// If the subclass has not set its content view yet, findViewById returns null here and the
		// listener is attached later in onStart instead.
		initMopub();

		if (moPubView != null) {
			moPubView.setBannerAdListener(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Logs a page view only when the render event from onCreate is already gone, so returning
		// to a stopped activity still counts as a view.
		logStatisticsPossibleRestart(determineStatsType());
		initMopub();
		refreshConfig();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Each analytics session started here is ended in onStop.
		EasyTracker.getInstance(this).activityStart(this); // Google Analytics
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.setCaptureUncaughtExceptions(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		QuantcastClient.activityStart(this, "YOUR_QUANTCAST_API_KEY", null, null);
		// Runs on every start so the ad reset deadlines are checked each time a screen becomes
		// visible.
		updateAdStatusIfRequired();

		// Render timing ends here unless the subclass has asked to finish it itself.
		if (!needsCallsForPageRender && statCtx != null) {
			StatisticsManager.instance().finishWaitingEvent(statCtx);
			statCtx = null;
		}

		initMopub();

		if (moPubView != null) {
			moPubView.setBannerAdListener(this);
		}

		maybeStartCpiTracking();
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); // Google Analytics
		FlurryAgent.onEndSession(this);
		// Menu closing is deferred to onStop so the menu does not visibly snap shut while the next
		// activity is opening.
		if (closeMenu) {
			if (slidingMenu != null) {
				slidingMenu.showContent(false);
			}

			closeMenu = false;
		}
		// Also called from onPause and onDestroy; endCpiAdTracking does nothing when no event is
		// open, so repeated calls are harmless.
		endAllCpiAdTrackings();

		QuantcastClient.activityStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (moPubView != null) {
			// Cleanup the BannerView
			moPubView.destroy();
		}

		// Each cleanup step has its own try block, so a failing dialog dismissal cannot stop the
		// handler being invalidated or the receiver being unregistered.
		try {
			removeSplashScreen();
			removeFailureScreen();
			if (maintenanceDialog != null) {
				maintenanceDialog.dismiss();
				maintenanceDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			incomingHandler.invalidate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(clearStackReceiver);
		} catch (IllegalArgumentException e) {
			Logger.d(TAG, "Illegal argument exception", e);
		}

		endAllCpiAdTrackings();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reapplies the static locale each time the activity comes to the front, so a locale
		// chosen on another screen takes effect here too.
		updateLocale(this);
		initMopub();
		maybeStartCpiTracking();
	}

	/**
	 * Sets both the JVM default locale and the given context's resources; it does nothing while
	 * locale is null.
	 */
	static void updateLocale(Context c) {
		if (locale != null) {
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses the splash but keeps the reference, so removeSplashScreenDelayed still treats
		// a splash as present.
		removeSplashScreen();
		endAllCpiAdTrackings();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();
		// Only the settings item is handled here; every other id goes to the framework or a
		// subclass.
		if (id == R.id.settings_menu) {
			start(SettingsActivity.class);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public EvverelApplication getEvverelApplication() {
		return (EvverelApplication) getApplicationContext();
	}

	public void enqueue(APIRequest apiRequest) {
		// The application owns the request queue; this messenger is how the reply finds its way
		// back to this activity.
		apiRequest.messenger = messenger;
		getEvverelApplication().enqueue(apiRequest);
	}

	/**
	 * The splash cannot be cancelled; failures such as a window that is already gone are printed
	 * and ignored.
	 */
	protected void showSplashScreen() {
		try {
			splashDialog = new Dialog(this, R.style.Splash);
			splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			splashDialog.setContentView(R.layout.splash_screen);
			splashDialog.setCancelable(false);
			splashDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void showSystemFailureScreen() {
		// Back on the failure screen finishes the whole activity rather than just closing the
		// dialog.
		failDialog = new Dialog(this, R.style.Splash) {
			@Override
			public void onBackPressed() {
				finish();
			}
		};
		failDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		failDialog.setContentView(R.layout.system_failure_screen);

		View mainLayout = failDialog.findViewById(R.id.main_layout);
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap retries by requesting the profile only when a network is available;
				// otherwise a message is shown and the screen stays.
				if (isNetworkConnectionAvailable()) {
					enqueue(new MyProfileRequest());
					removeSplashScreen();
					removeFailureScreen();
				} else {
					displayMessage(R.string.errors_network_error);
				}
			}
		});
		failDialog.show();
	}

	protected void removeFailureScreen() {
		if (failDialog != null) {
			failDialog.dismiss();
			failDialog = null;
		}
	}

	/**
	 * A page view is logged on every call, even when the dialog is already showing, but only one
	 * dialog is ever created.
	 */
	protected void showMaintenanceScreen() {
		logPageViewEvent(StatsType.SYSTEM_FAILURE);
		if (maintenanceDialog != null) {
			return;
		}

		maintenanceDialog = new Dialog(EvverelBaseActivity.this, R.style.Splash) {
			@Override
			public void onBackPressed() {
			}

			@Override
			public boolean onTouchEvent(android.view.MotionEvent event) {
				boolean result = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ImageView reloadIcon = (ImageView) maintenanceDialog.findViewById(R.id.maintenance_reload);
					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_centre);
					reloadIcon.startAnimation(rotateAnimation);
					enqueue(new ConfigRequest());
					result = true;
				}
				return result;
			};
		};
		maintenanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		maintenanceDialog.setContentView(R.layout.system_maintenance_screen);
		maintenanceDialog.setCancelable(false);
		maintenanceDialog.show();

	}

	protected void removeSplashScreen() {
		if (splashDialog != null) {
			splashDialog.dismiss();
		}
	}

	/**
	 * With a splash showing, it waits for the delay (negatives clamped to 0, so -200 becomes 0 and
	 * runs on the next loop pass), then starts the intent, dismisses the splash and finishes this
	 * activity; with no splash it starts the intent at once and this activity stays open.
	 */
	protected void removeSplashScreenDelayed(long delay, final Intent intent) {
		if (splashDialog != null) {
			final Handler handler = new Handler();
			if (delay < 0L) {
				delay = 0L;
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(intent);
					removeSplashScreen();
					finish();
				}
			}, delay);
		} else {
			startActivity(intent);
		}
	}

	public void showProgressDialog() {
		showProgressDialog(null);
	}

	/**
	 * Posted to the UI thread so background code can call it; when a dialog is already showing,
	 * nothing new is created, so duplicate calls show a single dialog.
	 */
	protected void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog == null || !progressDialog.isShowing()) {
						progressDialog = new ProgressDialog(EvverelBaseActivity.this);
						progressDialog.setMessage(getString(R.string.login_loading_please_wait));
						// Cancel behaviour is changed only when a listener is supplied; otherwise
						// the dialog keeps its defaults.
						if (onCancelListener != null) {
							progressDialog.setCancelable(true);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setOnCancelListener(onCancelListener);
						}
						progressDialog.show();
					}
				}
			});
		} catch (Exception e) {
			Logger.d(TAG, "User is already moving away form this activity", e);
		}
	}

	/**
	 * Uses cancel, so any cancel listener given to showProgressDialog also fires when the dialog
	 * is hidden this way.
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	protected void showErrorDialog(String message) {
		try {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.error, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout);
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			TextView tv = (TextView) layout.findViewById(R.id.errorText);
			tv.setText(message);
			builder.show();
		} catch (WindowManager.BadTokenException e) {
			Logger.d(TAG, "Bad token exception", e);
		}
	}

	/**
	 * Looks up a string resource named "errors_" plus the code, e.g. "session_expired" maps to
	 * errors_session_expired; when getIdentifier returns 0 the raw code is returned unchanged.
	 */
	public String translateError(String error) {
		String toR = error;
		int l10nId = getResources().getIdentifier("errors_" + error, "string", getPackageName());
		if (l10nId != 0) {
			try {
				toR = getString(l10nId);
			} catch (Resources.NotFoundException e) {
				Logger.d(TAG, "Resource not found", e);
			}
		}
		return toR;
	}

	/**
	 * Order matters: the progress dialog is hidden first, three codes get fixed messages, and
	 * every other code is shown translated (invalid_service_token is only logged) before deciding
	 * whether to reset the app.
	 */
	protected void errorReceived(APIRequest apiRequest, String error) {
		Logger.e(TAG, "error response @ " + apiRequest.apiCall + " : " + error);
		hideProgressDialog();
		if ("system_maintenance".equals(error)) {
			showMaintenanceScreen();
		} else if ("existing_login".equals(error)) {
			displayMessage(R.string.errors_already_taken);
		} else if ("existing_email".equals(error)) {
			displayMessage(R.string.signup_email_taken);
		} else {
			if (error.equals("invalid_service_token")) {
				Logger.e(TAG, translateError(error));
			} else {
				displayMessage(translateError(error));
			}
			// Session and permission errors send the user back to the entry screen, version errors
			// open the update screen, and a failed MY_DEVICE_DELETE still clears the app.
			if (error.equals("session_invalid") || error.equals("session_expired") || error.equals("invalid_request_token")
					|| error.equals("invalid_access_token") || error.equals("not_allowed")) {
				clearApplication();
			} else if (error.equals("api_version_not_supported") || error.equals("client_type_not_supported")) {
				clearApplication(true);
			} else if (apiRequest.apiCall == APICall.MY_DEVICE_DELETE) {
				hideProgressDialog();
				clearApplication();
			}
		}
	}

	public UserDetails getCurrentUser() {
		return getEvverelApplication().data.currentUser;
	}

	/**
	 * Also saves the uid to preferences with commit, which writes synchronously; ud must not be
	 * null.
	 */
	public void setCurrentUser(UserDetails ud) {
		Logger.d(TAG, "set current user : " + ud);
		getEvverelApplication().data.currentUser = ud;
		SharedPreferences.Editor editor = storage.edit();
		editor.putString("uid", ud.getUid());
		editor.commit();
	}

	protected SharingSettings getSharingSettings() {
		// Reads and writes of this reference lock on SharingSettings.class, so they are ordered
		// with any other code that takes the same lock.
		synchronized (SharingSettings.class) {
			return getEvverelApplication().data.sharingSettings;
		}
	}

	protected void setSharingSettings(SharingSettings ss) {
		synchronized (SharingSettings.class) {
			getEvverelApplication().data.sharingSettings = ss;
		}
	}

	public void homeClick(View v) {
		// The tab index is stored in shared data before MainActivity is started; the other click
		// handlers and openMyProfile follow the same pattern with their own indices.
		getEvverelApplication().data.homeTabToOpen = 0;
		goHome();
	}

	public void friendsClick(View v) {
		getEvverelApplication().data.homeTabToOpen = 3;
		goHome();
	}

	public void profileClick(View v) {
		openMyProfile();
	}

	public void questionsClick(View v) {
		getEvverelApplication().data.homeTabToOpen = 1;
		goHome();
	}

	public void loadUser() {
		enqueue(new MyProfileRequest());
	}

	/**
	 * Created lazily and stored, so the returned list is the shared instance and changes made by a
	 * caller are seen by every activity.
	 */
	public List<Question> getQuestions() {
		if (getEvverelApplication().data.questions == null) {
			getEvverelApplication().data.questions = new ArrayList<Question>();
		}
		return getEvverelApplication().data.questions;
	}

	/**
	 * Keeps a leading "daily" question pinned first: [daily, a] plus q gives [daily, q, a], [a]
	 * plus q gives [q, a], and an empty list gives [q].
	 */
	public void addQuestionToBeginning(Question question) {
		List<Question> qs = getQuestions();
		if (qs.size() < 1 || !qs.get(0).isTypeOf("daily")) {
			qs.add(0, question);
		} else {
			qs.add(1, question);
		}
	}

	public List<UserDetails> getFriends() {
		if (getEvverelApplication().data.friends == null) {
			getEvverelApplication().data.friends = new ArrayList<UserDetails>();
		}
		return getEvverelApplication().data.friends;
	}

	public void setFriends(ArrayList<UserDetails> friends) {
		getEvverelApplication().data.friends = friends;
	}

	public void setFriendCount(int friendCount) {
		getEvverelApplication().data.friendCount = friendCount;
	}

	public Integer getFriendCount() {
		return getEvverelApplication().data.friendCount;
	}

	public void setTopRightButton(int drawable) {
		ImageView iv = (ImageView) findViewById(R.id.topBarRightAction);
		// -1 hides the button with INVISIBLE, so it still takes up its space in the top bar.
		if (drawable == -1) {
			iv.setVisibility(View.INVISIBLE);
		} else {
			iv.setImageResource(drawable);
			iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Compares the snapshot taken before a config update with the values now in effect; either key
	 * differing means the statistics schedule must be rebuilt.
	 */
	public boolean rltConfigChanged(Integer oldPercent, Integer oldInterval) {
		Integer now_percent = AppConfiguration.instance().getInt("stats.rlt.percent", "100");
		Integer now_interval = AppConfiguration.instance().getInt("stats.rlt.report_interval_min", "2");

		return !oldPercent.equals(now_percent) || !oldInterval.equals(now_interval);
	}

	/**
	 * Any successful reply means the backend is reachable again, so the maintenance screen is
	 * dismissed before the reply is processed.
	 */
	public void dataReceived(APIRequest apiRequest, JSONObject data) throws JSONException {
		Logger.d(TAG, "< " + apiRequest.apiCall);
		if (maintenanceDialog != null) {
			maintenanceDialog.dismiss();
			maintenanceDialog = null;
		}

		try {

			switch (apiRequest.apiCall) {
				case CONFIG:
					// The old values are read before update so rltConfigChanged can tell whether
					// rescheduling the statistics sender is needed.
					Integer oldRltPercent = AppConfiguration.instance().getInt("stats.rlt.percent", "100");
					Integer oldRltInt = AppConfiguration.instance().getInt("stats.rlt.report_interval_min", "2");
					AppConfiguration.instance().update(data);
					if (rltConfigChanged(oldRltPercent, oldRltInt)) {
						Logger.d(TAG, "update StatisticsManager");
						StatisticsManager.instance().cancelScheduledTask();
						StatisticsManager.instance().scheduleSendingTask();
					}
					break;
				case USERS_DETAILS: // user details
					handleUserDetailsData(data);
					break;
				case MY_PROFILE_GET:
					setCurrentUser(new UserDetails(data.getJSONObject("profile")));
					// The broadcast is sent after the current user is replaced, so receivers
					// already read the new profile.
					Intent broadcastIntent = new Intent("my-profile-request-completed");
					LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
					break;
				case MY_DEVICE_DELETE:
					hideProgressDialog();
					clearApplication();
					break;
				case SETTINGS_SHARING_GET:
					setSharingSettings(new SharingSettings(data.getJSONObject("settings")));
					break;
				case POLICIES_MARK_READ:
					// Marks the policy as accepted locally once the backend confirms the request
					// sent from onAccept.
					getCurrentUser().setAcceptedPolicy(true);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			// The request's statistics event is closed as a network error before the exception
			// goes back to IncomingHandler.
			StatisticsManager.instance().finishWaitingEvent(apiRequest.getEvent(), "network_error");
			throw e;
		}
	}

	public List<Perk> getPerks() {
		if (getEvverelApplication().data.perks == null) {
			getEvverelApplication().data.perks = new ArrayList<Perk>();
		}
		return getEvverelApplication().data.perks;
	}

	public List<Reply> getReplies() {
		if (getEvverelApplication().data.replies == null) {
			getEvverelApplication().data.replies = new ArrayList<Reply>();
		}
		return getEvverelApplication().data.replies;
	}

	protected List<Ad> getAds() {
		if (getEvverelApplication().data.ads == null) {
			getEvverelApplication().data.ads = new ArrayList<Ad>();
		}
		return getEvverelApplication().data.ads;
	}

	protected List<WallItem> getWallItems() {
		if (getEvverelApplication().data.wallItems == null) {
			getEvverelApplication().data.wallItems = new ArrayList<WallItem>();
		}
		return getEvverelApplication().data.wallItems;
	}

	/**
	 * The uid comparison ignores case: the user's own profile opens as a home tab, while any other
	 * profile opens ProfileActivity with a lowercase uid and sets the menu to close in onStop.
	 */
	public void openProfile(UserDetails ud) {
		if (ud.getUid().equalsIgnoreCase(getCurrentUser().getUid())) {
			openMyProfile();
		} else {
			Intent intent = new Intent(this, ProfileActivity.class);
			intent.putExtra("uid", ud.getUid().toLowerCase(Locale.US));
			startActivity(intent);
			closeMenu = true;
		}
	}

	protected void openMyProfile() {
		getEvverelApplication().data.homeTabToOpen = 2;
		goHome();
	}

	/** Clears only the credentials */
	protected void clearCredentials() {
		EvverelApplication.clearCredentials();
	}

	/**
	 * With a stored notification token it shows progress and asks the backend to unregister the
	 * device, leaving the reset to reply handling; without a token it resets at once.
	 */
	protected void logout() {
		Logger.d(TAG, "logout");
		AnalyticsUtil.event_logout(TAG);

		String registrationId = KoinJavaComponent.get(LocalStorage.class).getCurrentNotificationToken();
		if (!StringUtils.isEmpty(registrationId)) {
			showProgressDialog();
			enqueue(new DeviceUnregisterRequest(registrationId));
		} else {
			clearApplication();
		}
	}

	/** Clears application and start first activity. */
	private synchronized void clearApplication() {
		clearApplication(false);
	}

	/** Clears application and start first activity. */
	private synchronized void clearApplication(boolean updateRequired) {
		if (!ApplicationUpdateActivity.class.isInstance(this)) {
			Logger.d(TAG, "clear application");
			clearCredentials();
			if (!TextUtils.isEmpty(KoinJavaComponent.get(LocalStorage.class).getCurrentNotificationToken())) {
				getEvverelApplication().updateDevicePushNotifications(true, 2);
			}
			getEvverelApplication().resetData();
			setPerksCount("0");
			setQuestionCount("0");
			setAnswersCount("0");
			clearStack();
			finish();
			// NO_HISTORY together with CLEAR_TOP starts the chosen screen on top of an emptied
			// back stack.
			Intent startIntent = new Intent(this, updateRequired ? ApplicationUpdateActivity.class : EvverelActivity.class);
			startIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startIntent);
		}
	}

	/** Call finish for all activities */
	protected synchronized void clearStack() {
		// LocalBroadcastManager delivers the broadcast later on the main thread, so this instance
		// and all others finish after this method returns.
		Logger.d(TAG, "clear stack");
		LocalBroadcastManager.getInstance(this).sendBroadcast(CLEAR_INTENT);
	}

	private final BroadcastReceiver clearStackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * We try to be nice here and clear out any overlay notifications related
	 * to the number.
	 * */
	protected void setQuestionCount(String s) {
		Logger.d(TAG, "set question count : " + s);
		getEvverelApplication().data.questionsCount = s;
		if (s.equals("0")) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(3);
		}
	}

	/**
	 * Same pattern as setQuestionCount, cancelling notification id 2 when the count is "0".
	 */
	protected void setPerksCount(String s) {
		getEvverelApplication().data.perksCount = s;
		if (s.equals("0")) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(2);
		}
	}

	/**
	 * Same pattern, cancelling notification id 1 when the count is "0".
	 */
	protected void setAnswersCount(String s) {
		getEvverelApplication().data.answersCount = s;
		if (s.equals("0")) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(1);
		}
	}

	protected String getQuestionCount() {
		return getEvverelApplication().data.questionsCount;
	}

	protected String getAnswerCount() {
		return getEvverelApplication().data.answersCount;
	}

	protected String getPerksCount() {
		return getEvverelApplication().data.perksCount;
	}

	/**
	 * Fetches details of a user, either from the local cache or, if not
	 * available there, from the backend
	 *
	 * @param uid user ID to fetch details of
	 * @param userDetailsReceiver receives the user details
	 */
	public void getUserDetails(String uid, UserDetailsReceiver userDetailsReceiver) {
		getUserDetails(uid, userDetailsReceiver, false);
	}

	/**
	 * @see #getUserDetails(String, UserDetailsReceiver)
	 * @param uid user ID to fetch details of
	 * @param userDetailsReceiver receives the user details
	 */
	public void getUserDetailsAndForceRefresh(String uid, UserDetailsReceiver userDetailsReceiver) {
		getUserDetails(uid, userDetailsReceiver, true);
	}

	/**
	 * An empty uid is ignored and the receiver is never called. A cache hit is delivered
	 * synchronously and ends the call unless forceRefresh is set. Pending lookups are matched by
	 * lowercase uid, so asking for "BOB" while "bob" is pending just adds the receiver, and no
	 * second request is sent.
	 */
	private void getUserDetails(String uid, UserDetailsReceiver userDetailsReceiver, boolean forceRefresh) {
		if (!StringUtils.isEmpty(uid)) {
			UserDetails toR = null;
			String lowercaseUid = uid.toLowerCase(Locale.US);

			if ((toR = getUserDetailsFromCache(lowercaseUid)) != null) {
				userDetailsReceiver.userDetailsReceived(toR);
				if (!forceRefresh) {
					return;
				}
			}

			for (UserDetailsQueueElement p : userDetailsQueue) {
				if (p.uid.equals(lowercaseUid)) {
					p.receivers.add(userDetailsReceiver);
					return;
				}
			}
			userDetailsQueue.add(new UserDetailsQueueElement(lowercaseUid, userDetailsReceiver));

			// not found, not in queue
			enqueue(new UserDetailsRequest(uid));
		}
	}

	/**
	 * The user is cached first, then elements are taken off the front of the queue until one
	 * matches the returned uid, and only that element's receivers are called; e.g. queue [a, b]
	 * with a reply for b drops a and notifies b.
	 */
	protected void handleUserDetailsData(JSONObject data) {
		try {
			UserDetails ud = new UserDetails(data.getJSONObject("user"));
			addToCache(ud);

			if (!userDetailsQueue.isEmpty()) {
				while (true) {
					UserDetailsQueueElement p = userDetailsQueue.removeFirst();
					if (p.uid.equalsIgnoreCase(ud.getUid())) {
						p.detailsReceived(ud);
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NoSuchElementException ex) {
			ex.printStackTrace();
		}
	}

	/** Returns null if the uid is not found in the cache. */
	protected UserDetails getUserDetailsFromCache(String uid) {
		return getEvverelApplication().data.userDetailsCache.get(uid);

	}

	private void addToCache(UserDetails ud) {
		// The current user is never cached, so lookups for the user's own uid always go to the
		// backend.
		if (!isCurrentUser(ud.getUid())) {
			getEvverelApplication().data.userDetailsCache.put(ud.getUid().toLowerCase(Locale.US), ud);
		}
	}

	/**
	 * The cached entry is marked as a friend before the backend replies; the friends list itself
	 * is not changed here.
	 */
	public final void addFriend(String friendUid) {
		AnalyticsUtil.event_follow(TAG);
		enqueue(new FriendsUpdateRequest(friendUid));

		// if the user's details are cached, mark them as a friend right away
		UserDetails cached = getUserDetailsFromCache(friendUid.toLowerCase(Locale.US));
		if (cached != null) {
			cached.setFriend(true);
		}

	}

	/**
	 * Removes only the first case-insensitive match from the shared friends list and marks any
	 * cached entry as no longer a friend, both before the backend replies.
	 */
	public final void removeFriend(String friendUid) {
		AnalyticsUtil.event_unfollow(TAG);
		enqueue(new FriendDeleteRequest(friendUid));
		// removing from the friends list
		Iterator<UserDetails> iterator = getFriends().iterator();
		while (iterator.hasNext()) {
			UserDetails user = iterator.next();
			if (user.getUid().equalsIgnoreCase(friendUid)) {
				iterator.remove();
				break;
			}
		}

		// if the user's details are cached, mark them as no longer a friend right away
		UserDetails cached = getUserDetailsFromCache(friendUid.toLowerCase(Locale.US));
		if (cached != null) {
			cached.setFriend(false);
		}
	}

	/**
	 * No active network gives null and so false; a connection that is still being set up counts as
	 * available.
	 */
	protected boolean isNetworkConnectionAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null)
			return false;
		return info.isConnectedOrConnecting();
	}

	protected List<Question> getMyAnswers() {
		if (getEvverelApplication().data.myAnswers == null) {
			getEvverelApplication().data.myAnswers = new ArrayList<Question>();
		}
		return getEvverelApplication().data.myAnswers;
	}

	protected List<Question> getMyLikes() {
		if (getEvverelApplication().data.myLikes == null) {
			getEvverelApplication().data.myLikes = new ArrayList<Question>();
		}
		return getEvverelApplication().data.myLikes;
	}

	protected void initialiseApplicationSettings() {
		/** Initialise locale settings */
		String selectedLocale = storage.getString("selectedLocale", "");
		// An empty stored value keeps the device locale.
		if (!selectedLocale.equals("")) {
			updateLocaleSetting(selectedLocale);
		}

		Logger.d(TAG, "device id : " + Initializer.instance().getDeviceId());

		appSettingsInitialised = true;
	}

	/**
	 * Updates the global locale setting {@link #locale} and applies it to the
	 * resources.
	 * 
	 * @param localeToBeLoaded locale name such as "en" or "en_US"
	 */
	protected void updateLocaleSetting(String localeToBeLoaded) {
		String[] parts = localeToBeLoaded.split("_");
		if (parts.length == 1) {
			locale = new Locale(parts[0]);
		} else if (parts.length > 1) {
			locale = new Locale(parts[0], parts[1]);
		}
		TimeFormatter.updateStrings(getResources());
		Configuration conf = new Configuration();
		conf.locale = locale;
		getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
		updateLocale(this);
	}

	/**
	 * Returns the default locale's language code, e.g. "de"; the split only matters if the
	 * language contains an underscore.
	 */
	protected String getShortLocale() {
		String lang = Locale.getDefault().getLanguage();
		lang = lang.split("_")[0];
		return lang;
	}

	/**
	 * Creates a url for appropriate locale
	 * 
	 * @param urlHolder
	 *            format string with a %s placeholder for the language
	 * @return String containing Url for current locale
	 */
	protected String makeLocalizedUrl(String urlHolder) {
		// The placeholder takes the short language, e.g. "help_%s" becomes "help_de".
		return String.format(urlHolder, getShortLocale());
	}

	/**
	 * A translucent dialog that any tap on its root closes. The sender line appears only when the
	 * gift has a sender; its text is filled by getUserDetails, possibly right away from the cache,
	 * and tapping it opens the sender's profile.
	 */
	public void openGiftDialog(Gift gift){
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_gift);
		dialog.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

		final TextView name = (TextView) dialog.findViewById(R.id.name);
		if (gift.getFrom() != null) {
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openProfile(new UserDetails(gift.getFrom()));
					dialog.dismiss();
				}
			});
			getUserDetails(gift.getFrom(), new UserDetailsReceiver() {
				@Override
				public void userDetailsReceived(UserDetails user) {
					TextView name = (TextView) dialog.findViewById(R.id.name);
					name.setText(user.getFullName());
				}
			});
			name.setVisibility(View.VISIBLE);
		} else {
			name.setVisibility(View.GONE);
		}
		TextView time = (TextView) dialog.findViewById(R.id.time);
		time.setText(TimeFormatter.format(gift.getCreatedAt()));

		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		ImageUtils.loadImage(gift.getBadgeUrl(), 0, image);
		dialog.show();
	}

	@SuppressLint("ShowToast")
    protected void displayMessage(int messageResource) {
		// Nothing is shown once the activity is finishing; any exception while building the toast
		// is logged.
		if (!isFinishing()) {
			try {
				EvverelBaseActivity.display(Toast.makeText(this, messageResource, Toast.LENGTH_SHORT));
			} catch (Exception e) {
				Logger.d(TAG, "Error displaying message", e);
			}
		}
	}

	@SuppressLint("ShowToast")
	public void displayMessage(CharSequence s) {
		if (!isFinishing()) {
			try {
				EvverelBaseActivity.display(Toast.makeText(this, s, Toast.LENGTH_SHORT));
			} catch (Exception e) {
				Logger.d(TAG, "Error displaying toast", e);
			}
		}
	}

	/**
	 * Centers both the text inside the toast and the toast on screen; exceptions thrown here are
	 * caught and logged by the displayMessage callers.
	 */
	private static void display(Toast toast) {
		TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
		if (v != null) {
			v.setGravity(Gravity.CENTER);
		}
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	/**
	 * The click is logged with the ad's code before the placeholder-filled URL is opened in
	 * whatever app handles ACTION_VIEW.
	 */
	public void openCpiAd(Ad ad) {
		Logger.d("opening ad!", "..");
		logAdClickEvent(ad.getCode());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(AdManager.fillPlaceholders(ad)));
		startActivity(intent);
	}

	/**
	 * All three report flows use the same request code, so onActivityResult cannot tell them apart
	 * by that code alone.
	 */
	public void openWallReportDialog(Long answerId) {
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("blockReportType", ReportActivity.BLOCK_REPORT_TYPE.POST.name());
		intent.putExtra("aid", String.valueOf(answerId));
		startActivityForResult(intent, ReportActivity.BLOCK_REPORT_REQUEST_CODE);
	}

	public void openInboxReportDialog(Long answerId, boolean reportImmediately) {
		Intent intent;
		// Reporting immediately opens ReportActivity directly; otherwise BlockUserActivity opens
		// first with the same extras.
		if (reportImmediately) {
			intent = new Intent(this, ReportActivity.class);
			intent.putExtra("blockReportType", ReportActivity.BLOCK_REPORT_TYPE.QUESTION.name());
			intent.putExtra("qid", String.valueOf(answerId));
		} else {
			intent = new Intent(this, BlockUserActivity.class);
			intent.putExtra("blockReportType", ReportActivity.BLOCK_REPORT_TYPE.QUESTION.name());
			intent.putExtra("qid", String.valueOf(answerId));
		}
		startActivityForResult(intent, ReportActivity.BLOCK_REPORT_REQUEST_CODE);
	}

	public void openUserReportDialog(String uid) {
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("blockReportType", ReportActivity.BLOCK_REPORT_TYPE.USER.name());
		intent.putExtra("uid", uid);
		startActivityForResult(intent, ReportActivity.BLOCK_REPORT_REQUEST_CODE);
	}

	protected void storeCredentials() {
		Logger.d(TAG, "store credentials");
		SharedPreferences.Editor editor = storage.edit();
		// commit writes synchronously, so the flag is on disk before the caller continues.
		editor.putBoolean("credentialsok", true);
		editor.commit();
	}

	public void start(Class<? extends Activity> activ) {
		Logger.d(TAG, "start : " + activ + " @ " + TAG);
		startActivity(new Intent(this, activ));
	}

	protected void goHome() {
		start(MainActivity.class);
	}

	/**
	 * False when no user is loaded; otherwise the comparison ignores case.
	 */
	public boolean isCurrentUser(String uid) {
		UserDetails currentUser = getCurrentUser();
		return currentUser != null && currentUser.getUid().equalsIgnoreCase(uid);
	}

	// -------------------------------------------------------------------------
	// *												*
	// ADS
	// *												*
	// -------------------------------------------------------------------------

	protected void resetMorningAdStatus() {
		Logger.d("Resetting morning Ad status!", "..");
		Calendar setTime = new GregorianCalendar();
		setTime.set(Calendar.HOUR_OF_DAY, ((EvverelApplication) this.getApplication()).data.AD_MORNING_RESET_OCLOCK);
		setTime.set(Calendar.MINUTE, 0);
		setTime.set(Calendar.SECOND, 0);
		setTime.set(Calendar.MILLISECOND, 0);
		setTime.add(Calendar.DATE, 1);
		// -1 forces ads to be shown
		((EvverelApplication) this.getApplication()).data.lastAdTimestamp = -1L;
		((EvverelApplication) this.getApplication()).data.nextMorningAdResetTime = setTime.getTimeInMillis();
	}

	protected void resetHourlyAdStatus() {
		// Hours become seconds and then milliseconds: 3 hours gives 10800 s, i.e. 10,800,000 ms
		// after now.
		final long INTERVAL_RESET_HOURLY_ADS = TimeUnit.SECONDS.toMillis(((EvverelApplication) this.getApplication()).data.AD_RESET_INTERVAL_HOURS * 60 * 60);
		// -1 forces ads to be shown
		((EvverelApplication) this.getApplication()).data.lastAdTimestamp = -1L;
		((EvverelApplication) this.getApplication()).data.nextHourlyAdResetTime = System.currentTimeMillis() + INTERVAL_RESET_HOURLY_ADS;
	}

	/**
	 * The morning deadline takes priority and at most one reset happens per call; the hourly
	 * deadline is checked only when the morning one is set and not yet due.
	 */
	private void updateAdStatusIfRequired() {
		Long nextMorningReset = ((EvverelApplication) this.getApplication()).data.nextMorningAdResetTime;
		Long nextHourlyReset = ((EvverelApplication) this.getApplication()).data.nextHourlyAdResetTime;
		if (nextMorningReset == null) {
			// 'resetMorningAdStatus' is called on start for devices running for the first time
			resetMorningAdStatus();
		} else if (nextMorningReset != null && System.currentTimeMillis() >= nextMorningReset) {
			resetMorningAdStatus();
		} else if (nextHourlyReset == null) {
			resetHourlyAdStatus();
		} else if (nextHourlyReset != null && System.currentTimeMillis() >= nextHourlyReset) {
			resetHourlyAdStatus();
		}
	}

	// -------------------------------------------------------------------------
	// *												*
	// Statistics
	// *												*
	// -------------------------------------------------------------------------

	protected StatisticsManager getStatisticsManager() {
		return StatisticsManager.instance();
	}

	/**
	 * Instant events are recorded as already complete, unlike the pending events from
	 * startPendingEvent that must be finished later.
	 */
	public void logPageViewEvent(StatsType eventName) {
		StatisticsManager.instance().addInstantEvent(StatisticEventType.PAGE_RENDER, eventName.name());
	}

	public void logAdClickEvent(String adUnitId) {
		StatisticsManager.instance().addInstantEvent(StatisticEventType.BANNER_EVENT, "click", adUnitId);
	}

	public void logAdImpressionEvent(String adUnitId) {
		StatisticsManager.instance().addInstantEvent(StatisticEventType.BANNER_EVENT, "impression", adUnitId);
	}

	public StatisticEvent startPendingEvent(StatisticEventType type, String apiCallOrPage) {
		return StatisticsManager.instance().createUnfinishedEvent(type, apiCallOrPage);
	}

	/**
	 * The simple class name is turned into a page name and then into a StatsType; if either step
	 * fails, null is returned and the caller logs nothing.
	 */
	protected StatsType determineStatsType() {
		StatsType retval = null;
		StatisticsManager sm = getStatisticsManager();

		String translated = sm.translatePageName(StatisticEventType.PAGE_RENDER, getClass().getSimpleName());
		if (translated != null) {
			StatsType t = sm.pageNameToStatsType(translated);
			if (t != null) {
				retval = t;
			}
		} else {
			Logger.e("couldn't translate " + TAG + " to Stats type..", "..");
		}
		Logger.e("determinedStatsType " + TAG + " to => " + retval, "..");
		return retval;
	}

	protected void logStatisticsPossibleRestart(StatsType type) {
		// Logs only when no render event is pending, so a page view is not counted twice.
		if (statCtx == null && type != null) {
			logPageViewEvent(type);
		}
	}

	public Integer getMyFollowersCount() {
		// Null when no user is loaded or the follower count is unknown.
		return (getCurrentUser() != null && getCurrentUser().getFollowerCount() != null) ? getCurrentUser().getFollowerCount() : null;
	}

	/**
	 * Size of the default display in pixels, read from the window manager.
	 */
	public Point getDisplaySize() {
		Display d = getWindowManager().getDefaultDisplay();
		Point toR = new Point();
		int width = d.getWidth();
		int height = d.getHeight();
		toR.set(width, height);
		return toR;
	}

	public void notifyBasicListLoaderFinished() {
		// Drops the pending render event without finishing it, so later restarts log instant page
		// views.
		if (statCtx != null) {
			statCtx = null;
		}
	}

	/**
	 * Banner callbacks: a click is logged, a failure hides the view, and a load logs an impression
	 * and shows it; collapse and expand are ignored.
	 */
	@Override
	public void onBannerClicked(MoPubView arg0) {
		logAdClickEvent("mopub_banner");
	}

	@Override
	public void onBannerCollapsed(MoPubView arg0) {
	}

	@Override
	public void onBannerExpanded(MoPubView arg0) {
	}

	@Override
	public void onBannerFailed(MoPubView arg0, MoPubErrorCode arg1) {
		hideMopub();
	}

	@Override
	public void onBannerLoaded(MoPubView arg0) {
		logAdImpressionEvent("mopub_banner");
		showMopub();
	}

	protected boolean isCpiAdTrackingInProgress() {
		return cpiStatCtx != null;
	}

	/**
	 * Only one CPI event can be open; a second begin is ignored until endCpiAdTracking closes the
	 * first.
	 */
	public void beginCpiAdTracking(String cpiAdCode) {
		if (!isCpiAdTrackingInProgress()) {
			cpiStatCtx = StatisticsManager.instance().createUnfinishedEvent(StatisticEventType.BANNER_EVENT, "impression", cpiAdCode);
		}
	}

	public void endCpiAdTracking() {
		if (cpiStatCtx != null) {
			StatisticsManager.instance().finishWaitingEvent(cpiStatCtx);
			cpiStatCtx = null;
		}
	}

	/**
	 * There is a single tracking slot, so ending all is the same as ending the current one.
	 */
	protected void endAllCpiAdTrackings() {
		endCpiAdTracking();
	}

	/**
	 * Hook called from onStart and onResume; it does nothing here, and subclasses override it to
	 * begin CPI tracking.
	 */
	protected void maybeStartCpiTracking() {
	}

	/**
	 * One calendar month before now, in epoch milliseconds; Calendar clamps the day, so March 31
	 * becomes the last day of February.
	 */
	protected long generateTimestampInPast() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, -1);
		return cal.getTime().getTime();
	}

	protected void writeSignupDate(Long date) {
		SharedPreferences.Editor editor = storage.edit();
		// adsEnabled reads this value back, with -1 when no date has been stored.
		editor.putLong("signupDate", date);
		editor.commit();
	}

	/**
	 * If the application has no random number yet, generate one, store it in the preference-storage and keep it in the
	 * application. It is used to calculate if ads should be shown for the user.
	 */
	protected void initRandoms() {
		if (getEvverelApplication().getRandom() == null) {
			Integer rand = StatisticsManager.genRandom();
			SharedPreferences.Editor editor = storage.edit();
			editor.putInt("random", rand);
			editor.commit();
			getEvverelApplication().setRandom(rand);
		}
	}

	protected boolean adsEnabled(String adCode) {
		// The persisted random value and the signup date (or -1) let AdManager decide whether this
		// user sees the given ad code.
		return AdManager.adsEnabled(adCode, this, getEvverelApplication().getRandom(), storage.getLong("signupDate", -1));
	}

	/**
	 * Throttles config requests to one per 10 minutes: refreshed at T, a call at T+9 min gives a
	 * threshold of T-1 min, which is before T, so it is skipped; at T+10 min the threshold equals
	 * T and it refreshes. The request in onCreate does not set the timestamp, so the first restart
	 * always refreshes.
	 */
	protected synchronized void refreshConfig() {
		boolean shouldRefresh = false;
		if (configLastRefreshed <= 0) {
			shouldRefresh = true;
		} else {
			Long thresholdTS = System.currentTimeMillis() - 10 * DateUtils.MINUTE_IN_MILLIS;
			shouldRefresh = thresholdTS >= configLastRefreshed;
		}

		if (shouldRefresh) {
			configLastRefreshed = System.currentTimeMillis();
			enqueue(new ConfigRequest());
		}
	}

	protected void showPoliciesPopup() {
		Bundle config = AppConfiguration.instance().getConfigurationBundle();
		// When the config bundle is invalid, the user goes home without the popup and the flag
		// stays clear.
		if (!policiesPopupShowing) {
			Logger.e(TAG, "Showing Policies Popup");
			if (AppConfiguration.instance().isValidConfigurationBundle(config)) {
				policiesPopupShowing = true;
				PolicyUpdateDialog.newInstance(config)
						.applyListener(this)
						.show(getSupportFragmentManager(), "");
			} else {
				goHome();
			}
		}
	}

	@Override
	public void onAccept() {
		// The flag is cleared before the mark-read request; its reply sets the accepted flag in
		// dataReceived.
		policiesPopupShowing = false;
		enqueue(new PoliciesMarkReadRequest());
	}

	@Override
	public void onDecline(String alternateUrl) {
		// Declining logs the user out and then opens the alternate URL; the popup flag is not
		// cleared here.
		logout();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(alternateUrl));
		startActivity(intent);
	}

	protected boolean getSocialSharingPreference(SharingSettings.ShareType shareType) {
		// The key is shareType.toString() and it defaults to false; the setter uses apply, which
		// writes to disk in the background unlike the commit calls elsewhere.
		return storage.getBoolean(shareType.toString(), false);
	}

	protected void setSocialSharingPreference(SharingSettings.ShareType shareType, boolean value) {
		SharedPreferences.Editor editor = storage.edit();
		editor.putBoolean(shareType.toString(), value);
		editor.apply();
	}

	public boolean getFacebookNeedsPublishPermission() {
		return facebookNeedsPublishPermission;
	}
}
