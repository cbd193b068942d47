package com.evverel.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.evverel.activity.UrlPreviewActivity;
import com.evverel.configuration.AppConfiguration;
import com.evverel.error.ErrorMapper;
import com.evverel.error.FacebookErrorMapper;
import com.evverel.error.TwitterErrorMapper;
import com.evverel.error.VkontakteErrorMapper;
import com.evverel.models.LoginResponse;
import com.evverel.network.EmptyNetworkActionCallback;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.utils.ResponseWrapper;

public enum ExternalConnection implements NetworkActionCallback<LoginResponse> {

    FB(RequestDefinition.CONNECT_FACEBOOK.getEndPoint(), RequestDefinition.AUTHORIZE_FACEBOOK.getEndPoint(), new FacebookErrorMapper()),
    TW(RequestDefinition.CONNECT_TWITTER.getEndPoint(), RequestDefinition.AUTHORIZE_TWITTER.getEndPoint(), new TwitterErrorMapper()),
    VK(RequestDefinition.CONNECT_VK.getEndPoint(), RequestDefinition.AUTHORIZE_VK.getEndPoint(), new VkontakteErrorMapper());

    private final String mConnectEndPoint;
    private final String mLoginEndPoint;
    private final ErrorMapper mErrorMapper;

    private boolean mSilentMode = false;

    private NetworkActionCallback<LoginResponse> mParentResponseCallback = new EmptyNetworkActionCallback<>();

    private Activity mActivity;
    private Fragment mFragment;
    private int mRequestCode;

    ExternalConnection(@NonNull final String connectEndPoint, @NonNull final String loginEndPoint, @NonNull final ErrorMapper errorMapper) {
        mConnectEndPoint = connectEndPoint;
        mLoginEndPoint = loginEndPoint;
        mErrorMapper = errorMapper;
    }

    public void connect(final Fragment fragment, final int requestCode) {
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
        intent.putExtra("errorMapper", mErrorMapper);

        applyAdditionalDataByType(intent);

        if (mFragment != null && !mFragment.isDetached()) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    private void applyAdditionalDataByType(final Intent intent) {
        switch (this) {
            case TW:
                final String twitterUserAgent = AppConfiguration.INSTANCE.getTwitterUserAgent();
                intent.putExtra("customUserAgent", twitterUserAgent);
                break;
            default:
                //nothing to do
        }
    }

    private String generateFullUrl(final String endPoint) {
        return Initializer.INSTANCE.getServerUrl() +
                endPoint + "?" +
                "at=" + AppPreferences.INSTANCE.getAccessToken() + "&" +
                "client=" + Initializer.INSTANCE.getClientType() + "&" +
                "guid=" + Initializer.INSTANCE.getDeviceId() + "&" +
                "api_ver=" + Initializer.INSTANCE.getApiVersion();
    }

}
