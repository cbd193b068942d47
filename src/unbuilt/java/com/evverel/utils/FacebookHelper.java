/*
 * Single-instance wrapper around the Facebook SDK session. It logs a user in with read
 * permissions, asks for publish permission, and passes results to one stored callback.
 * withCallback must run first, because it stores the callback and builds the UiLifecycleHelper
 * that onActivityResult uses. connect skips login when a token is already known; otherwise
 * authorize either reuses an open active session or opens a new one built by obtainSession.
 * onActivityResult dispatches results by request code, and reset closes the session and clears the
 * cached token.
 */
package com.evverel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evverel.R;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.Arrays;

public enum FacebookHelper {

	INSTANCE;
	
	/**
	 * Request code that onActivityResult matches to send results to the web view handler.
	 */
	public static final int AUTHENTICATION_REQUEST_WEB_VIEW = 64256;
	
	private static final int AUTHENTICATION_REQUEST = 64272;
	private static final String RESULT_EXTRA = "result";
	/**
	 * Set on both publish requests. onActivityResult forwards it to the UI helper but has no case
	 * for it in its own switch.
	 */
	public static final int PUBLISH_REQUEST = 64288;
	
	/**
	 * Requested at login. Publish permission is asked for separately.
	 */
	private static final String[] READ_PERMISSIONS = new String[] { "email", "user_birthday" };
	private static final String[] PUBLISH_PERMISSIONS = new String[] { "publish_actions" };
	
	
	/**
	 * Starts as a no-op, and withCallback swaps a null argument for a no-op, so calls on it need
	 * no null check.
	 */
	private OnAuthorizationCallback mAuthorizationCallback = new EmptyAuthorizationCallback();
	private UiLifecycleHelper mHelper;
	/**
	 * Last known token, which may come from setAccessToken or from an open session.
	 */
	private String mAccessToken = null;
	
	
	public FacebookHelper withCallback(Activity parentActivity, OnAuthorizationCallback externalCallback) {
		mAuthorizationCallback = (externalCallback == null) ? new EmptyAuthorizationCallback() : externalCallback;
		mHelper = new UiLifecycleHelper(parentActivity, externalCallback);
		
		return this;
	}
	
	
	public UiLifecycleHelper getUiHelper() {
		return mHelper;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	/**
	 * Prefers the open session's token and caches it. Without an open session it returns the last
	 * stored value, which can be null.
	 */
	public String getAccessToken() {
		if (hasOpenedActiveSession())
			mAccessToken = Session.getActiveSession().getAccessToken();
		
		return mAccessToken;
	}
	
	
	private boolean hasOpenedActiveSession() {
		Session activeSession = Session.getActiveSession();
		
		return activeSession != null && activeSession.isOpened();
	}
	
	
	/**
	 * Reports the start first. An already open session is then reported straight away as OPENED
	 * with no exception; otherwise a new read login begins.
	 */
	public void authorize(Context activityContext) {
		mAuthorizationCallback.onAuthorizationStarted();
		if (hasOpenedActiveSession()) {
			mAuthorizationCallback.call(Session.getActiveSession(), SessionState.OPENED, null);
		} else {
			openSession(activityContext);
		}
	}
	
	/**
	 * Always builds a fresh session that replaces the active one. The context must be an Activity
	 * for the cast below.
	 */
	public void openSessionForPublish(Context context) {
		Session currentSession = obtainSession(context);

		Session.OpenRequest openRequest = new Session.OpenRequest((Activity) context);
		openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
		openRequest.setRequestCode(PUBLISH_REQUEST);
		openRequest.setPermissions(PUBLISH_PERMISSIONS);
		openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
		
		currentSession.openForPublish(openRequest);
	}
	
	private void openSession(Context context) {
		Session currentSession = obtainSession(context);
		
		Session.OpenRequest openRequest = new Session.OpenRequest((Activity) context);
		openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
		openRequest.setRequestCode(AUTHENTICATION_REQUEST);
		openRequest.setPermissions(READ_PERMISSIONS);
		openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
		
		currentSession.openForRead(openRequest);
	}
	
	
	/**
	 * Builds a session for the app id from resources and registers the stored callback on it. It
	 * then makes that session active, so later getActiveSession calls return it.
	 */
	private Session obtainSession(Context context) {
		String appId = context.getString(R.string.facebook_application_id);
		Session session = new Session.Builder(context).setApplicationId(appId).build();
		session.addCallback(mAuthorizationCallback);
		
		Session.setActiveSession(session);
		return session;
	}
	
	/**
	 * Does nothing when there is no active session.
	 */
	public void unregisterCallback(Session.StatusCallback callback) {
		if (Session.getActiveSession() != null)
			Session.getActiveSession().removeCallback(callback);
	}
	
	/**
	 * Only an open session is closed and has its token wiped. The active session and the cached
	 * token are cleared in every case.
	 */
	public void reset() {
		if (hasOpenedActiveSession()) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}

		Session.setActiveSession(null);
		setAccessToken(null);
	}


	public boolean hasPublishPermission() {
		// True only when the open session holds every publish permission.
		return hasOpenedActiveSession() && Session.getActiveSession().getPermissions().containsAll(Arrays.asList(PUBLISH_PERMISSIONS));
	}
	
	
	/**
	 * With an open session, publish permission is requested on it. Otherwise connect runs, which
	 * either reports an external token or starts a read login.
	 */
	public void requestPublishPermissions(Context context) {
		if (hasOpenedActiveSession()) {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest((Activity) context, PUBLISH_PERMISSIONS);
			newPermissionsRequest.setRequestCode(PUBLISH_REQUEST);
			Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
		} else {
			connect(context);
		}
	}
	
	
	/**
	 * Any non-empty token, whether from the open session or set earlier, counts as logged in.
	 * Example: after setAccessToken with a token and no session, connect only calls
	 * onExternalAuthorization and no login runs.
	 */
	public void connect(Context context) {
		String externalAuthToken = this.getAccessToken();

		if (!TextUtils.isEmpty(externalAuthToken)) {
			mAuthorizationCallback.onExternalAuthorization(AuthorizationType.EXTERNAL_SERVICE);
		} else {
			authorize(context);
		}
	}
	
	
	public void onActivityResult(Context context, int requestCodeWasCalledWith, int resultCodeItWillReturn, Intent data) {
		// Cancelled results are dropped entirely; even the UI helper never sees them.
		if (resultCodeItWillReturn != Activity.RESULT_CANCELED) {
			// mHelper is set only in withCallback, so that call has to come first.
			mHelper.onActivityResult(requestCodeWasCalledWith, resultCodeItWillReturn, data);
			switch (requestCodeWasCalledWith) {
				case AUTHENTICATION_REQUEST_WEB_VIEW: {
					handleWebViewAuthentication(resultCodeItWillReturn, data);
					break;
				}
				case AUTHENTICATION_REQUEST: {
					handleNativeAuthentication((Activity) context, requestCodeWasCalledWith, resultCodeItWillReturn, data);
					break;
				}
				default: {
					break;
				}
			}	
		}
	}
	
	// web view result codes: 10 carries a token, 11 and 12 report a failure
	private void handleWebViewAuthentication(int resultCodeItWillReturn, Intent data) {
		// The same extra goes to onSuccess or onFailure. It is null when no intent came back, and
		// codes other than 10 to 12 are ignored.
		String resultExtra = data != null ? data.getStringExtra(RESULT_EXTRA) : null;

		switch (resultCodeItWillReturn) {
			case 10: {
				mAuthorizationCallback.onSuccess(resultExtra);
				break;
			}
			case 11:
			case 12: {
				mAuthorizationCallback.onFailure(resultExtra);
				break;
			}
			default: {
				break;
			}
		}
	}

	
	private void handleNativeAuthentication(Activity context, int requestCodeWasCalledWith, int resultCodeItWillReturn, Intent data) {
		// The short-circuit passes the result only to an open session. The callback is told to
		// request publish permissions only when that session accepts the result.
		if (hasOpenedActiveSession() && Session.getActiveSession().onActivityResult(context, requestCodeWasCalledWith, resultCodeItWillReturn, data))
			mAuthorizationCallback.shouldRequestPublishPermissions();
	}
	
	private static class EmptyAuthorizationCallback implements OnAuthorizationCallback {

		public EmptyAuthorizationCallback() {}
		
		@Override
		public void call(Session session, SessionState state, Exception exception) {			
		}

		@Override
		public void onSuccess(String accessToken) {	
		}

		@Override
		public void onFailure(String error) {		
		}

		@Override
		public void onExternalAuthorization(AuthorizationType type) {
		}

		@Override
		public void shouldRequestPublishPermissions() {
		}

		@Override
		public void onAuthorizationStarted() {	
		}
	}
	
	public enum AuthorizationType {
		WEB, EXTERNAL_SERVICE
	}
	
	/**
	 * Because it extends the SDK status callback, the same object gets session state changes
	 * through call as well as the helper's own events.
	 */
	public static interface OnAuthorizationCallback extends Session.StatusCallback {
		void onSuccess(String accessToken);
		void onFailure(String error);
		void onExternalAuthorization(AuthorizationType token);
		void shouldRequestPublishPermissions();
		void onAuthorizationStarted();
	}
}
