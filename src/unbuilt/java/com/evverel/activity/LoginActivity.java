/*
 * Runs the sign-in screen for username/password login and for Facebook, Twitter and VK logins.
 * Each path first clears the stored authorization and fetches a fresh access token. TokenCallback
 * then routes by entrance method to the credential request, the Facebook permission flow or an
 * external web-view connection. Results come back through onNetworkActionDone,
 * ExternalLoginCallback, the Facebook callbacks or onActivityResult. They end by storing the token
 * and user state in AppPreferences, pushing analytics and opening MainActivity, or by showing an
 * activation dialog, a suspension dialog, the registration screen or an error toast.
 * mEntranceMethod holds the flow last started, and the GTM success and failure events are tagged
 * with it.
 */
package com.evverel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.application.AppLoadingInfo;
import com.evverel.custom.signup.RegistrationType;
import com.evverel.dialog.BadActorWarningDialog;
import com.evverel.dialog.PromptDialogWithUser;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.definitions.EntranceMethod;
import com.evverel.gtm.events.AppInitMemberEvent;
import com.evverel.gtm.events.EntranceFailureEvent;
import com.evverel.gtm.events.EntranceSuccessEvent;
import com.evverel.gtm.events.LoginFailureEvent;
import com.evverel.gtm.events.LoginSuccessEvent;
import com.evverel.models.AccessTokenResponse;
import com.evverel.models.LoginResponse;
import com.evverel.models.ResponseError;
import com.evverel.models.ResponseOk;
import com.evverel.models.user.ExternalAuthenticationResponse;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.ActivateUserRequest;
import com.evverel.network.request.ExternalLoginRequest;
import com.evverel.network.request.FetchAccessTokenRequest;
import com.evverel.network.request.LoginRequest;
import com.evverel.network.social.facebook.FacebookUtility;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.ExternalConnection;
import com.evverel.utils.LanguageUtils;
import com.evverel.utils.encoding.HashGeneratorUtil;
import com.facebook.AccessToken;
import com.quantcast.measurement.service.QuantcastClient;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, View.OnKeyListener, PromptDialogWithUser.OnPromptResponseListenerWithUser, NetworkActionCallback<LoginResponse>, FacebookUtility.SimpleFacebookCallback {
    private EditText mUsernameEdit;
    private EditText mPasswordEdit;
    /**
     * Created lazily by showLoading on first use and then reused, so at most one loading dialog
     * exists per activity instance.
     */
    private ProgressDialog mProgressDialog;
    private FacebookUtility mFacebookHelper;
    /**
     * Starts as ON_SITE and is overwritten only once a flow actually begins after its token
     * arrives; the GTM login success and failure events read it.
     */
    private EntranceMethod mEntranceMethod = EntranceMethod.ON_SITE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        // Runs on every creation of this screen, but logAppLoading pushes the init event only the
        // first time AppLoadingInfo reports the application as not yet loaded.
        logAppLoading();
        applyDebugValues();
    }

    private void logAppLoading() {
        // The init event is pushed only once per application run
        if (!AppLoadingInfo.INSTANCE.isApplicationLoaded()) {
            AppLoadingInfo.INSTANCE.setApplicationLoaded();
            new GtmPushHelper(this).pushEvent(new AppInitMemberEvent());
        }
    }

    @SuppressWarnings("PMD.UncommentedEmptyMethod")
    private void applyDebugValues() {
    }

    private void setupLayout() {
        setContentView(R.layout.activity_login);
        setupToolbar();
        mUsernameEdit = (EditText) findViewById(R.id.usernameInput);
        mPasswordEdit = (EditText) findViewById(R.id.passwordInput);
        setupEnterKeyPress();
        setupLoginCommands();
        // The helper receives this activity, which implements its callback interface; its results
        // arrive through facebookSuccess and facebookFailure.
        mFacebookHelper = new FacebookUtility(this);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.main_login);
    }

    private void setupLoginCommands() {
        findViewById(R.id.buttonActionLogin).setOnClickListener(this);
        findViewById(R.id.buttonActionFacebook).setOnClickListener(this);
        findViewById(R.id.buttonActionTwitter).setOnClickListener(this);
        findViewById(R.id.buttonActionVK).setOnClickListener(this);
    }

    private void makeLoginActionEnabled(boolean enabled) {
        findViewById(R.id.buttonActionLogin).setEnabled(enabled);
    }

    private void setupEnterKeyPress() {
        findViewById(R.id.passwordInput).setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Reacting only to ACTION_UP makes one Enter press start one attempt rather than one for
        // the down event and one for the up event; returning false lets the key event keep
        // propagating to the field.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            triggerLogin();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonActionLogin:
                triggerLogin();
                break;
            case R.id.buttonActionFacebook:
                triggerFacebookLogin();
                break;
            case R.id.buttonActionTwitter:
                triggerTwitterLogin();
                break;
            case R.id.buttonActionVK:
                triggerVKLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Disables the login button before the asynchronous work starts so another tap cannot launch a
     * parallel attempt; the button is re-enabled in TokenCallback on a token error or in
     * onNetworkActionDone on either outcome.
     */
    public void triggerLogin() {
        if (validateInput()) {
            makeLoginActionEnabled(false);
            showLoading(true);
            performLogin(EntranceMethod.ON_SITE);
        }
    }

    /**
     * Only the first empty field gets an error: with both fields empty, only the username shows
     * it. Both fields use the same credentials message.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (TextUtils.isEmpty(mUsernameEdit.getText())) {
            mUsernameEdit.setError(getString(R.string.errors_invalid_user_credentials));
        } else if (TextUtils.isEmpty(mPasswordEdit.getText())) {
            mPasswordEdit.setError(getString(R.string.errors_invalid_user_credentials));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Clearing authorization first removes any previous token, so the fetched token is the only
     * one stored when the chosen flow continues.
     */
    public void performLogin(EntranceMethod entranceMethod) {
        AppPreferences.INSTANCE.clearAuthorization();
        requestNewToken(entranceMethod);
    }

    private void requestNewToken(EntranceMethod entranceMethod) {
        NetworkActionMaker.MAKE.networkRequest(new FetchAccessTokenRequest(), new TokenCallback(entranceMethod));
    }

    /**
     * Keeps the method chosen at tap time because the token arrives asynchronously and the
     * activity field is only updated once the flow starts.
     */
    private class TokenCallback implements NetworkActionCallback<AccessTokenResponse> {

        private final EntranceMethod mEntranceMethod;

        TokenCallback(EntranceMethod entranceMethod) {
            mEntranceMethod = entranceMethod;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> responseWrapper) {
            // A token error never reaches the login request: the login button is re-enabled and
            // the error goes through handleLoginError like a failed credential login.
            if (responseWrapper.getData().getError() == null) {
                AppPreferences.INSTANCE.setAccessToken(responseWrapper.getData().getAccessToken());
                switch (mEntranceMethod) {
                    case ON_SITE:
                        makeAuthenticateRequest();
                        break;
                    case FACEBOOK:
                        performFacebookLogin();
                        break;
                    case TWITTER:
                        // Twitter and VK share the web-view path and differ only in the connection
                        // and in which button is disabled while it runs.
                        performWebViewLogin(EntranceMethod.TWITTER, ExternalConnection.TW.withCallback(LoginActivity.this), findViewById(R.id.buttonActionTwitter));
                        break;
                    case VKONTAKTE:
                        performWebViewLogin(EntranceMethod.VKONTAKTE, ExternalConnection.VK.withCallback(LoginActivity.this), findViewById(R.id.buttonActionVK));
                        break;
                    // Any other entrance method stores the token and then does nothing further.
                    default:
                }
            } else {
                makeLoginActionEnabled(true);
                handleLoginError(responseWrapper.getData());
            }
        }
    }

    /**
     * Username and password are read now, when the token has arrived, not at tap time; the
     * activity itself receives the LoginResponse in onNetworkActionDone.
     */
    private void makeAuthenticateRequest() {
        mEntranceMethod = EntranceMethod.ON_SITE;
        String username = mUsernameEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        NetworkActionMaker.MAKE.networkRequest(new LoginRequest(username, password), this);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<LoginResponse> responseWrapper) {
        // The login button is re-enabled on success and on failure; on failure the social buttons
        // are re-enabled as well.
        makeLoginActionEnabled(true);
        if (responseWrapper.getData().getError() == null) {
            handleLoginResponse(responseWrapper);
        } else {
            resetSocialNetworkButtons();
            handleLoginError(responseWrapper.getData());
        }
    }

    /**
     * Shared by the credential login and the Facebook external login. The token is stored before
     * the user check, so it is saved even when the activation dialog is shown; a null user stops
     * here with only the loader hidden and the token stored.
     */
    private void handleLoginResponse(ResponseWrapper<LoginResponse> responseWrapper) {
        showLoading(false);
        AppPreferences.INSTANCE.setAccessToken(responseWrapper.getData().getAccessToken());
        if (responseWrapper.getData().getUser() != null) {
            if (!responseWrapper.getData().getUser().isActive()) {
                showActivationRequiredDialog(responseWrapper.getData().getUser());
            } else {
                handleValidUserResponse(responseWrapper.getData().getUser());
                proceedToMain();
            }
        }
    }

    /**
     * sendLoginEventToStats runs first because it writes the user hash that the GTM and Quantcast
     * pushes read back. The last known credentials come from the edit fields whatever the entrance
     * method.
     */
    public void handleValidUserResponse(User user) {
        sendLoginEventToStats(user);
        AppPreferences.INSTANCE.setLoggedInUserId(user.getUid());
        AppPreferences.INSTANCE.setLoggedInUser(true);
        AppPreferences.INSTANCE.setLastKnownCredentials(mUsernameEdit.getText(), mPasswordEdit.getText());
        AppPreferences.INSTANCE.registerSignUpDate(user.getCreatedAt());
        logLoginEventToStatistics();
    }

    private void logLoginEventToStatistics() {
        // The conversion event is sent only while the preference flag is unset; setting the flag
        // first makes later logins skip it.
        if (!AppPreferences.INSTANCE.hasUserConvertedToAccount()) {
            AppPreferences.INSTANCE.setUserHasConvertedToAccount();
            StatisticsManager.INSTANCE.addOEMActivationEvent("login");
        }
    }

    private void sendLoginEventToStats(User user) {
        // Must come before the two pushes, which read the hash from AppPreferences rather than
        // receiving it directly.
        storeUserHash(user);
        pushSuccessfulLoginToGTM();
        pushLoginDataToQuantcast();
    }

    private void storeUserHash(User user) {
        String hash = HashGeneratorUtil.generateHash(user.getUid(), user.getCreatedAt());
        AppPreferences.INSTANCE.setUserCreateAtHash(hash);
    }

    private void pushSuccessfulLoginToGTM() {
        EntranceSuccessEvent event = new LoginSuccessEvent(mEntranceMethod, AppPreferences.INSTANCE.getUserCreatedAtHash());
        new GtmPushHelper(this).pushEvent(event);
    }

    private void pushLoginDataToQuantcast() {
        QuantcastClient.recordUserIdentifier(AppPreferences.INSTANCE.getUserCreatedAtHash());
    }

    private void pushLoginFailureToGTM(String error) {
        EntranceFailureEvent event = new LoginFailureEvent(mEntranceMethod, error);
        new GtmPushHelper(this).pushEvent(event);
    }

    /**
     * Attaches this activity as listener so the user object passed here comes back in
     * onPromptAcceptedWithUser when the positive action is chosen.
     */
    public void showActivationRequiredDialog(User user) {
        //This avoids showing the dialog twice in a row
        if (getSupportFragmentManager().findFragmentByTag("activationDialogTag") == null) {
            PromptDialogWithUser.newInstance(prepareActivationDialogBundle())
                    .withUser(user)
                    .attachListener(this)
                    .withoutCancelButton()
                    .show(getSupportFragmentManager(), "activationDialogTag");
        }
    }

    private Bundle prepareActivationDialogBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", getString(R.string.login_activate_account));
        bundle.putString("dialogMessage", getString(R.string.login_account_disabled));
        bundle.putBoolean("isCancellable", true);
        bundle.putInt("dialogPositiveAction", R.string.login_activate_account);
        return bundle;
    }

    @Override
    public void onPromptAcceptedWithUser(User user) {
        if (user != null) {
            // The request carries no user data; the user is kept in the callback so the usual
            // post-login steps can run once activation succeeds.
            NetworkActionMaker.MAKE.networkRequest(new ActivateUserRequest(), new ActivationResponse(user));
        }
    }

    private class ActivationResponse implements NetworkActionCallback<ResponseOk> {
        private final User mUser;

        private ActivationResponse(User user) {
            mUser = user;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
            // On success this ends the same way as an active user's login; on failure only a toast
            // with the mapped message is shown.
            if (response.getData().getError() == null) {
                handleValidUserResponse(mUser);
                proceedToMain();
            } else {
                showMessage(response.getData().getErrorMessageResource());
            }
        }
    }

    private void showSuspendedDialog() {
        // Uses the framework fragment manager with an empty tag, unlike the activation dialog,
        // which uses the support manager and a fixed tag.
        BadActorWarningDialog.newInstance(0).show(getFragmentManager(), "");
    }

    /**
     * Receives errors from both the token request and the credential login. The credentials check
     * comes first: an error mapped to the invalid-credentials string is shown inline on the
     * password field with focus and no toast, even if it would also count as a suspension.
     */
    private void handleLoginError(ResponseError accessTokenResponse) {
        showLoading(false);
        pushLoginFailureToGTM(accessTokenResponse.getError());
        if (accessTokenResponse.getErrorMessageResource() == R.string.errors_invalid_user_credentials) {
            mPasswordEdit.setError(getString(accessTokenResponse.getErrorMessageResource()));
            mPasswordEdit.requestFocus();
        } else if (accessTokenResponse.isAccountSuspendedError()) {
            showSuspendedDialog();
        } else {
            showMessage(accessTokenResponse.getErrorMessageResource());
        }
    }

    /**
     * Passes the data URI of the intent that launched this screen on to MainActivity; finish
     * removes the login screen so Back from main does not return here.
     */
    private void proceedToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as consumed so the two handled items return true; only other items defer to the
        // superclass result.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.actionResetPassword:
                openPasswordForgotActivity();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    private void openPasswordForgotActivity() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    /**
     * Back, and the toolbar Up item that calls this, always goes explicitly to WelcomeActivity
     * with the same data URI instead of popping the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    /**
     * Same token step as performLogin, but it shows the loader and leaves the login button
     * enabled.
     */
    private void triggerFacebookLogin() {
        showLoading(true);
        AppPreferences.INSTANCE.clearAuthorization();
        requestNewToken(EntranceMethod.FACEBOOK);
    }

    /**
     * Disables the Facebook button until onActivityResult re-enables the social buttons. The
     * helper is reset before each permission request, and the outcome comes back through
     * facebookSuccess or facebookFailure.
     */
    private void performFacebookLogin() {
        mEntranceMethod = EntranceMethod.FACEBOOK;
        setFacebookButtonEnabled(false);
        mFacebookHelper.reset();
        mFacebookHelper.requestReadPermissions(this);
    }

    private void setFacebookButtonEnabled(boolean enabled) {
        findViewById(R.id.buttonActionFacebook).setEnabled(enabled);
    }

    private void setTwitterButtonEnabled(boolean enabled) {
        findViewById(R.id.buttonActionTwitter).setEnabled(enabled);
    }

    private void setVKButtonEnabled(boolean enabled) {
        findViewById(R.id.buttonActionVK).setEnabled(enabled);
    }

    /**
     * Unlike the Facebook path, no loader is shown here; only the matching button is disabled once
     * the token arrives.
     */
    private void triggerTwitterLogin() {
        performLogin(EntranceMethod.TWITTER);
    }

    private void triggerVKLogin() {
        performLogin(EntranceMethod.VKONTAKTE);
    }

    /**
     * Request code 2000 passed here is the one onActivityResult checks, so the web-view result is
     * handled there rather than by the Facebook helper.
     */
    private void performWebViewLogin(EntranceMethod entranceMethod, ExternalConnection externalConnection, View actionButtonToDisable) {
        mEntranceMethod = entranceMethod;
        actionButtonToDisable.setEnabled(false);
        externalConnection.loginWithoutIntermediateToasts(this, 2000);
    }

    private void resetSocialNetworkButtons() {
        setFacebookButtonEnabled(true);
        setTwitterButtonEnabled(true);
        setVKButtonEnabled(true);
    }

    @Override
    public void facebookSuccess() {
        showLoading(false);
        performExternalLogin("fb", AccessToken.getCurrentAccessToken().getToken());
    }

    @Override
    public void facebookFailure(boolean canceled) {
        // A cancellation by the user is silent; any other failure shows a generic error toast.
        showLoading(false);
        if (!canceled) {
            showMessage(R.string.errors_something_went_wrong);
        }
    }

    private void performExternalLogin(String hash, String access_token) {
        NetworkActionMaker.MAKE.networkRequest(new ExternalLoginRequest(hash, access_token), new ExternalLoginCallback());
    }

    /**
     * Unlike onNetworkActionDone, errors here go to handleError, which can redirect to
     * registration, and the login button state is not touched.
     */
    private class ExternalLoginCallback implements NetworkActionCallback<LoginResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<LoginResponse> loginResponseResponseWrapper) {
            showLoading(false);
            if (loginResponseResponseWrapper.getData().getError() == null) {
                handleLoginResponse(loginResponseResponseWrapper);
            } else {
                handleError(loginResponseResponseWrapper.getData());
            }
        }
    }

    /**
     * A null result is ignored. The exact string "account_disabled" means a suspended account; any
     * other value is parsed as an authentication response.
     */
    private void checkUserExistence(String json) {
        if (json != null) {
            if (isAccountDisabledError(json)) {
                showSuspendedDialog();
            } else {
                letUserInOrSendToRegistration(json);
            }
        }
    }

    /**
     * The token is stored in all three outcomes. A new user goes to registration without a
     * registration type extra, and a deactivated user gets the activation dialog. An existing
     * active user skips the stored credentials, sign-up date and conversion event that
     * handleValidUserResponse sets.
     */
    private void letUserInOrSendToRegistration(String json) {
        ExternalAuthenticationResponse externalAuthenticationResponse = new ExternalAuthenticationResponse(json);
        AppPreferences.INSTANCE.setAccessToken(externalAuthenticationResponse.getAccessToken());
        if (externalAuthenticationResponse.isNewUser()) {
            showMessage(R.string.errors_user_not_found);
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        } else if (externalAuthenticationResponse.isDeactivatedUser()) {
            showActivationRequiredDialog(externalAuthenticationResponse.getUser());
        } else {
            AppPreferences.INSTANCE.setLoggedInUserId(externalAuthenticationResponse.getUser().getUid());
            AppPreferences.INSTANCE.setLoggedInUser(true);
            sendLoginEventToStats(externalAuthenticationResponse.getUser());
            proceedToMain();
        }
    }

    private boolean isAccountDisabledError(String json) {
        return json != null && json.equals("account_disabled");
    }

    /**
     * Only the Facebook external login uses this, which is why a "not_found" error opens
     * registration typed as FACEBOOK.
     */
    private void handleError(LoginResponse loginResponse) {
        if (loginResponse.getError().equals("not_found")) {
            proceedToRegistration();
        } else if (loginResponse.isAccountSuspendedError()) {
            showSuspendedDialog();
        } else {
            showMessage(loginResponse.getErrorMessageResource());
        }
    }

    /**
     * The toast is shown before finish, and RegisterActivity replaces this screen rather than
     * stacking above it.
     */
    private void proceedToRegistration() {
        showMessage(R.string.errors_user_not_found);
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        registerIntent = registerIntent.putExtra("registrationIntentType", RegistrationType.FACEBOOK);
        startActivity(registerIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result hides the loader, and the social buttons are re-enabled at the end whatever
        // the request code, so a disabled button never stays stuck.
        showLoading(false);
        // Results for code 2000 come from the web-view connection; all other codes are forwarded
        // to the Facebook helper.
        if (requestCode == 2000) {
            if (data != null) {
                switch (resultCode) {
                    // Code 10 passes the result string on for the existence check. Codes 11 and 12
                    // act only when the result is the disabled marker. Other codes and null data
                    // get only the shared cleanup.
                    case 10:
                        checkUserExistence(data.getStringExtra("result"));
                        break;
                    case 11:
                    case 12:
                        if (isAccountDisabledError(data.getStringExtra("result"))) {
                            showSuspendedDialog();
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            mFacebookHelper.onActivityResult(requestCode, resultCode, data);
        }
        resetSocialNetworkButtons();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app's chosen locale after a configuration change.
        LanguageUtils.INSTANCE.updateLocale(this);
    }

    private void showMessage(int stringId) {
        showMessage(getString(stringId));
    }

    private void showMessage(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // The toast is placed top-centre and pushed down by this dimension instead of using the
        // default bottom position.
        int offset = getResources().getDimensionPixelOffset(R.dimen.friendsSelectionErrorToastTopOffset);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, offset);
        toast.show();
    }

    /**
     * Calls are idempotent in both directions: showing an already visible dialog and hiding a null
     * or hidden one do nothing. For example, showLoading(false) before any show finds
     * mProgressDialog null and returns.
     */
    private void showLoading(boolean value) {
        if (value) {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(this, "", getString(R.string.misc_messages_loading), true);
            } else if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
