/*
 * Wraps Facebook login and permissions behind one switch, the "facebook.use_sdk" configuration
 * flag. When the flag is on, calls work on the SDK's active Session. When it is off, login and
 * connect launch in-app web activities, and only the stored accessToken is used. Each started flow
 * uses one of three request codes, and the hosting activity must pass its activity results to
 * onActivityResult, which sends them by code. A finished SDK login can go straight on to a
 * publish-permission request when the activity asks for one. The singleton holds only the fallback
 * token; everything else is static.
 */
package com.evverel.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.evverel.EvverelBaseActivity;
import com.evverel.ConnectFacebookActivity;
import com.evverel.LoginFacebookActivity;
import com.evverel.R;
import com.evverel.backend.protocol.ExternalService;
import com.evverel.backend.protocol.ExternalServiceConnectRequest;
import com.evverel.config.EvverelConfiguration;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.security.MessageDigest;

public class Facebook {

	private static final String TAG = "Facebook";

	/**
	 * The request codes must stay distinct, because onActivityResult chooses its branch by them.
	 */
	public static final int AUTH_REQUEST = 64272;
	public static final int PUBLISH_REQUEST = 64288;
	public static final int AUTH_REQUEST_WEBVIEW = 64256;

	private static final String[] READ_PERMISSIONS = new String[] { "email", "user_birthday" };
	private static final String[] PUBLISH_PERMISSIONS = new String[] { "publish_actions" };

	private static Facebook instance;

	/**
	 * This token is used when the SDK is off or has no open session; reset sets it to null.
	 */
	private String accessToken = null;

	
	public interface AuthorizationCallback {
		void onSuccess(String result);

		void onFailure(String result);
	}

	private Facebook() {
	}

	/**
	 * Synchronized so that two threads cannot each create an instance on first use.
	 */
	public static synchronized Facebook getInstance() {
		if (instance == null) {
			instance = new Facebook();
		}
		return instance;
	}

	static public boolean useSDK() {
		return EvverelConfiguration.isEnabled("facebook.use_sdk");
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		// An open SDK session's token takes priority over the stored one.
		if (useSDK()) {
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				return session.getAccessToken();
			}
		}
		return accessToken;
	}

	/**
	 * starts authorization
	 * 
	 * @param activity
	 * @param callback
	 */
	public static void authorize(final EvverelBaseActivity activity, Session.StatusCallback callback) {
		// Shown in every branch; nothing here dismisses it.
		activity.showProgressDialog();
		if (useSDK()) {
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				// An already open session skips login, and the callback is called at once with
				// OPENED and no exception.
				if (callback != null) callback.call(session, SessionState.OPENED, null);
			} else {
				openSession(activity, callback);
			}
		} else {
			Intent intent = new Intent(activity, LoginFacebookActivity.class);
			intent.putExtra("callback", true);
			activity.startActivityForResult(intent, AUTH_REQUEST_WEBVIEW);
		}
	}

	/**
	 * Opens the Facebook session.
	 * 
	 * @param callback
	 *            - Facebook session callback.
	 */
	private static void openSession(Activity activity, Session.StatusCallback callback) {
		final String appId = activity.getString(R.string.facebook_application_id);
		// A new session replaces any active one each time; the app id comes from resources.
		final Session session = new Session.Builder(activity).setApplicationId(appId).build();
		if (callback != null) {
			// The callback is added before openForRead so that it sees every state change from the
			// login.
			session.addCallback(callback);
		}
		Session.setActiveSession(session);

		Session.OpenRequest sor = new Session.OpenRequest(activity);
		sor.setDefaultAudience(SessionDefaultAudience.FRIENDS);
		// With AUTH_REQUEST, the login result reaches the AUTH_REQUEST case of onActivityResult,
		// where the session finishes opening.
		sor.setRequestCode(AUTH_REQUEST);
		sor.setPermissions(READ_PERMISSIONS);
		sor.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
		session.openForRead(sor);
	}

	/**
	 * Unregisters the callback from active session.
	 * 
	 * @param callback
	 *            - Facebook session callback to unregister.
	 */
	public static void unregister(Session.StatusCallback callback) {
		// Does nothing when the SDK is off, since no session callbacks were registered then.
		if (useSDK()) {
			Session session = Session.getActiveSession();
			if (session != null) {
				session.removeCallback(callback);
			}
		}
	}

	public static void refreshMe(Context context) {
		Session session = Session.getActiveSession();
		refreshMe(session, context);
	}

	public static void refreshMe(Session session, Context context) {
		Request rq = Request.newMeRequest(session, new Request.GraphUserCallback() {

			@Override
			public void onCompleted(final GraphUser graphUser, Response response) {
			}

		});
		rq.executeAsync();
	}

	public static void reset(Context context) {
		Logger.d(TAG, "reset with context");
		// With no active session, one is created and made active only so that its cached token
		// information can be cleared.
		if (useSDK()) {
			Session session = Session.getActiveSession();
			if (session != null) {
				session.closeAndClearTokenInformation();
			} else {
				session = new Session(context);
				Session.setActiveSession(session);
				session.closeAndClearTokenInformation();
			}
		}
		// The fallback token is cleared whether or not the SDK is in use.
		getInstance().setAccessToken(null);
	}

	/**
	 * if we do have publishing permission
	 * 
	 * @return
	 */
	public static boolean hasPublishPermission() {
		// Returns false when the SDK is off or no session is open, even if permission was granted
		// before.
		boolean res = false;
		if (useSDK()) {
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				res = session.getPermissions().contains(PUBLISH_PERMISSIONS[0]);
			}
		}
		return res;
	}

	/**
	 * if we have an open session
	 * 
	 * @return
	 */
	public static boolean sessionOk() {
		// Unlike the other checks, this one does not look at useSDK.
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	/**
	 * requests publishing permissions
	 * 
	 * @param activity
	 */
	public static void requestPublishPermissions(Activity activity) {

		// Does nothing when the SDK is off.
		if (useSDK()) {
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {

				Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(activity,
						PUBLISH_PERMISSIONS);
				request.setRequestCode(PUBLISH_REQUEST);
				session.requestNewPublishPermissions(request);
			} else {
				// Without an open session, login runs first; the activity must be both an
				// EvverelBaseActivity and a Session.StatusCallback or this cast throws
				// ClassCastException.
				connect((EvverelBaseActivity) activity, (Session.StatusCallback) activity);
			}
		}
	}

	public static void connect(final EvverelBaseActivity activity, Session.StatusCallback callback) {
		if (useSDK()) {
			// The token comes from getAccessToken, so an open session counts first; only a null or
			// empty token starts authorization instead of the connect request.
			String accessToken = getInstance().getAccessToken();
			if (!StringUtils.isEmpty(accessToken)) {
                activity.enqueue(new ExternalServiceConnectRequest(ExternalService.FACEBOOK, accessToken));
			} else {
				Facebook.authorize(activity, callback);
			}
		} else {
			// Shares AUTH_REQUEST_WEBVIEW with authorize, so both web flows return through the
			// same case.
			Intent intent = new Intent(activity, ConnectFacebookActivity.class);
			intent.putExtra("callback", true);
			activity.startActivityForResult(intent, AUTH_REQUEST_WEBVIEW);
		}
	}

	/**
	 * Must be called from the hosting activity's onActivityResult; without it an SDK login never
	 * finishes opening and web results are lost.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data, EvverelBaseActivity activity,
			AuthorizationCallback authorizationCallback) {
		String url = null;
		switch (requestCode) {
		case AUTH_REQUEST_WEBVIEW:
			Logger.d(TAG, "back@auth webview");
			// data can be null, for example when the activity was cancelled; url then stays null.
			url = data != null ? data.getStringExtra("result") : null;
			// -2 shows the returned text as a message, -1 is a failure and 0 is a success; any
			// other code is ignored.
			switch (resultCode) {
			case -2:
				if (url != null) activity.displayMessage(url);
				break;
			case -1:
				if (authorizationCallback != null) authorizationCallback.onFailure(url);
				break;
			case 0:
				if (authorizationCallback != null) authorizationCallback.onSuccess(url);
				break;
			}
			break;

		case AUTH_REQUEST:
			Session session = Session.getActiveSession();
			// The order matters: session.onActivityResult must process the result before isOpened
			// can be true, and publish permission is asked for only when the activity's flag
			// requests it.
			if (session != null
					&& session.onActivityResult(activity, requestCode, resultCode, data)
					&& session.isOpened()
					&& activity.getFacebookNeedsPublishPermission()) {
				Facebook.requestPublishPermissions(activity);
			}
			break;

		case PUBLISH_REQUEST:
			Logger.d(TAG, "back@sdk publish");
			break;

		default:
			Logger.d(TAG, "unknown activity callback #" + requestCode);
			break;
		}
	}

    /**
     * Returns the Base64 SHA digest of the first signing certificate of the package "com.evverel",
     * or null if there is no signature or any step throws. Base64.DEFAULT ends the string with a
     * newline.
     */
    public static String getKeyHash(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo("com.evverel", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
        return null;
    }
}
