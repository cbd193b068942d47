/*
 * WebView-based VK connector: each connect opens an OAuth dialog, and the dialog's result comes
 * back through onActivityResult under request code 10485. A valid token and user id become vkData
 * and follow the linking or login path chosen by the base class. In login mode, when the server
 * has no matching account, VkUserLoader fetches the public profile on a background thread and
 * hands a VkProfile to connectListener. Failures are reported through whichever listener the
 * current mode uses.
 */
package com.evverel.social.vk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.evverel.R;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorMapper;
import com.evverel.network.error.VKErrorMapper;
import com.evverel.network.social.SocialAccessToken;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.util.WebViewUtil;
import com.evverel.util.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class VkConnectWeb extends VkConnectBase {

	private Context context;
	private String vkAccessToken;
	private ErrorMapper errorMapper;

	public VkConnectWeb(Context context) {
		this.context = context;
		this.errorMapper = new VKErrorMapper();
	}

	@Override
	public void connect(OnResultSubscriptionActivity activity, OnConnectedListener onConnectedListener) {
		super.connect(activity, onConnectedListener);

		showDialog(activity,
				"wall",
				"friends"
		);
	}

	@Override
	public void connect(OnResultSubscriptionActivity activity, String localNotificationCode, OnVkConnectListener connectListener) {
		super.connect(activity, localNotificationCode, connectListener);

		showDialog(activity,
				"email",
				"wall",
				"friends"
		);
	}

	/**
	 * Packs the API version, app id from resources, revoke flag and comma-joined scope into the
	 * bundle VkOpenAuthDialog reads. For example, ("email","wall","friends") becomes
	 * "email,wall,friends,offline".
	 */
	private void showDialog(Activity activity, String... scope) {
		Bundle bundle = new Bundle();
		bundle.putString(VkOpenAuthDialog.VERSION, "5.21");
		bundle.putInt(VkOpenAuthDialog.CLIENT_ID, activity.getResources().getInteger(R.integer.com_vk_sdk_AppId));
		bundle.putBoolean(VkOpenAuthDialog.REVOKE, true);
		bundle.putString(VkOpenAuthDialog.SCOPE, TextUtils.join(",", preparingScopeList(scope)));

		VkOpenAuthDialog authDialog = new VkOpenAuthDialog();
		// The request code must match the one onActivityResult checks, or the result is ignored.
		authDialog.show(activity, bundle, 10485, this);
	}

	/**
	 * A null array is treated as empty, so the result is always at least ["offline"]; offline is
	 * appended only if absent, so it never appears twice.
	 */
	private static ArrayList<String> preparingScopeList(String... scope) {
		if (scope == null) {
			scope = new String[0];
		}
		ArrayList<String> scopeList = new ArrayList<>(Arrays.asList(scope));
		if (!scopeList.contains("offline")) {
			scopeList.add("offline");
		}
		return scopeList;
	}

	@Override
	public void logout() {
		// Clears WebView authentication state and the cached vkAccessToken.
		WebViewUtil.clearWebViewAuthentication(context);
		vkAccessToken = null;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code returns false and is left to other listeners.
		if (requestCode == 10485) {
			switch (resultCode) {
				case Activity.RESULT_OK: {
					String accessToken = data.getStringExtra("vk_auth_token");
					// -1 marks a missing id; the dialog also sends -1 when the id cannot be
					// parsed, and the check below rejects both.
					int userId = data.getIntExtra("vk_user_id", -1);
					// Connect mode's scope omits email, so the extra may be missing; it is stored
					// as "" instead of null.
					String email = data.getStringExtra("vk_user_email") == null ? "" : data.getStringExtra("vk_user_email");
					if (TextUtils.isEmpty(accessToken) || userId <= 0) {
						onError(new APIError("social_error", errorMapper.getErrorStringId("social_error")));
					} else {
						this.vkAccessToken = accessToken;
						this.vkData = new VkData(vkAccessToken, userId, email);
						onResult(vkData);
					}
					break;
				}
				case Activity.RESULT_CANCELED:
				// A failed or cancelled dialog is reported as "cancelled" in both cases.
				case VkOpenAuthDialog.RESULT_FAIL: {
					onError(new APIError("cancelled", errorMapper.getErrorStringId("cancelled")));
					break;
				}
				// Other result codes are consumed with no callback.
				default:
			}
			return true;
		}
		return false;
	}

	private void onResult(VkData vkData) {
		if (isConnectionRequest) {
			pushTokenToServer(new SocialAccessToken(vkData.accessToken));
		} else {
			// Uses the vkData field, which was just set from the same result.
			fetchEvveRelApiAccessToken(this.vkData);
		}
	}

	private void onError(APIError apiError) {
		if (isConnectionRequest) {
			onConnectedListener.onError(apiError);
		} else {
			connectListener.onError(apiError);
		}
	}

	@Override
	protected void fetchUserData(VkData vkData) {
		new VkUserLoader(vkData).execute();
	}

	@Override
	public String getVkAccessToken() {
		return vkAccessToken;
	}

	@Override
	public String getServiceName() {
		return "vk";
	}

	private class VkUserLoader extends AsyncTask<Object, Void, String> {

		private VkData vkData;

		VkUserLoader(VkData vkData) {
			this.vkData = vkData;
		}

		/**
		 * Returns the raw body only on HTTP 200; a bad URL, another status or an IOException
		 * yields null, which onPostExecute reports as social_error.
		 */
		@Override
		protected String doInBackground(Object[] par) {
			String result = null;
			URL url = null;
			try {
				url = new URL("https://api.vk.com/method/users.get?user_ids=" + vkData.userId + "&fields=screen_name,sex,bdate,photo_medium&v=5.21");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			if (url != null) {
				try {
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					try {
						int code = urlConnection.getResponseCode();
						if (code == 200) {
							InputStream in = urlConnection.getInputStream();
							result = readStream(in);
						}
					} finally {
						urlConnection.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		/**
		 * Joins lines without separators, which is harmless for JSON. A read error returns
		 * whatever was read so far.
		 */
		private String readStream(InputStream in) {
			BufferedReader reader = null;
			StringBuffer response = new StringBuffer();
			try {
				reader = new BufferedReader(new InputStreamReader(in));
				String line = "";
				while ((line = reader.readLine()) != null) {
					response.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return response.toString();
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (response != null) {
				try {
					onVkProfileJson(new JSONObject(response));
					Logger.d("VK user data = ", response);
				} catch (JSONException e) {
					e.printStackTrace();
					APIError error = new APIError("social_error", errorMapper.getErrorStringId("social_error"));
					connectListener.onError(error);
				}
			} else {
				APIError error = new APIError("social_error", errorMapper.getErrorStringId("social_error"));
				connectListener.onError(error);
			}
		}

		private void onVkProfileJson(final JSONObject response) throws JSONException {
			if (response.has("error")) {
				APIError error = new APIError("social_error", errorMapper.getErrorStringId("social_error"));
				connectListener.onError(error);
			} else {
				// The profile is built from the parsed top-level object, with the email taken from
				// the authorization result.
				final VkProfile vkProfile = new VkProfile(response, vkData.email);
				connectListener.applyVkUser(vkProfile);
			}
		}
	}
}
