/*
 * Runs the sign-up screen, where a new account is created natively or through Facebook, VK,
 * Instagram or Google, and then moves the user on to the next screen. Startup reads the intent
 * extras to pick the registration type and prefill the form. A sign-up from the form first fetches
 * an app access token, then sends either a native or an external registration request. A
 * successful response initializes local storage and the user. Three parallel steps follow: share
 * settings, the Facebook friend count and the Smart Lock save. Their shared flags gate
 * processRegistrationData, so navigation waits for all of them.
 */
package com.evverel.features.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.advertisements.AdManager;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.auth.EntranceMethod;
import com.evverel.core.clickactions.OpenChildBlockAction;
import com.evverel.core.dialog.DefaultDialogClickListener;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.stats.AppEventsFacebookLogger;
import com.evverel.core.stats.TrackViewManager;
import com.evverel.core.stats.appsflyer.AFTracking;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.follow.FollowSuggestionsActivity;
import com.evverel.features.language.LanguageChooserDialog;
import com.evverel.features.onboarding.trial.OnboardingTrialActivity;
import com.evverel.features.onboarding.trial.OnboardingTrialActivityKt;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.features.signup.view.FacebookUserRequester;
import com.evverel.features.signup.view.FullSignUpForm;
import com.evverel.features.signup.view.OnLanguageChangeTrigger;
import com.evverel.features.signup.view.OnSignUpTriggerListener;
import com.evverel.features.signup.view.OnSpanTriggerListener;
import com.evverel.features.signup.view.RegistrationType;
import com.evverel.features.smartlock.OnSaveCredentialsListener;
import com.evverel.features.smartlock.SmartLockManager;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.facebook.FacebookConnector;
import com.evverel.features.social.facebook.FacebookProfile;
import com.evverel.features.social.google.GoogleConnector;
import com.evverel.features.social.google.GoogleProfile;
import com.evverel.features.social.instagram.InstagramConnector;
import com.evverel.features.social.instagram.InstagramProfile;
import com.evverel.features.social.vk.VkConnectBase;
import com.evverel.features.social.vk.VkProfile;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.model.domain.user.User;
import com.evverel.network.cache.Cacheable;
import com.evverel.network.error.APIError;
import com.evverel.network.request.registration.CheckCaptchaRequiredRequest;
import com.evverel.network.request.registration.ExternalRegistrationRequest;
import com.evverel.network.request.registration.GetExternalStateRegistrationRequest;
import com.evverel.network.request.registration.NativeSignUpRequest;
import com.evverel.network.request.sharing.FetchSharingSettingsRequest;
import com.evverel.network.request.social.FacebookFriendsCountRequest;
import com.evverel.network.request.token.BaseTokenCallback;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.request.user.ActivateUserRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.response.registration.CaptchaRequiredResponse;
import com.evverel.network.response.settings.SocialSettingsResponse;
import com.evverel.network.response.social.FacebookFriendsCountResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.notification.local.LocalNotificationManager;
import com.evverel.notification.local.LocalNotificationType;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.PlayServicesChecker;
import com.evverel.util.WebViewUtil;
import com.evverel.util.log.Logger;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import java.nio.charset.StandardCharsets;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class RegisterActivity extends OnResultSubscriptionActivity implements LanguageChooserDialog.OnLanguageSelectedListener, OnLanguageChangeTrigger, OnSignUpTriggerListener, OnSpanTriggerListener {
    /**
     * Possible string values of the Facebook type extra; only this one counts as a registration
     * intention, and the other sends the flow to the graph lookup.
     */
    public static final String EXTRA_REGISTRATION_REQUEST_WELCOME = "requesterWelcome";
    public static final String EXTRA_REGISTRATION_REQUEST_LOGIN = "requesterLogin";
    public static final String EXTRA_REGISTRATION_TYPE_FACEBOOK = "registrationViaFacebook";
    public static final String EXTRA_REGISTRATION_TYPE_INSTAGRAM = "registrationViaInstagram";
    public static final String EXTRA_REGISTRATION_TYPE_GOOGLE = "registrationViaGoogle";
    public static final String EXTRA_REGISTRATION_TYPE_VK = "registrationViaVkontakte";
    /**
     * Holds a parcelable social profile used to prefill the form for VK, Instagram and Google.
     */
    public static final String EXTRA_REGISTRATION_USER_DATA = "registrationUserData";
    public static final String EXTRA_REGISTRATION_ONE_CLICK_USER_ID = "registrationOneClickUserId";
    /**
     * Marks a relaunch after a language change, so onCreate restores the form instead of running
     * the startup checks again.
     */
    private static final String LANGUAGE_CHANGE_FLAG = "languageChange";
    private static final String TAG = "RegisterActivity";
    /**
     * Fragment tag checked before showing the activation dialog, so a second copy is not added.
     */
    private static final String ACTIVATION_DIALOG_TAG = "activationDialog";
    /**
     * Koin lazies; each dependency is resolved on the first getValue call, not at construction.
     */
    private Lazy<AdManager> adManagerLazy = KoinJavaComponent.inject(AdManager.class);
    private Lazy<LocalNotificationManager> localNotificationManagerLazy = KoinJavaComponent.inject(LocalNotificationManager.class);
    private Lazy<AFTracking> afTrackingLazy = KoinJavaComponent.inject(AFTracking.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<AppEventsFacebookLogger> appEventsFacebookLoggerLazy = KoinJavaComponent.inject(AppEventsFacebookLogger.class);
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);
    private Lazy<InstagramConnector> instagramConnectorLazy = KoinJavaComponent.inject(InstagramConnector.class);
    private Lazy<VkConnectBase> vkConnectBaseLazy = KoinJavaComponent.inject(VkConnectBase.class);
    private Lazy<GoogleConnector> googleConnectorLazy = KoinJavaComponent.inject(GoogleConnector.class);
    private Lazy<TrackViewManager> trackViewManagerLazy = KoinJavaComponent.inject(TrackViewManager.class);
    private FullSignUpForm signUpForm;
    private LoadingView loadingView;
    private FacebookConnector facebookConnector;
    private FacebookUserRequester facebookUserRequester;
    /**
     * Last Facebook profile received from login or the graph; "not_found" registration errors
     * refill the form from it.
     */
    private FacebookProfile profile;
    /**
     * Latest form data from onSignUpTrigger; Smart Lock reads the password from it, and the
     * captcha retry updates and resends it.
     */
    private SignUpData signupData;
    /**
     * Guard against starting a second network flow while one is running; only showLoading changes
     * it.
     */
    private boolean isLoading = false;
    private String localNotificationCode;
    /**
     * These three flags start false and are each set once by their own callback;
     * processRegistrationData continues only when all are true.
     */
    private boolean shareSettingsReceived = false;
    private boolean facebookFriendsCountReceived = false;
    private boolean smartLockPassed = false;

    private int facebookFriendsCount = 0;

    /**
     * Stays EVVEREL (native sign-up) unless an intent extra or a form trigger picks a social type.
     */
    private RegistrationType registrationType = RegistrationType.EVVEREL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notification code is read before setupLayout because the layout passes it to the
        // form.
        super.onCreate(savedInstanceState);
        makeStatusBarBlack();
        localNotificationCode = getIntent().getStringExtra("localNotificationCode");
        setupLayout();
        this.facebookConnector = new FacebookConnector();

        // On a language-change relaunch, authorization is not cleared and the intent extras are
        // not handled again; only the saved form state comes back.
        if (!getIntent().getBooleanExtra(LANGUAGE_CHANGE_FLAG, false)) {
            performStartupCheck();
        } else {
            signUpForm.restoreState(getIntent());
        }
    }

    private void performStartupCheck() {
        // Clears any earlier authorization, so the registration below starts without a stored
        // login.
        localStorageLazy.getValue().clearAuthorization();

        // Child users are sent to the child block action, and this screen closes without
        // registering.
        if (userManagerLazy.getValue().isUserChild()) {
            new OpenChildBlockAction(false).execute(this);
            finish();
        } else {
            // The Facebook requester is created only on this path, and the Facebook handlers below
            // are the only code that uses it.
            facebookUserRequester = new FacebookUserRequester(this);
            signUpForm.restoreState(getIntent());
            performIntentExtrasCheck();
        }
    }

    /**
     * The first matching extra wins, in the order Facebook, VK, Instagram, Google; with none
     * present, the type stays EVVEREL.
     */
    private void performIntentExtrasCheck() {
        Intent intent = getIntent();

        if (isFacebookIntent(intent)) {
            registrationType = RegistrationType.FACEBOOK;
            handleFacebookIntent(intent);
        } else if (isVkIntent(intent)) {
            registrationType = RegistrationType.VK;
            handleVkIntent(intent);
        } else if (isInstagramIntent(intent)) {
            registrationType = RegistrationType.INSTAGRAM;
            handleInstagramIntent(intent);
        } else if (isGoogleIntent(intent)) {
            registrationType = RegistrationType.GOOGLE;
            handleGoogleIntent(intent);
        }
    }

    boolean isFacebookIntent(Intent intent) {
        return intent.hasExtra(EXTRA_REGISTRATION_TYPE_FACEBOOK);
    }

    private void handleFacebookIntent(Intent intent) {
        // A welcome request logs in to Facebook when there is no SDK token. When a token exists,
        // it only reads the graph for the one-click form. Any other request value goes straight to
        // the graph lookup through onFacebookUserNotFound.
        if (isFacebookRegistrationIntention(intent)) {
            showLoading(true);

            if (AccessToken.getCurrentAccessToken() == null) {
                localStorageLazy.getValue().clearAuthorization();
                facebookUserRequester.tryToLoginAndRequestUser(new FacebookLoginCallback(), localNotificationCode);
            } else {
                facebookUserRequester.requestFacebookGraph(new FacebookOneClickRegistrationCallback(), null, AccessToken.getCurrentAccessToken());
            }
        } else {
            onFacebookUserNotFound();
        }
    }

    private boolean isInstagramIntent(Intent intent) {
        return intent.hasExtra(EXTRA_REGISTRATION_TYPE_INSTAGRAM);
    }

    private void handleInstagramIntent(Intent intent) {
        // Without a profile extra, the type is still set to Instagram, but the form is not
        // prefilled.
        if (hasIntentRegisterData(intent)) {
            InstagramProfile instagramProfile = intent.getParcelableExtra(EXTRA_REGISTRATION_USER_DATA);
            signUpForm.applyInstagramUser(instagramProfile);
        }
    }

    private boolean isVkIntent(Intent intent) {
        return intent.hasExtra(EXTRA_REGISTRATION_TYPE_VK);
    }

    private void handleVkIntent(Intent intent) {
        if (hasIntentRegisterData(intent)) {
            VkProfile vkProfile = intent.getParcelableExtra(EXTRA_REGISTRATION_USER_DATA);
            signUpForm.applyVkUser(vkProfile);
        }
    }

    private boolean isGoogleIntent(Intent intent) {
        return intent.hasExtra(EXTRA_REGISTRATION_TYPE_GOOGLE);
    }

    private void handleGoogleIntent(Intent intent) {
        if (hasIntentRegisterData(intent)) {
            GoogleProfile googleProfile = intent.getParcelableExtra(EXTRA_REGISTRATION_USER_DATA);
            signUpForm.applyGoogleUser(googleProfile);
        }
    }

    boolean isFacebookRegistrationIntention(Intent intent) {
        // Compares the extra's string value, for example "requesterWelcome" gives true and
        // "requesterLogin" gives false.
        String extraType = intent.getStringExtra(EXTRA_REGISTRATION_TYPE_FACEBOOK);
        return extraType.equals(EXTRA_REGISTRATION_REQUEST_WELCOME);
    }

    private boolean hasIntentRegisterData(Intent intent) {
        return intent.hasExtra(EXTRA_REGISTRATION_USER_DATA);
    }

    private void setupLayout() {
        setContentView(R.layout.activity_register);
        setupToolbar();
        loadingView = findViewById(R.id.loadingView);
        signUpForm = findViewById(R.id.registrationFormContent);
        // The form observes the activity lifecycle and receives this activity as its language,
        // sign-up and span listener.
        getLifecycle().addObserver(signUpForm);
        signUpForm.setOnLanguageChangeListener(this);
        signUpForm.setSignUpTriggerListener(this);
        signUpForm.setOnSpanTriggerListener(this);
        signUpForm.setLocalNotificationCode(localNotificationCode);

        // With both Facebook one-click and Google sign-in available, the manual form starts
        // hidden.
        if (isFacebookOneClickEnabled() && isGoogleSignInEnabled()) {
            signUpForm.hideSignForm();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.registerToolbar);
        setSupportActionBar(toolbar);
        setTitle("");
    }

    private void fetchAccessToken(@NonNull final SignUpData data) {
        // The app access token is fetched before every registration attempt; AccessTokenCallback
        // starts the actual sign-up once it arrives.
        new FetchAccessTokenRequest(new AccessTokenCallback(data)).execute();
    }

    void clearWebViewAuthentication() {
        WebViewUtil.clearWebViewAuthentication(this);
    }

    private void showTerms() {
        UrlPreviewActivity.openUrlInLanguage(this, R.string.preferenceTermsRedirectUrl, localStorageLazy.getValue().getUserLanguage());
    }

    @Override
    public void onSpanTriggered(String spanText) {
        // Tapped span text is matched against the localized link strings, so both the sign-up and
        // GDPR wordings open the same terms or privacy pages.
        if (spanText.equals(getString(R.string.signup_signup_disclaimer_terms_link)) || spanText.equals(getString(R.string.about_gdpr_terms_link))) {
            showTerms();
        } else if (spanText.equals(getString(R.string.signup_data_visibility_privacy_policy)) || spanText.equals(getString(R.string.about_gdpr_privacy_link))) {
            showDisclaimer(R.string.preferencePrivacyRedirectUrl);
        } else if (spanText.equals(getString(R.string.signup_information_privacy_click_here_link))) {
            // The "click here" privacy link acts like the back button.
            onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Web view authentication is cleared on every back press, whichever branch runs next.
        clearWebViewAuthentication();

        // A pushed fragment is popped first, and the form is made visible again because it may be
        // hidden beneath it.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            findViewById(R.id.registrationFormContent).setVisibility(View.VISIBLE);
        } else if (isFacebookOneClickEnabled()) {
            finish();
        } else {
            openWelcome();
        }
    }

    private void openWelcome() {
        Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
        // Passes the notification code on, so the welcome screen can keep attributing to the same
        // notification.
        welcomeIntent.putExtra("localNotificationCode", localNotificationCode);
        startActivitySafely(this, welcomeIntent);
        finish();
    }

    private void handleRegistrationResponse(@NonNull ResponseWrapper<LoginResponse> responseWrapper) {
        LoginResponse loginResponse = responseWrapper.result;
        // Loading is already hidden by the registration callback. A response with neither result
        // nor error is ignored.
        if (loginResponse != null) {
            handleSuccessfulSignUpResponse(loginResponse);
        } else {
            if (responseWrapper.error != null) {
                // An invalid captcha does not fail the sign-up. It asks the server, without cache,
                // whether a captcha is required, and CaptchaRequiredCallback then retries with an
                // integrity token.
                if (responseWrapper.error.isInvalidCaptcha()) {
                    CheckCaptchaRequiredRequest checkCaptchaRequiredRequest = new CheckCaptchaRequiredRequest(new CaptchaRequiredCallback(signupData));
                    checkCaptchaRequiredRequest.execute(Cacheable.CachePolicy.NO_CACHE);
                } else {
                    handleRegistrationError(responseWrapper.error);
                }
            }
        }
    }

    private void handleRegistrationError(@NonNull APIError error) {
        switch (error.getErrorId()) {
            // "not_found" prefills the form from the stored Facebook profile. The field errors
            // mark their own inputs, and unknown ids fall back to a toast.
            case "not_found":
                signUpForm.applyFacebookUser(profile);
                break;
            case "existing_email":
                signUpForm.applyExistingAddressError();
                break;
            case "existing_login":
                signUpForm.applyExistingLoginError();
                break;
            case "bad_name":
                signUpForm.applyBadNameError();
                break;
            case "spam_login":
            // Both login errors go to the same form call with the server's message resource.
            case "bad_login":
                signUpForm.appyBadLoginError(error.getErrorMessageResource());
                break;
            default:
                showMessage(error.getErrorMessageResource());
        }
    }

    /**
     * Only EVVEREL maps to ON_SITE. Every other type is treated as social, so trySaveToSmartLock
     * stores the access token for it instead of a password.
     */
    private EntranceMethod getEntranceMethod() {
        return registrationType == RegistrationType.EVVEREL ? EntranceMethod.ON_SITE :
                registrationType == RegistrationType.FACEBOOK ? EntranceMethod.FACEBOOK :
                        EntranceMethod.VKONTAKTE;
    }

    public void handleSuccessfulSignUpResponse(LoginResponse loginResponse) {
        final User userData = loginResponse.getUser();
        // Tracking runs before onLoggedIn, so the sign-up events use the registrationType set for
        // this attempt.
        trackUserSignup(userData.getUid());
        onLoggedIn(loginResponse);
        // The install referrer and invite token are cleared after the first successful
        // registration, so later sign-ups do not send them again.
        localStorageLazy.getValue().setInstallReferrer("");
        localStorageLazy.getValue().clearInstalledInviteToken();
        signUpForm.disableStateSaving();

        // Inactive accounts only get the activation popup; none of the post-registration steps
        // below run for them.
        if (userData.isActive()) {
            // Sets the user in UserManager before trySaveToSmartLock, which reads the uid from it.
            initializeLoggedInUser(userData);
            localStorageLazy.getValue().initializeUser(userData);
            localNotificationManagerLazy.getValue().cancelJob();
            firebaseStatisticManagerLazy.getValue().logUserData(userData);
            // Both requests and the Smart Lock save finish in any order; each sets its flag and
            // calls processRegistrationData, and only the last one goes on.
            new FetchSharingSettingsRequest(new ShareSettingsCallback()).execute();
            new FacebookFriendsCountRequest(new FacebookFriendCountCallback()).execute();
            trySaveToSmartLock(new OnSaveCredentialsListener() {
                @Override
                public void onActionFinish() {
                    smartLockPassed = true;
                    processRegistrationData();
                }
            });
            refreshLocalNotificationSettings();
            adManagerLazy.getValue().updateCmpDialogFirstTimeDelay();
        } else {
            showActivationPopup(userData);
        }

        // The username-suggestion event is sent only for one-click Facebook sign-ups, whether the
        // account was active or not.
        if (isFacebookOneClickEnabled() && registrationType == RegistrationType.FACEBOOK) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.ONE_CLICK_USERNAME_SUGGEST, signUpForm.getOneClickRegistrationUserNameChangeStatus(), registrationType.getRegEventName());
        }
    }

    private void refreshLocalNotificationSettings() {
        Logger.d("LocalNotificationManager", "Local notif intervals reset");
        // Restarts local notification scheduling from the LAPSED type for the new account.
        localStorageLazy.getValue().resetLocalNotificationUsedIntervals();
        localStorageLazy.getValue().setLocalNotificationCurrentType(LocalNotificationType.LAPSED);
    }

    void trackUserSignup(String userId) {
        afTrackingLazy.getValue().trackUserSignup(userId);
        appEventsFacebookLoggerLazy.getValue().sendRegistrationEventIfNeed(registrationType.getRegEventName());
        firebaseStatisticManagerLazy.getValue().trackSignUp(registrationType.getRegEventName());

        // The notification-attribution event is sent only when this screen was opened with a
        // non-empty notification code.
        if (!TextUtils.isEmpty(localNotificationCode)) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.LOCAL_NOTIFICATION_REGISTER, localNotificationCode);
        }
    }

    public void handleSuccessfulSocialLoginResponse(@NonNull LoginResponse socialRegistrationData) {
        onLoggedIn(socialRegistrationData);
        User userData = socialRegistrationData.getUser();

        // After the save finishes, the user is set, form state saving is turned off, and the main
        // screen opens. A null or inactive user gets the activation popup instead.
        if (userData != null && userData.isActive()) {
            trySaveToSmartLock(new OnSaveCredentialsListener() {
                @Override
                public void onActionFinish() {
                    userManagerLazy.getValue().setUser(userData);
                    signUpForm.disableStateSaving();
                    proceedToMainActivityAfterLogin();
                }
            });
        } else {
            showActivationPopup(userData);
        }
    }

    private void onLoggedIn(@NonNull LoginResponse userData) {
        // Stores the login response first, then sends the one-time registration event.
        localStorageLazy.getValue().initializeUser(userData);
        logRegistrationEventToStatistics();
    }

    private void trySaveToSmartLock(final OnSaveCredentialsListener callback) {
        // With Smart Lock disabled, the callback runs at once on the calling thread, so the next
        // step runs before this method returns.
        if (AppConfiguration.instance().isSmartLockEnabled()) {
            EntranceMethod entranceMethod = getEntranceMethod();
            // Both the account identifier and the email argument are the current user's uid.
            String clearEmail = userManagerLazy.getValue().getUser().getUid();
            String email = userManagerLazy.getValue().getUser().getUid();
            // Social sign-ups store the access token instead of a password
            Credential credential = (entranceMethod != EntranceMethod.ON_SITE) ?
                    SmartLockManager.Companion.prepareCredentials(clearEmail, localStorageLazy.getValue().getAccessToken(), email, entranceMethod) :
                    SmartLockManager.Companion.prepareCredentials(clearEmail, signupData.getPassword(), email, entranceMethod);
            SmartLockManager smartLockManager = new SmartLockManager(this);
            // The listener is called once the save attempt has finished, which continues the
            // caller's flow.
            smartLockManager.setCredentialsListener(callback);
            smartLockManager.saveUserCredentials(credential);
        } else {
            callback.onActionFinish();
        }
    }

    private void logRegistrationEventToStatistics() {
        // The stored conversion flag makes the "registration" activation event fire at most once
        // for this local storage.
        if (!localStorageLazy.getValue().hasUserConvertedToAccount()) {
            localStorageLazy.getValue().setUserHasConvertedToAccount();
            StatisticsManager.instance().addOEMActivationEvent("registration");
        }
    }

    public void proceedToMainActivityAfterLogin() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Forwards the intent's data URI, so a link that opened this screen reaches the main
        // screen.
        mainIntent.setData(getIntent().getData());
        startActivitySafely(this, mainIntent);
        finish();
    }

    private void setLanguage() {
        // The form's dismiss listener is attached so it knows when the chooser closes without a
        // selection.
        LanguageChooserDialog.newInstance().withListener(this).withDismissListener(signUpForm.getDialogDismissListener()).show(getFragmentManager(), TAG);
    }

    @Override
    public void onLanguageSelected(String languageString, String languageCode) {
        showMessage(languageString);
        signUpForm.updateLanguage(languageString, languageCode);
        performRestart();
    }

    private void performRestart() {
        // Finishes this instance, then relaunches the same intent with the form state and the
        // language flag stored in it; the new onCreate sees the flag and restores the form.
        finish();
        signUpForm.storeState(getIntent());
        getIntent().putExtra(LANGUAGE_CHANGE_FLAG, true);
        startActivitySafely(this, getIntent());
        // Cross-fade replaces the default transition, so the restart looks like an in-place
        // refresh.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void showDisclaimer(@StringRes int preferenceResourceId) {
        UrlPreviewActivity.openUrlInLanguage(this, preferenceResourceId, localStorageLazy.getValue().getUserLanguage());
    }

    @Override
    public void onSignUpTrigger(@NonNull RegistrationType registrationType, @NonNull SignUpData signUpData) {
        // The data is stored even when loading is on, so later steps such as the captcha retry use
        // the latest form values.
        this.signupData = signUpData;

        // A trigger while loading does nothing else; otherwise, authorization is cleared and the
        // chosen type takes over before the token fetch.
        if (!isLoading) {
            showLoading(true);
            localStorageLazy.getValue().clearAuthorization();
            this.registrationType = registrationType;
            fetchAccessToken(signUpData);
        }
    }

    private void onFacebookUserNotFound() {
        // Skipped while loading, so a graph request already in progress is not doubled.
        if (!isLoading) {
            showLoading(true);
            facebookUserRequester.requestUserFromFacebookGraphAfterUserNotFound(getFacebookUserRequestCallback());
        }
    }

    private FacebookUserRequester.FacebookUserRequesterCallback getFacebookUserRequestCallback() {
        return new FacebookUserRequester.FacebookUserRequesterCallback() {
            @Override
            public void onFacebookUserRequestSucceeded(@NonNull FacebookProfile facebookProfileFromGraph) {
                // Saves the graph profile for later "not_found" registration errors and for
                // hasFacebookProfileAvatar.
                profile = facebookProfileFromGraph;
                showLoading(false);

                // With one-click enabled, the form is filled only after a token fetch and an
                // external-state lookup, which supply the existing uid for the one-click user.
                if (AppConfiguration.instance().isOneClickFacebookRegistrationEnabled()) {
                    new FetchAccessTokenRequest(new OneClickAccessTokenCallback(facebookProfileFromGraph)).execute();
                } else {
                    signUpForm.applyFacebookUser(facebookProfileFromGraph);
                }
            }

            @Override
            public void onFacebookUserRequestFailed(@NonNull APIError error) {
                // Failure hides loading, shows the server message and reopens the manual form.
                showLoading(false);
                showMessage(error.getErrorMessageResource());
                signUpForm.showSignForm();
            }
        };
    }

    /**
     * True only when a Facebook profile has been stored and it reports an avatar URL.
     */
    private boolean hasFacebookProfileAvatar() {
        return profile != null && profile.hasAvatarUrl();
    }

    private void performRequestedNetworkAction(@NonNull SignUpData signUpData) {
        // Each social type reads its token from its own connector; the Facebook token comes from
        // the instance created in onCreate.
        switch (registrationType) {
            case FACEBOOK:
                requestExternalRegistrationForFacebook(facebookConnector.getAccessToken(), signUpData);
                break;
            case VK:
                requestExternalRegistration(vkConnectBaseLazy.getValue().getVkAccessToken(), signUpData);
                break;
            case EVVEREL:
                performNativeSignUp(signUpData);
                break;
            case INSTAGRAM:
                requestExternalRegistration(instagramConnectorLazy.getValue().getInstagramAccessToken(), signUpData);
                break;
            case GOOGLE:
                requestExternalRegistration(googleConnectorLazy.getValue().getGoogleAccessToken(), signUpData);
                break;
        }
    }

    private void requestExternalRegistrationForFacebook(String socialAccessToken, @NonNull SignUpData signUpData) {
        // An empty or null token ends the attempt here. Loading is hidden, a generic invalid-data
        // toast appears, the Facebook connector is reset and the form is cleaned up.
        if (!TextUtils.isEmpty(socialAccessToken)) {
            String installReferrer = localStorageLazy.getValue().getInstallReferrer();
            String installedInviteToken = localStorageLazy.getValue().getInstalledInviteToken();
            new ExternalRegistrationRequest(registrationType, socialAccessToken, signUpData, localNotificationCode, getRegistrationCallback(), installReferrer, installedInviteToken).execute();
        } else {
            showLoading(false);
            showMessage(R.string.errors_invalid_data);
            FacebookConnector.reset();
            signUpForm.performCleanUp();
        }
    }

    private void requestExternalRegistration(@NonNull String externalAccessToken, @NonNull SignUpData signUpData) {
        // Same as the Facebook variant, except the connector is not reset; TextUtils.isEmpty also
        // covers a null token.
        if (!TextUtils.isEmpty(externalAccessToken)) {
            String installReferrer = localStorageLazy.getValue().getInstallReferrer();
            String installedInviteToken = localStorageLazy.getValue().getInstalledInviteToken();
            new ExternalRegistrationRequest(registrationType, externalAccessToken, signUpData, localNotificationCode, getRegistrationCallback(), installReferrer, installedInviteToken).execute();
        } else {
            showLoading(false);
            showMessage(R.string.errors_invalid_data);
            signUpForm.performCleanUp();
        }
    }

    /**
     * Used for the first native attempt and for the captcha retry; it does not touch loading,
     * because the registration callback hides it.
     */
    private void performNativeSignUp(SignUpData signUpData) {
        String installReferrer = localStorageLazy.getValue().getInstallReferrer();
        String installedInviteToken = localStorageLazy.getValue().getInstalledInviteToken();
        new NativeSignUpRequest(signUpData, localNotificationCode, getRegistrationCallback(), installReferrer, installedInviteToken).execute();
    }

    private NetworkActionCallback<LoginResponse> getRegistrationCallback() {
        return new NetworkActionCallback<LoginResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<LoginResponse> data) {
                // Loading is hidden before the response is handled, so any later step such as the
                // captcha check starts with loading off.
                showLoading(false);
                handleRegistrationResponse(data);
            }
        };
    }

    private void initializeLoggedInUser(@NonNull User userData) {
        // The uid and logged-in flag are stored before local storage is initialized with the
        // application context.
        localStorageLazy.getValue().setLoggedInUserId(userData.getUid());
        localStorageLazy.getValue().setLoggedInUser(true);
        localStorageLazy.getValue().initialize(getApplicationContext());
        userManagerLazy.getValue().setUser(userData);
        localNotificationManagerLazy.getValue().cancelJob();
    }

    private void handleAlreadyRegisteredUser(User userData) {
        // Runs after a successful activation; unlike the sign-up path, it opens the main screen
        // directly, without forwarding intent data and without the onboarding choice.
        initializeLoggedInUser(userData);
        trySaveToSmartLock(new OnSaveCredentialsListener() {
            @Override
            public void onActionFinish() {
                startActivitySafely(RegisterActivity.this, new Intent(RegisterActivity.this, MainActivity.class));
                RegisterActivity.this.finish();
            }
        });
    }

    private void showActivationPopup(final User userData) {
        // Skipped when a fragment transaction cannot run now or a fragment with the activation tag
        // is already present.
        if (canPerformTransaction() && getSupportFragmentManager().findFragmentByTag(ACTIVATION_DIALOG_TAG) == null) {
            getDialogManager().showActivationUserDialog(RegisterActivity.this, new DefaultDialogClickListener() {
                @Override
                public void onSecondAction() {
                    new ActivateUserRequest(new NetworkActionCallback<ResponseOk>() {
                        @Override
                        public void onNetworkActionDone(ResponseWrapper<ResponseOk> data) {
                            final APIError error = data.error;

                            if (error == null) {
                                handleAlreadyRegisteredUser(userData);
                            } else {
                                showMessage(error.getErrorMessageResource());
                            }
                        }
                    }).execute();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In the one-click Facebook flow, loading stays on across the result, so the pending
        // Facebook callbacks control it.
        if (!isFacebookOneClickEnabled()) {
            showLoading(false);
        }

        // A cancelled result resets the chosen sign-up type on the form.
        if (resultCode == Activity.RESULT_CANCELED) {
            signUpForm.resetSignUpType();
        }
    }

    private void showMessage(final int resource) {
        // Shows the string resource with no format arguments.
        showToastOnTop(resource, new int[0]);
    }

    private void showMessage(final String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void showLoading(final boolean show) {
        // Only a change of state is applied. The view update is posted to the UI thread because
        // network and task callbacks call this as well.
        if (isLoading != show) {
            isLoading = show;
            runOnUiThread(new ProgressDialogPreview(show));
        }
    }

    @Override
    public void onLanguageChangeTrigger() {
        setLanguage();
    }

    private class ProgressDialogPreview implements Runnable {
        private final boolean show;

        ProgressDialogPreview(boolean show) {
            this.show = show;
        }

        @Override
        public void run() {
            // No view changes once the activity is finishing.
            if (!isFinishing()) {
                if (show) {
                    loadingView.show();
                } else {
                    loadingView.hide();
                }
            }
        }
    }

    // Continues only after share settings, friends count and smart lock have all finished
    private void processRegistrationData() {
        if (shareSettingsReceived && facebookFriendsCountReceived && smartLockPassed) {
            // Sets one-shot flags for the first launch after registration, then picks onboarding
            // trial, follow suggestions or main, in that order of priority.
            localStorageLazy.getValue().setShouldSkipStartupDialogsForOneTime(true);
            localStorageLazy.getValue().setFirstLaunchAfterRegistration(true);
            localStorageLazy.getValue().setShouldShowShoutoutOnboarding(true);

            if (OnboardingTrialActivityKt.isOnboardingTrialAvailable(paymentManagerLazy.getValue())) {
                proceedToOnboardingTrial();
            } else if (AppConfiguration.instance().isFollowSuggestionsEnabled()) {
                // Forwards the intent's data URI to the follow suggestions screen as well.
                FollowSuggestionsActivity.Companion.open(this, getIntent().getData());
            } else {
                proceedToMainActivityAfterLogin();
            }
        }
    }

    public void proceedToOnboardingTrial() {
        Intent mainIntent = new Intent(this, OnboardingTrialActivity.class);
        startActivitySafely(this, mainIntent);
        finish();
    }

    private boolean isFacebookOneClickEnabled() {
        // Needs both the Facebook type extra and the remote one-click setting; without the extra,
        // it is false whatever the setting.
        return isFacebookIntent(getIntent()) && AppConfiguration.instance().isOneClickFacebookRegistrationEnabled();
    }

    private boolean isGoogleSignInEnabled() {
        // Google sign-in counts as enabled only when Play Services is available and the remote
        // configuration allows it.
        return new PlayServicesChecker(getApplicationContext()).isPlayServicesAvailable() && AppConfiguration.instance().isGoogleSignInEnabled();
    }

    private class FacebookLoginCallback implements FacebookUserRequester.FacebookUserRequesterLoginCallback {

        @Override
        public void onFacebookLoginSucceeded(@NonNull LoginResponse loginResponse, @NonNull FacebookProfile facebookProfile) {
            profile = facebookProfile;
            // A successful Facebook login is handled like any social login: Smart Lock, set user,
            // then the main screen.
            showLoading(false);
            handleSuccessfulSocialLoginResponse(loginResponse);
        }

        @Override
        public void onFacebookUserRequestFailed(@NonNull APIError error) {
            // "not_found" moves on to a graph request and leaves loading on for that callback.
            // "social_error" hides loading and reopens the form.
            if (error.getErrorId().equals("not_found")) {
                facebookUserRequester.requestUserFromFacebookGraphAfterUserNotFound(getFacebookUserRequestCallback());
            } else {
                if (error.getErrorId().equals("social_error")) {
                    showLoading(false);
                    signUpForm.showSignForm();
                } else {

                    // A cancel is tracked as a dismissed Facebook registration; in the one-click
                    // flow, it returns to welcome and skips the form reveal at the end.
                    if (error.getErrorId().equals("cancelled")) {
                        trackViewManagerLazy.getValue().trackSocialDismiss("reg", "fb");

                        if (isFacebookOneClickEnabled()) {
                            openWelcome();
                            return;
                        }
                    }

                    showLoading(false);
                    showMessage(error.getErrorMessageResource());
                }
            }

            // Outside one-click, every failure ends with the manual form visible.
            if (!isFacebookOneClickEnabled()) {
                signUpForm.showSignForm();
            }
        }
    }

    private class ShareSettingsCallback implements NetworkActionCallback<SocialSettingsResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<SocialSettingsResponse> data) {
            // The flag is set even when the request failed, so registration is not held back by
            // missing share settings.
            shareSettingsReceived = true;

            if (data.result != null) {
                SocialSettingsResponse socialSettings = data.result;
                ShareSettings settings = socialSettings.getSettings();
                ShareSettingsHelper.INSTANCE.initialize(settings);
            }

            processRegistrationData();
        }
    }

    private class FacebookFriendCountCallback implements NetworkActionCallback<FacebookFriendsCountResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<FacebookFriendsCountResponse> data) {
            // A failed request leaves the count at 0 but still sets the flag, so the flow goes on.
            facebookFriendsCountReceived = true;

            if (data.result != null) {
                FacebookFriendsCountResponse facebookFriendsCountData = data.result;
                facebookFriendsCount = facebookFriendsCountData.getCount();
            }

            processRegistrationData();
        }
    }

    private class FacebookOneClickRegistrationCallback extends FacebookLoginCallback {

        @Override
        public void onFacebookLoginSucceeded(@NonNull LoginResponse loginResponse, @NonNull FacebookProfile facebookProfile) {
            profile = facebookProfile;
            showLoading(false);

            String userUid = getIntent().getStringExtra(EXTRA_REGISTRATION_ONE_CLICK_USER_ID);
            signUpForm.applyOneClickUser(userUid);
            signUpForm.applyFacebookUser(profile);
        }

        @Override
        public void onFacebookUserRequestFailed(@NonNull APIError error) {
            // Runs the normal failure handling first; when no Facebook SDK token is left, the
            // stored Facebook user id is reset and the welcome screen opens.
            super.onFacebookUserRequestFailed(error);

            if (AccessToken.getCurrentAccessToken() == null) {
                localStorageLazy.getValue().resetFacebookUserId();
                openWelcome();
            }
        }
    }

    private class CaptchaRequiredCallback implements NetworkActionCallback<CaptchaRequiredResponse> {
        private final SignUpData signUpData;

        CaptchaRequiredCallback(SignUpData signUpData) {
            this.signUpData = signUpData;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<CaptchaRequiredResponse> data) {
            CaptchaRequiredResponse captchaRequiredResponse = data.result;

            // A null result does nothing; loading was already hidden, so the form stays as it was.
            if (captchaRequiredResponse != null) {
                StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "show");

                // Integrity check nonce is built from the user's uid and birth date when both are known
                String nonceData = "EvveRel is awesome";
                if (!TextUtils.isEmpty(signUpData.getUser().getUid()) && !TextUtils.isEmpty(signUpData.getUser().getBirthDate())) {
                    nonceData = signUpData.getUser().getUid() + "_" + signUpData.getUser().getBirthDate();
                }

                // Worked example: uid "u1" and birth date "b1" give nonceData "u1_b1", which is
                // encoded as URL-safe, unwrapped Base64 (as the integrity API requires) before it is sent.
                String nonceBase64 = Base64.encodeToString(nonceData.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);

                Task<IntegrityTokenResponse> integrityTokenTask = IntegrityManagerFactory.create(getApplicationContext())
                        .requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(nonceBase64).build());
                // On success, the integrity token becomes the captcha data with the site key from
                // resources, and the activity's signupData is resubmitted as a native sign-up.
                integrityTokenTask.addOnSuccessListener(response -> {
                    String result = response.token();
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "success");

                    signupData.setCaptchaKey(getString(R.string.recaptcha_site_key));
                    signupData.setCaptchaData(result);
                    performNativeSignUp(signupData);
                });
                // Failure and cancel only log; no message is shown and the sign-up is not retried.
                integrityTokenTask.addOnFailureListener(exception -> {
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "failed");
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        Logger.d(TAG, "Error: " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()));
                    } else {
                        Logger.d(TAG, "Error: " + exception.getMessage());
                    }
                });
                integrityTokenTask.addOnCanceledListener(() -> StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "cancel"));
            }
        }
    }

    private class AccessTokenCallback extends BaseTokenCallback {
        private final SignUpData signUpData;

        AccessTokenCallback(SignUpData signUpData) {
            this.signUpData = signUpData;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> data) {
            // The base callback handles the token response first; only then is the requested
            // registration started.
            super.onNetworkActionDone(data);

            if (data.result != null) {
                performRequestedNetworkAction(signUpData);
            } else if (data.error != null) {
                showLoading(false);
                showMessage(data.error.getErrorMessageResource());
            }
        }
    }

    private class OneClickAccessTokenCallback extends BaseTokenCallback {
        private FacebookProfile facebookProfile;

        OneClickAccessTokenCallback(FacebookProfile facebookProfile) {
            this.facebookProfile = facebookProfile;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> data) {
            // The external-state lookup runs whether the token fetch succeeded or not.
            super.onNetworkActionDone(data);
            new GetExternalStateRegistrationRequest(RegistrationType.FACEBOOK, facebookProfile.getId(), new NetworkActionCallback<User>() {
                @Override
                public void onNetworkActionDone(ResponseWrapper<User> response) {
                    // An empty uid is passed when the server returns no user for this Facebook id.
                    String userId = response.result != null ? response.result.getUid() : "";
                    signUpForm.applyOneClickUser(userId);
                    signUpForm.applyFacebookUser(facebookProfile);
                }
            }
            ).execute();
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        // Logs a fixed line before every launch; a null intent returns without starting anything.
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
