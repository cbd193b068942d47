/*
 * Lets the user connect or disconnect Facebook, Twitter and VKontakte sharing through three switch
 * preferences, and keeps the switches matched to the sharing settings held on the server. onCreate
 * inflates the screen, wires the switches and a Facebook permission requester, then fetches the
 * settings. Each settings update replaces the cached ShareSettings, redraws the switches and hands
 * the settings to ShareSettingsHelper. Turning a switch on starts a login: a Facebook permission
 * request, or an external screen for Twitter and VKontakte. Turning it off sends a removal request
 * and then fetches again. A Facebook success pushes the token to the server, and the reply sets or
 * clears that service's flag.
 */
package com.evverel.fragment.preferences;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.features.settings.preferences.CustomSwitchPreference;
import com.evverel.network.error.DefaultErrorMapper;
import com.evverel.network.error.social.FacebookErrorMapper;
import com.evverel.network.error.social.TwitterErrorMapper;
import com.evverel.error.VkontakteErrorMapper;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.models.settings.ShareSettingsResponse;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.PushTokenRequest;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.request.social.RemoveServiceRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.features.social.facebook.FacebookPermissionRequester;
import com.evverel.features.social.facebook.FacebookUtility;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.ExternalConnection;
import com.facebook.AccessToken;

public class ServicesPreferenceFragment extends PreferenceFragmentCompat
        implements CustomSwitchPreference.OnToggleListener, NetworkActionCallback<ShareSettingsResponse>,
                   FacebookUtility.SimpleFacebookCallback {

    /**
     * Request code used when opening the Twitter and VKontakte authentication screens; on return
     * the sharing settings are fetched again.
     */
    private static final int EXTERNAL_AUTHENTICATION_REQUEST_CODE = 2000;

    /**
     * The three switches are looked up by key in initialize, and onToggle dispatches by comparing
     * the toggled key with each switch's key.
     */
    private CustomSwitchPreference mFacebook;
    private CustomSwitchPreference mTwitter;
    private CustomSwitchPreference mVK;
    /**
     * Built by the host activity with this fragment passed as the Facebook callback;
     * onActivityResult forwards every activity result to it.
     */
    private FacebookPermissionRequester mFacebookHelper;

    /**
     * Set by a cast in onCreate, which throws ClassCastException if the fragment is hosted by any
     * other activity type.
     */
    private SettingsActivity mActivity;
    /**
     * Starts as an empty ShareSettings so that a failed first fetch still has settings to show.
     * updateServicesPreferences replaces the whole object.
     */
    private ShareSettings mSettings = new ShareSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SettingsActivity) getActivity();
        addPreferencesFromResource(R.xml.services_preferences);

        // Must follow addPreferencesFromResource, because findPreference only finds the switches
        // once the screen is inflated. Otherwise it returns null and applyToggleListener fails.
        initialize();
        fetchSharingSettings();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // the screen is added in onCreate
    }

    private void initialize() {
        mFacebook = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesFacebookKey));
        mFacebook.applyToggleListener(this);
        mTwitter = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesTwitterKey));
        mTwitter.applyToggleListener(this);
        mVK = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesVKKey));
        mVK.applyToggleListener(this);

        mFacebookHelper = mActivity.initializeFacebook(this);
    }

    public void fetchSharingSettings() {
        // Turned off again in onNetworkActionDone on both success and error.
        mActivity.showLoading(true);
        NetworkActionMaker.MAKE.networkRequest(mActivity, RequestDefinition.SETTINGS_SHARING_GET, this, ShareSettingsResponse.class);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ShareSettingsResponse> result) {
        mActivity.showLoading(false);
        // On error the cached mSettings is shown again, so the switches go back to the last known
        // state instead of keeping the user's toggle. A toast shows the response's error message
        // resource.
        if (!result.getData().hasError()) updateServicesPreferences(result.getData().getSettings());
        else {
            updateServicesPreferences(mSettings);
            Toast.makeText(mActivity, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The codes "fb", "twitter" and "vk" set the matching flag; any other code sets nothing but
     * still redraws. A null value is passed straight to the setter, as facebookFailure and a
     * failed token push do.
     */
    private void updateServicesPreferencesByService(String service, Boolean value) {
        if (service.equals("fb")) mSettings.setFacebookConnected(value);
        if (service.equals("twitter")) mSettings.setTwitterConnected(value);
        if (service.equals("vk")) mSettings.setVkConnected(value);

        updateServicesPreferences(mSettings);
    }

    /**
     * This is the only place mSettings is replaced, so later per-service updates build on this
     * object. The same settings are also handed to ShareSettingsHelper.
     */
    private void updateServicesPreferences(ShareSettings settings) {
        mActivity.showLoading(false);
        mSettings = settings;

        mFacebook.setChecked(settings.isFacebookConnected());
        mTwitter.setChecked(settings.isTwitterConnected());
        mVK.setChecked(settings.isVKConnected());
        ShareSettingsHelper.INSTANCE.initialize(settings);
    }

    @Override
    public void facebookSuccess(AccessToken accessToken) {
        // Sends the SDK's current access token string to the server under the service code "fb".
        pushTokenToServer("fb", AccessToken.getCurrentAccessToken().getToken());
    }

    @Override
    public void facebookFailure(FacebookUtility.FacebookError error) {
        mActivity.showLoading(false);
        // Writes null into the Facebook flag and redraws the switches from the cached settings.
        updateServicesPreferencesByService("fb", null);
    }

    @Override
    public void onToggle(String key, boolean checked) {
        // A key that matches none of the three switches is ignored.
        if (key.equals(mFacebook.getKey())) toggleFacebook(checked);
        else if (key.equals(mTwitter.getKey())) toggleTwitter(checked);
        else if (key.equals(mVK.getKey())) toggleVK(checked);
    }

    private void toggleFacebook(boolean checked) {
        // The permission outcome returns through onActivityResult to mFacebookHelper, with this
        // fragment registered as its callback.
        if (checked) mFacebookHelper.requestReadPermissions(mActivity);
        else requestDisconnect("fb");
    }

    private void toggleTwitter(boolean checked) {
        if (checked) loginTwitter();
        else requestDisconnect("twitter");
    }

    private void toggleVK(boolean checked) {
        if (checked) loginVK();
        else requestDisconnect("vk");
    }

    private void loginTwitter() {
        // Uses the shared request code, so onActivityResult fetches the settings again after the
        // screen returns, whatever its result code.
        ExternalConnection.TW.connect(this, EXTERNAL_AUTHENTICATION_REQUEST_CODE);
    }

    private void loginVK() {
        ExternalConnection.VK.connect(this, EXTERNAL_AUTHENTICATION_REQUEST_CODE);
    }

    /**
     * The anonymous callback captures service so the reply updates the right flag.
     */
    private void pushTokenToServer(@NonNull final String service, @NonNull String accessToken) {
        Requestable<ResponseOk> request = new PushTokenRequest(service, accessToken, null);
        NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<ResponseOk>() {

            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
                handleConnectionResponse(result, service);
            }
        });
    }

    /**
     * Success needs both no error and an OK status. Otherwise it shows an error toast and sets the
     * service's flag to null. Loading is hidden in both cases.
     */
    public void handleConnectionResponse(ResponseWrapper<ResponseOk> result, @NonNull String service) {
        ResponseOk pushTokenResponse = result.getData();

        if (!pushTokenResponse.hasError() && pushTokenResponse.isStatusOK()) {
            updateServicesPreferencesByService(service, true);
        } else {
            showResponseError(pushTokenResponse, service);
            updateServicesPreferencesByService(service, null);
        }

        mActivity.showLoading(false);
    }

    private void showResponseError(@NonNull ResponseOk pushTokenResponse, @NonNull String service) {
        // Starts from the default message. The service code is compared case-insensitively to pick
        // a mapper, for example "fb" selects FacebookErrorMapper, and a code matching none keeps
        // the default.
        int stringId = new DefaultErrorMapper().getDefaultErrorString();

        if ("fb".equalsIgnoreCase(service)) {
            stringId = new FacebookErrorMapper().getErrorStringId(pushTokenResponse.getError());
        } else if ("tw".equalsIgnoreCase(service)) {
            stringId = new TwitterErrorMapper().getErrorStringId(pushTokenResponse.getError());
        } else if ("vk".equalsIgnoreCase(service)) {
            stringId = new VkontakteErrorMapper().getErrorStringId(pushTokenResponse.getError());
        }

        Toast.makeText(mActivity, stringId, Toast.LENGTH_LONG).show();
    }

    private void requestDisconnect(String service) {
        // The Facebook session is reset locally before the request is sent, so the reset stays in
        // effect even if the server call fails.
        if (service.equals("fb")) {
            FacebookUtility.reset();
        }
        NetworkActionMaker.MAKE.networkRequest(new RemoveServiceRequest(service, null), new DisconnectCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook helper first; only the external authentication code
        // triggers a refetch.
        mFacebookHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXTERNAL_AUTHENTICATION_REQUEST_CODE) {
            fetchSharingSettings();
        }
    }

    /**
     * Fetches the settings again after every removal response so the switches show the server's
     * state. On failure it first shows the error message.
     */
    private class DisconnectCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
            if (result.getData().getError() == null && result.getData().isStatusOK()) fetchSharingSettings();
            else {
                Toast.makeText(mActivity, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
                fetchSharingSettings();
            }
        }
    }
}
