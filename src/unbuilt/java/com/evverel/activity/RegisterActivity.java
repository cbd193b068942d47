/*
 * Runs the sign-up screen from form input to a logged-in session. Each attempt goes the same way:
 * the form calls onSignUpTrigger, which saves the registration type and payload and fetches an app
 * access token. AccessTokenCallback then picks one path: native sign-up, external registration
 * with the Facebook token, or a Graph profile lookup followed by Facebook authorization. Every
 * registration response passes through handleRegistrationResponse. On success it stores the user
 * in AppPreferences, pushes analytics, and sends the user to the selfie step, MainActivity or an
 * activation prompt. On entry the stored authorization is cleared and a recent child flag blocks
 * the form.
 */
package com.evverel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.application.AppLoadingInfo;
import com.evverel.configuration.AppConfiguration;
import com.evverel.custom.signup.FullSignUpForm;
import com.evverel.custom.signup.OnLanguageChangeTrigger;
import com.evverel.custom.signup.OnSignUpTriggerListener;
import com.evverel.custom.signup.OnSpanTriggerListener;
import com.evverel.custom.signup.RegistrationType;
import com.evverel.dialog.LanguageChooserDialog;
import com.evverel.dialog.PromptDialogWithUser;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.definitions.EntranceMethod;
import com.evverel.gtm.events.AppInitMemberEvent;
import com.evverel.gtm.events.EntranceFailureEvent;
import com.evverel.gtm.events.EntranceSuccessEvent;
import com.evverel.gtm.events.SignUpFailureEvent;
import com.evverel.gtm.events.SignUpSuccessEvent;
import com.evverel.models.AccessTokenResponse;
import com.evverel.models.FacebookProfile;
import com.evverel.models.LoginResponse;
import com.evverel.models.ResponseOk;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.ActivateUserRequest;
import com.evverel.network.request.ExternalRegistrationRequest;
import com.evverel.network.request.FacebookAuthorizationRequest;
import com.evverel.network.request.FetchAccessTokenRequest;
import com.evverel.network.request.NativeSignUpRequest;
import com.evverel.network.social.facebook.FacebookUtility;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.optimizely.OptimizelyEvent;
import com.evverel.optimizely.OptimizelyEventTracker;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.LanguageUtils;
import com.evverel.utils.encoding.HashGeneratorUtil;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.quantcast.measurement.service.QuantcastClient;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements OnLanguageChangeTrigger,
                                                                   OnSignUpTriggerListener, OnSpanTriggerListener,
                                                                   LanguageChooserDialog.OnLanguageSelectedListener,
                                                                   PromptDialogWithUser.OnPromptResponseListenerWithUser,
                                                                   FacebookUtility.SimpleFacebookCallback {

    /**
     * Length of the child lockout window that isUserChild measures from the start time kept in
     * AppPreferences.
     */
    private static final long AGE_VIOLATION_TTL = TimeUnit.SECONDS.toMillis(3600); //1 hour in millis
    private FullSignUpForm mSignUpForm;
    /**
     * Starts as native sign-up; onSignUpTrigger overwrites it and performRequestedNetworkAction
     * switches on it after the token fetch.
     */
    private RegistrationType mRegistrationType = RegistrationType.EVVEREL;
    private ProgressDialog mProgressDialog;
    /**
     * Replaced by each requestFacebookGraph call; handleRegistrationResponse uses it to copy the
     * last fetched Facebook profile into the form when the server reports the user was not found.
     */
    private FacebookUserCallback mFacebookUserCallback;
    /**
     * Form payload kept from onSignUpTrigger until the token callback sends it; null when the
     * Graph flow is started from signUpFacebook.
     */
    private PayloadBuilder mServerPayload;
    /**
     * Created only in the non-child branch of performStartupCheck, so every Facebook path relies
     * on that branch having run.
     */
    private FacebookUtility mFacebookHelper;
    /**
     * Counts Graph retries after HTTP 400 errors; set back to zero each time a FACEBOOK_GRAPH
     * action starts.
     */
    private int mFacebookRetryCount = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first because performStartupCheck uses mSignUpForm, which setupLayout assigns.
        setupLayout();
        logAppLoading();
        performStartupCheck();
    }

    private void logAppLoading() {
        // The process-wide loaded flag makes the init event fire once per application load rather
        // than once per activity creation.
        if (!AppLoadingInfo.INSTANCE.isApplicationLoaded()) {
            AppLoadingInfo.INSTANCE.setApplicationLoaded();
            new GtmPushHelper(this).pushEvent(new AppInitMemberEvent());
        }
    }

    private void performStartupCheck() {
        // Any stored authorization is dropped on entry, so sign-up never starts with a logged-in
        // session.
        AppPreferences.INSTANCE.clearAuthorization();
        if (isUserChild()) {
            // A user still inside the child window sees only the child block and gets no Facebook
            // helper or restored form state.
            mSignUpForm.openChildBlock(false);
        } else {
            mFacebookHelper = new FacebookUtility(this);
            // Restores values that performRestart stored in this intent before a language restart.
            mSignUpForm.restoreState(getIntent());
            performIntentExtrasCheck();
        }
    }

    private void performIntentExtrasCheck() {
        if (isFacebookIntent(getIntent())) {
            // A Facebook launch intent starts the Graph flow immediately instead of waiting for
            // the form.
            signUpFacebook();
        }
    }

    public boolean isFacebookIntent(final Intent intent) {
        // True only when the extra equals RegistrationType.FACEBOOK; a missing extra or any other
        // type, FACEBOOK_GRAPH included, gives false.
        Serializable registrationType = intent.getSerializableExtra("registrationIntentType");
        return registrationType != null && RegistrationType.FACEBOOK.equals(registrationType);
    }

    private void setupLayout() {
        setContentView(R.layout.activity_register);
        setupToolbar();
        mSignUpForm = ((FullSignUpForm) findViewById(R.id.registrationFormContent));
        mSignUpForm.setOnLanguageChangeListener(this);
        mSignUpForm.setSignUpTriggerListener(this);
        mSignUpForm.setOnSpanTriggerListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.signup_sign_up_button);
    }

    private void fetchAccessToken() {
        // The app access token is fetched before every sign-up request; AccessTokenCallback
        // continues only if the fetch succeeds.
        NetworkActionMaker.MAKE.networkRequest(new FetchAccessTokenRequest(), new AccessTokenCallback());
    }

    private void attachTermsFragment() {
        final Intent intent = new Intent(this, UrlPreviewActivity.class);
        intent.putExtra("redirectUrl", this.getString(R.string.preferenceTermsRedirectUrl));
        startActivity(intent);
    }

    @Override
    public void onSpanTriggered(final String triggerText) {
        // Compares the tapped span text with localized string resources; text matching none of the
        // three does nothing.
        if (triggerText.equals(getString(R.string.signup_terms_of_service_fragment))) {
            attachTermsFragment();
        } else if (triggerText.equals(getString(R.string.profile_information_privacy_privacy_policy_link))) {
            showDisclaimer(this.getString(R.string.preferencePrivacyRedirectUrl));
        } else if (triggerText.equals(getString(R.string.signup_information_privacy_click_here_link))) {
            // This link behaves like Back, so it leaves for the welcome screen unless a fragment
            // is stacked.
            onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Web cookies are cleared on every Back press, whichever branch runs next.
        clearWebViewAuthentication();

        // With fragments stacked, Back pops one and shows the form again; otherwise it opens
        // WelcomeActivity and closes this activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            findViewById(R.id.registrationFormContent).setVisibility(View.VISIBLE);
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

	@SuppressWarnings("deprecation")
    void clearWebViewAuthentication() {
		// removeAllCookies with a null callback exists from Lollipop on; older versions fall back
		// to the deprecated removeAllCookie.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().removeAllCookies(null);
		} else {
			CookieManager.getInstance().removeAllCookie();
		}
	}

    private void performNativeSignUp(final PayloadBuilder payload) {
        showLoading(true);
        // false marks this as a non-Facebook authorization, so an active user continues to the
        // selfie or main screen.
        NetworkActionMaker.MAKE.networkRequest(new NativeSignUpRequest(payload), getRegistrationCallback(false));
    }

    private void handleRegistrationResponse(final ResponseWrapper<LoginResponse> response, final boolean isFbUserAuth) {
        // Cases are checked in order: success, user not found, existing e-mail, then any other
        // error as a toast; only the last two push a GTM failure event.
        if (response.getData().getError() == null) {
            handleSuccessfulSignUpResponse(response, isFbUserAuth);
        } else if (response.getData().isUserNotFoundError()) {
            // user not found - fall back to facebook sign up and fill the form
            mFacebookUserCallback.applyProfileIntoForm();
        } else if (response.getData().isExistingEmailError()){
            pushRegistrationFailureToGTM(response.getData().getError());
            // An existing e-mail error is shown on the form instead of as a toast.
            mSignUpForm.applyExistingAddressError(response.getData().getErrorMessageResource());
        } else {
            pushRegistrationFailureToGTM(response.getData().getError());
            showMessage(response.getData().getErrorMessageResource());
        }
    }

    private EntranceMethod getEntranceMethod() {
        // Any type other than EVVEREL, for example FACEBOOK or FACEBOOK_GRAPH, is reported as the
        // Facebook entrance method.
        return (mRegistrationType == RegistrationType.EVVEREL) ? EntranceMethod.ON_SITE : EntranceMethod.FACEBOOK;
    }

    boolean isSelfieEnabledAndPossible() {
        final List<String> selfieEnabledCountries = AppConfiguration.INSTANCE.getSelfieEnabledCountries();
        // True only when the user's country is in the configured selfie list and SelfieActivity
        // reports that the device can take one.
        return AppConfiguration.INSTANCE.isUserCountryEnabled(selfieEnabledCountries) && SelfieActivity.canTakeSelfie(this);
    }

    public void handleSuccessfulSignUpResponse(final ResponseWrapper<LoginResponse> response, final boolean isFbUserAuth) {
        final LoginResponse loginResponse = response.getData();
        final User user = loginResponse.getUser();
        // storeUserHash inside this call writes the hash that the GTM and Quantcast pushes then
        // read back, so the hash must be stored before they run.
        sendSignUpEventToStats(loginResponse);
        AppPreferences.INSTANCE.setLoggedInUserId(user.getUid());
        AppPreferences.INSTANCE.setUserCountryCode(user.getCountryCode());
        AppPreferences.INSTANCE.setAccessToken(loginResponse.getAccessToken());
        // Id, country, server token and logged-in flag are stored before routing, for active and
        // inactive users alike.
        AppPreferences.INSTANCE.setLoggedInUser(true);

        logRegistrationEventToStatistics();

        // Routing for active users: a Facebook-authorized user goes straight to MainActivity. A
        // new user goes to the selfie step when allowed, through the camera permission check, and
        // otherwise to MainActivity. An inactive user gets the activation prompt instead.
        if (user.isActive()) {
            AppPreferences.INSTANCE.registerSignUpDate(user.getCreatedAt());
            if (isFbUserAuth) {
                handleAlreadyRegisteredUser(user);
            } else if (isSelfieEnabledAndPossible()) {
                RegisterActivityPermissionsDispatcher.proceedToSelfieWithCheck(this);
            } else {
                proceedToMainActivity();
            }
        } else {
            showActivationPopup(user);
        }
    }

    private void sendSignUpEventToStats(final LoginResponse response) {
        storeUserHash(response.getUser());
        pushRegistrationSuccessToGTM();
        pushSignUpDataToQuantcast();
    }

    private void storeUserHash(final User user) {
        // The hash is built from the user's id and creation time.
        final String hash = HashGeneratorUtil.generateHash(user.getUid(), user.getCreatedAt());
        AppPreferences.INSTANCE.setUserCreateAtHash(hash);
    }

    private void pushRegistrationSuccessToGTM() {
        // A data URI on the launching intent marks the sign-up as coming from a friend invitation.
        final boolean inviteFriend = getIntent().getData() != null;
        final EntranceSuccessEvent event = new SignUpSuccessEvent(getEntranceMethod(), AppPreferences.INSTANCE.getUserCreatedAtHash(), inviteFriend);
        new GtmPushHelper(this).pushEvent(event);
    }

    private void pushSignUpDataToQuantcast() {
        QuantcastClient.recordUserIdentifier(AppPreferences.INSTANCE.getUserCreatedAtHash());
    }

    private void pushRegistrationFailureToGTM(final String errorMessage) {
        final EntranceFailureEvent event = new SignUpFailureEvent(getEntranceMethod(), errorMessage);
        new GtmPushHelper(this).pushEvent(event);
    }

    private void logRegistrationEventToStatistics() {
        OptimizelyEventTracker.trackEvent(OptimizelyEvent.REGISTRATION);

        // The OEM activation event is sent only while the stored conversion flag is unset, and the
        // flag is set first so later registrations skip it.
        if (!AppPreferences.INSTANCE.hasUserConvertedToAccount()) {
            AppPreferences.INSTANCE.setUserHasConvertedToAccount();
            StatisticsManager.INSTANCE.addOEMActivationEvent("registration");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the camera request started by proceedToSelfieWithCheck can
        // continue.
        RegisterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void proceedToSelfie() {
        final Intent intent = new Intent(this, SelfieActivity.class);
        // Passes the launching intent's data URI on so the next screen receives the same link;
        // proceedToMainActivity does the same.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    public void proceedToMainActivity() {
        final Intent intent = new Intent(this, MainActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    private boolean isUserChild() {
        // isChild returns a start time in milliseconds, with 0 meaning no child flag.
        final long startTtl = AppPreferences.INSTANCE.isChild();
        if(startTtl != 0) {
            final long now = System.currentTimeMillis();
            // Example: a flag set 30 minutes ago gives 1,800,000 ms, which is at most 3,600,000,
            // so the user is still a child. After more than an hour the flag is reset to 0 and
            // false is returned.
            if( now - startTtl <= AGE_VIOLATION_TTL) {
                return true;
            }
            AppPreferences.INSTANCE.setIsChild(0);
        }
        return false;
    }

    private void setLanguage() {
        LanguageChooserDialog.newInstance()
                .withListener(this)
                .show(getFragmentManager(), RegisterActivity.class.getSimpleName());
    }

    @Override
    public void onLanguageSelected(final String fullLanguageName, final String shortLanguageName) {
        showMessage(fullLanguageName);
        // The form saves the new language, and the restart below stores the form state in the
        // intent so the new instance restores it in performStartupCheck.
        mSignUpForm.updateLanguage(fullLanguageName, shortLanguageName);
        performRestart();
    }

    private void performRestart() {
        finish();
        mSignUpForm.storeState(getIntent());
        startActivity(getIntent());
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void showDisclaimer(final String uri) {
        final Intent intent = new Intent(this, UrlPreviewActivity.class);
        intent.putExtra("redirectUrl", uri);
        startActivity(intent);
    }

    @Override
    public void onSignUpTrigger(final RegistrationType registrationType, final PayloadBuilder payload) {
        // Each trigger replaces the stored type and payload before the token fetch; the callback
        // reads these fields, so the newest trigger decides which request is sent.
        AppPreferences.INSTANCE.clearAuthorization();
        mRegistrationType = registrationType;
        mServerPayload = payload;
        fetchAccessToken();
    }

    private void performRequestedNetworkAction() {
        // FACEBOOK_GRAPH resets the retry count and helper and fetches the profile. FACEBOOK sends
        // the helper's token with the form payload, and EVVEREL sends the native payload. Any
        // other value does nothing.
        switch (mRegistrationType) {
            case FACEBOOK_GRAPH:
                mFacebookRetryCount = 0;
                mFacebookHelper.reset();
                requestFacebookGraph();
                break;
            case FACEBOOK:
                requestExternalRegistration(mFacebookHelper.getAccessToken(), mServerPayload);
                break;
            case EVVEREL:
                performNativeSignUp(mServerPayload);
                break;
        }
    }

    private void signUpFacebook() {
        mFacebookHelper.reset();
        // A null payload works here because the FACEBOOK_GRAPH branch never reads mServerPayload.
        onSignUpTrigger(RegistrationType.FACEBOOK_GRAPH, null);
    }

    private void requestExternalRegistration(final String accessToken, final PayloadBuilder server) {
        // An empty or null token stops with an error toast and resets both the helper and the
        // form's Facebook state.
        if (!TextUtils.isEmpty(accessToken)) {
            showLoading(true);
            // Adds service, token and device fields to the form payload in place before the
            // request is built from it.
            server.custom("service", "fb")
                  .custom("data", accessToken)
                  .deviceId()
                  .gmtOffset()
                  .guid();
            final Requestable<LoginResponse> request = new ExternalRegistrationRequest(server);
            NetworkActionMaker.MAKE.networkRequest(request, getRegistrationCallback(false));
        } else {
            showMessage(R.string.errors_invalid_data);
            mFacebookHelper.reset();
            mSignUpForm.performFacebookCleanUp();
        }
    }

    private void makeAuthWithFbAccessToken(final String facebookAccessToken) {
        // true sends a successful active user through handleAlreadyRegisteredUser instead of the
        // selfie step.
        NetworkActionMaker.MAKE.networkRequest(new FacebookAuthorizationRequest(facebookAccessToken), getRegistrationCallback(true));
    }

    private NetworkActionCallback<LoginResponse> getRegistrationCallback(final boolean isFbUserAuth) {
        return new NetworkActionCallback<LoginResponse>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<LoginResponse> networkResponse) {
                // The loading dialog is hidden before the response is handled, whatever the
                // outcome.
                showLoading(false);
                handleRegistrationResponse(networkResponse, isFbUserAuth);
            }
        };
    }

    @Override
    public void facebookSuccess() {
        // After a Facebook login succeeds, the Graph lookup runs again, now with a current access
        // token.
        requestFacebookGraph();
    }

    @Override
    public void facebookFailure(final boolean wasCancelled) {
        showLoading(false);
        // A cancelled login only hides the loading dialog; any other failure also shows a generic
        // error.
        if (wasCancelled) {
            //no-op
        } else {
            showMessage(R.string.errors_something_went_wrong);
        }
    }

    private void handleAlreadyRegisteredUser(final User user) {
        AppPreferences.INSTANCE.setLoggedInUserId(user.getUid());
        AppPreferences.INSTANCE.setLoggedInUser(true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showActivationPopup(final User user) {
        // The tag lookup stops a second activation dialog from opening while one is already
        // attached.
        if (getSupportFragmentManager().findFragmentByTag("activationDialog") == null) {
            PromptDialogWithUser.newInstance(prepareActivationDialogBundle())
                                .withUser(user)
                                .attachListener(this)
                                .withoutCancelButton()
                                .show(getSupportFragmentManager(), "activationDialog");
        }
    }

    private Bundle prepareActivationDialogBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", getString(R.string.login_activate_account));
        bundle.putString("dialogMessage", getString(R.string.login_account_disabled));
        bundle.putBoolean("isCancellable", true);
        bundle.putInt("dialogPositiveAction", R.string.login_activate_account);
        return bundle;
    }

    @Override
    public void onPromptAcceptedWithUser(final User user) {
        // On success the user is marked logged in and sent to MainActivity; on error the server's
        // message is shown and nothing else happens.
        final Requestable<ResponseOk> request = new ActivateUserRequest();
        NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<ResponseOk> response) {
                if (response.getData().getError() == null) {
                    handleAlreadyRegisteredUser(user);
                } else {
                    showMessage(response.getData().getErrorMessageResource());
                }
            }
        });
    }

    private void requestFacebookGraph() {
        showLoading(true);
        mFacebookUserCallback = new FacebookUserCallback();
        // Without a current Facebook token, read permissions are requested first, and
        // facebookSuccess later calls this method again.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            final GraphRequest request = GraphRequest.newMeRequest(accessToken, mFacebookUserCallback);
            request.setParameters(getFacebookGraphParameters());
            request.executeAsync();
        } else {
            mFacebookHelper.requestReadPermissions(this);
        }
    }

    public Bundle getFacebookGraphParameters() {
        final Bundle parameters = new Bundle();
        // Profile fields requested from the Graph me endpoint, which FacebookProfile reads.
        parameters.putString("fields", "id,name,email,birthday,picture");
        return parameters;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showLoading(false);
        // Only results that were not cancelled go to the Facebook helper; a cancel resets the
        // helper and the form's sign-up type.
        if (resultCode != RESULT_CANCELED) {
            mFacebookHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            mFacebookHelper.reset();
            mSignUpForm.resetSignUpType();
        }
    }

    private void showMessage(final int messageId) {
        showMessage(getString(messageId));
    }

    private void showMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showLoading(final boolean show) {
        // Posted to the UI thread, so callers on any thread can use it.
        runOnUiThread(new ProgressDialogPreview(show));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtils.INSTANCE.updateLocale(this);
    }

    @Override
    public void onLanguageChangeTrigger() {
        setLanguage();
    }

    private class ProgressDialogPreview implements Runnable {

        private final boolean show;

        ProgressDialogPreview(final boolean show) {
            this.show = show;
        }

        @Override
        public void run() {
            // Creates the dialog on the first show, reshows a hidden one and dismisses only a
            // showing one; nothing is shown once the activity is finishing.
            if (show && mProgressDialog == null) {
                if (!isFinishing()) {
                    mProgressDialog = ProgressDialog.show(RegisterActivity.this, "", getString(R.string.misc_messages_loading), true);
                }
            } else if (show && !mProgressDialog.isShowing()) {
                if (!isFinishing()) {
                    mProgressDialog.show();
                }
            } else if (!show && mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    private class FacebookUserCallback implements GraphRequest.GraphJSONObjectCallback {

        private FacebookProfile mProfile;

        @Override
        public void onCompleted(final JSONObject object, final GraphResponse response) {
            showLoading(false);
            // Object and error are checked separately, so a response carrying both runs both
            // handlers.
            if (object != null) {
                handleGraphUser(object);
            }
            if (response.getError() != null) {
                handleFacebookGraphUserError(response);
            }
        }

        public void handleGraphUser(final JSONObject object) {
            mProfile = new FacebookProfile(object);
            final AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // Without a current token, an empty string is sent to the authorization request.
            makeAuthWithFbAccessToken((accessToken != null) ? accessToken.getToken() : "");
        }

        public void applyProfileIntoForm() {
            mSignUpForm.applyFacebookUser(mProfile);
        }

        public void handleFacebookGraphUserError(final GraphResponse response) {
            // Only HTTP 400 is retried, at most twice. With counts 0 and 1 the lookup runs again;
            // at count 2 the not-allowed message is shown.
            if ((response.getError().getRequestStatusCode() == 400) && (mFacebookRetryCount < 2)) {
                mFacebookHelper.reset();
                requestFacebookGraph();
                mFacebookRetryCount++;
            } else {
                showMessage(R.string.errors_not_allowed);
            }
        }
    }

    private class AccessTokenCallback implements NetworkActionCallback<AccessTokenResponse> {
        @Override
        public void onNetworkActionDone(final ResponseWrapper<AccessTokenResponse> response) {
            // The app token is stored before dispatch; on error the sign-up stops at the toast.
            if (response.getData().getError() == null) {
                AppPreferences.INSTANCE.setAccessToken(response.getData().getAccessToken());
                performRequestedNetworkAction();
            } else {
                showMessage(response.getData().getErrorMessageResource());
            }
        }
    }
}
