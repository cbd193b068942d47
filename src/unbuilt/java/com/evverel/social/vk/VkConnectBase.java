/*
 * Shared VK connection logic; a concrete connector extends it by supplying logout, the token
 * getter and profile loading. Each connect overload records its mode in isConnectionRequest,
 * registers this object for activity results and calls logout before the subclass starts
 * authorization. In linking mode the VK token goes to pushTokenToServer and the outcome reaches
 * onConnectedListener. In login mode fetchEvveRelApiAccessToken first gets an API token, then
 * tryLoginWithVK trades the VK token for a login, falling back to fetchUserData when the server
 * reports not_found. Each connect overload sets only the listener its own mode uses.
 */
package com.evverel.social.vk;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.VKErrorMapper;
import com.evverel.network.request.auth.ExternalAuthorizationRequest;
import com.evverel.network.request.auth.FetchAccessTokenRequest;
import com.evverel.network.request.token.BaseTokenCallback;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.social.SocialAccessToken;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.SocialNetworkConnector;
import com.evverel.social.vk.wallpost.VKAttachment;
import com.evverel.social.vk.wallpost.VKAttachmentType;
import com.evverel.social.vk.wallpost.VKWallPostCommand;
import com.evverel.util.log.Logger;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class VkConnectBase extends SocialNetworkConnector {
	/**
	 * Set only by the login-mode connect and used by every step of that flow.
	 */
	protected OnVkConnectListener connectListener;
	/**
	 * True for linking, false for login; the subclass reads it to route results and errors to the
	 * matching listener.
	 */
	protected boolean isConnectionRequest;

	/**
	 * Placeholder until a successful authorization result replaces it.
	 */
	protected VkData vkData = new VkData("", -1, "");

	public interface OnVkConnectListener {
		void onError(APIError apiError);

		void applyVkUser(VkProfile vkProfile);

		void performLoggedIn(LoginResponse loginResponse);
	}

	/**
	 * Set only by the login-mode connect and sent with the external authorization request.
	 */
	private String localNotificationCode;

	public abstract String getVkAccessToken();

	public abstract void logout();

	/**
	 * Linking mode: registers for activity results, stores the listener and clears any earlier VK
	 * session. The subclass opens its authorization UI after this returns.
	 */
	public void connect(final OnResultSubscriptionActivity activity, final OnConnectedListener onConnectedListener) {
		activity.addActivityResultListener(this);
		this.isConnectionRequest = true;
		this.onConnectedListener = onConnectedListener;

		// Runs before authorization so the new session starts cleared; in VkConnectWeb that wipes
		// WebView authentication and the cached token.
		logout();
	}

	/**
	 * Login mode: the fields are stored before logout, so they are in place by the time an
	 * authorization result can arrive.
	 */
	public void connect(final OnResultSubscriptionActivity activity, String localNotificationCode, final OnVkConnectListener connectListener) {
		this.isConnectionRequest = false;
		this.connectListener = connectListener;
		this.localNotificationCode = localNotificationCode;
		activity.addActivityResultListener(this);

		logout();
	}

	/**
	 * Posts the URL to the VK wall through the SDK as a single link attachment; success shows a
	 * short toast and failure is only logged.
	 */
	public void share(final Context context, final String url) {
		VKAttachment attachment = new VKAttachment(VKAttachmentType.LINK, new ArrayList<Uri>() {{
			add(Uri.parse(url));
		}});

		Logger.d("VKShareAnswer", "User logged in = " + VK.isLoggedIn());

		VK.execute(new VKWallPostCommand("", attachment), new VKApiCallback<Integer>() {
			@Override
			public void success(Integer integer) {
				Toast.makeText(context, R.string.misc_messages_done, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void fail(Exception e) {
				Logger.e("VKShareAnswer", e.toString());
			}
		});
	}

	/**
	 * Sends the VK token to the backend under the VK service; tokenSubmitCallback reports the
	 * outcome to onConnectedListener.
	 */
	protected void pushTokenToServer(final SocialAccessToken accessToken) {
		new SocialAccessTokenSubmitter()
				.withSubmitCallback(tokenSubmitCallback()).pushTokenToServer(new SocialService.VK(), accessToken);
	}

	private SocialAccessTokenSubmitter.OnTokenSubmittedListener tokenSubmitCallback() {
		return new SocialAccessTokenSubmitter.OnTokenSubmittedListener() {

			@Override
			public void onTokenUpdated() {
				onConnectedListener.onConnected();
			}

			@Override
			public void onError(APIError apiError) {
				// The server error is remapped through VKErrorMapper before it reaches the
				// listener.
				apiError = new ErrorCreator(new VKErrorMapper()).errorForVkApiError(apiError);
				onConnectedListener.onError(apiError);
			}

		};
	}

	/**
	 * First step of the login flow: tryLoginWithVK runs only if an API access token comes back,
	 * otherwise the request error goes to connectListener.
	 */
	protected void fetchEvveRelApiAccessToken(final VkData vkData) {
		new FetchAccessTokenRequest(new BaseTokenCallback() {
			@Override
			public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> result) {
				// The base token callback handles the response before this branch decides what to
				// do next.
				super.onNetworkActionDone(result);
				if (result.result != null) {
					tryLoginWithVK(vkData);
				} else {
					connectListener.onError(result.error);
				}
			}
		}).execute();
	}

	/**
	 * Sends the VK token with the "vk" provider name and localNotificationCode. The outcome picks
	 * one of three paths: login, profile loading or an error.
	 */
	private void tryLoginWithVK(final VkData vkData) {
		new ExternalAuthorizationRequest(vkData.accessToken, "vk", localNotificationCode, new NetworkActionCallback<LoginResponse>() {
			@Override
			public void onNetworkActionDone(ResponseWrapper<LoginResponse> response) {
				APIError error = response.error;
				if (error != null) {
					switch (error.getErrorId()) {
						// No matching account, so the VK profile is loaded and handed to
						// applyVkUser instead of logging in.
						case "not_found": {
							fetchUserData(vkData);
							break;
						}
						case "account_disabled":
						// These errors pass to the listener unchanged.
						case "account_banned": {
							connectListener.onError(response.error);
							break;
						}
						// Every other error id becomes a generic social_error.
						default: {
							APIError socialError = new APIError("social_error", new VKErrorMapper().getErrorStringId("social_error"));
							connectListener.onError(socialError);
						}
					}
				} else if (response.result != null) {
					// If the response carries neither an error nor a result, no listener is
					// called.
					connectListener.performLoggedIn(response.result);
				}
			}
		}).execute();
	}

	/**
	 * Must load the VK profile and report to connectListener, through applyVkUser or onError.
	 */
	protected abstract void fetchUserData(VkData vkData);
}
