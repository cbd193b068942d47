/*
 * Starts a social-network connect or login flow by opening UrlPreviewActivity on a server URL
 * built from an endpoint, the stored access token and client parameters. Each constant has its own
 * endpoints and error mapper. Because it is an enum singleton, each constant also holds the
 * mutable state of one pending request: the caller activity or fragment, the request code and the
 * silent flag. Callers set a callback with withCallback and then call connect or
 * loginWithoutIntermediateToasts. delegateUrlLoading launches the screen and then clears that
 * state. Results passed to onNetworkActionDone are forwarded to the callback.
 */
package com.evverel.utils;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.content.Intent;
import androidx.annotation.NonNull;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.initialization.Initializer;
import com.evverel.error.VkontakteErrorMapper;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.network.EmptyNetworkActionCallback;
import com.evverel.network.error.ErrorMapper;
import com.evverel.network.error.social.FacebookErrorMapper;
import com.evverel.network.error.social.TwitterErrorMapper;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.AppPreferences;
import com.evverel.network.utils.ResponseWrapper;

public enum ExternalConnection implements NetworkActionCallback<LoginResponse> {

    FB(RequestDefinition.CONNECT_FACEBOOK.endpoint, RequestDefinition.AUTHORIZE_FACEBOOK.endpoint, new FacebookErrorMapper()),
    TW(RequestDefinition.CONNECT_TWITTER.endpoint, RequestDefinition.AUTHORIZE_TWITTER.endpoint, new TwitterErrorMapper()),
    VK(RequestDefinition.CONNECT_VK.endpoint, RequestDefinition.AUTHORIZE_VK.endpoint, new VkontakteErrorMapper());

    private final String mConnectEndPoint;
    private final String mLoginEndPoint;
    private final ErrorMapper mErrorMapper;

    /**
     * This is reset to false after every launch, so it applies only to the request that set it.
     */
    private boolean mSilentMode = false;

    /**
     * The field starts as a no-op callback so onNetworkActionDone never needs a null check.
     * withCallback ignores null. A set callback stays on the constant for later requests.
     */
    private NetworkActionCallback<LoginResponse> mParentResponseCallback = new EmptyNetworkActionCallback<>();

    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Only the login path stores this; connect passes its code directly to delegateUrlLoading.
     */
    private int mRequestCode;

    ExternalConnection(@NonNull final String connectEndPoint, @NonNull final String loginEndPoint, @NonNull final ErrorMapper errorMapper) {
        mConnectEndPoint = connectEndPoint;
        mLoginEndPoint = loginEndPoint;
        mErrorMapper = errorMapper;
    }

    public void connect(final Fragment fragment, final int requestCode) {
        // The activity serves as the Intent's context and as the launcher when the fragment is
        // detached.
        mActivity = fragment.getActivity();
        mFragment = fragment;
        connect(requestCode);
    }

    private void connect(final int requestCode) {
        final String requestUri = generateFullUrl(mConnectEndPoint);
        delegateUrlLoading(requestCode, requestUri);
    }

    public ExternalConnection withCallback(final NetworkActionCallback<LoginResponse> parentResponseCallback) {
        if (parentResponseCallback != null) {
            mParentResponseCallback = parentResponseCallback;
        }
        return this;
    }

    public void loginWithoutIntermediateToasts(final Activity activity, final int requestCode) {
        mSilentMode = true;
        login(activity, requestCode);
    }

    private void login(final Activity activity, final int requestCode) {
        mActivity = activity;
        mFragment = null;
        // The code is stored in a field because performLogin reads it from there, not from a
        // parameter.
        mRequestCode = requestCode;
        performLogin();
    }

    private void performLogin() {
        final String requestUri = generateFullUrl(mLoginEndPoint);
        delegateUrlLoading(mRequestCode, requestUri);
    }

    @Override
    public void onNetworkActionDone(final ResponseWrapper<LoginResponse> data) {
        mParentResponseCallback.onNetworkActionDone(data);
    }

    private void delegateUrlLoading(final int requestCode, final String requestUri) {
        final Intent intent = new Intent(mActivity, UrlPreviewActivity.class);
        intent.putExtra("redirectUrl", requestUri);
        intent.putExtra("resultDeliveryEnabled", true);
        intent.putExtra("silentMode", mSilentMode);
        // The mapper travels inside the intent, so the preview screen can translate errors for
        // this network.
        intent.putExtra("errorMapper", mErrorMapper);

        applyAdditionalDataByType(intent);

        // Launching from the fragment sends the result to the fragment's onActivityResult. A
        // detached fragment falls back to the activity.
        if (mFragment != null && !mFragment.isDetached()) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
        // Clearing the references keeps the singleton constant from holding the activity or
        // fragment after launch. The silent flag is reset for the next request.
        mActivity = null;
        mFragment = null;
        mSilentMode = false;
    }

    private void applyAdditionalDataByType(final Intent intent) {
        // Only Twitter adds extra data: a custom user agent taken from the app configuration.
        switch (this) {
            case TW:
                final String twitterUserAgent = AppConfiguration.instance().getTwitterUserAgent();
                intent.putExtra("customUserAgent", twitterUserAgent);
                break;
            default:
                //nothing to do
        }
    }

    private String generateFullUrl(final String endPoint) {
        // Builds server URL + endpoint + "?at=<token>&client=<type>&guid=<device
        // id>&api_ver=<version>" by plain concatenation, with values from Initializer and
        // AppPreferences.
        return Initializer.instance().getServerUrl() +
                endPoint + "?" +
                "at=" + AppPreferences.instance().getAccessToken() + "&" +
                "client=" + Initializer.instance().getClientType() + "&" +
                "guid=" + Initializer.instance().getDeviceId() + "&" +
                "api_ver=" + Initializer.instance().getApiVersion();
    }

}
