/*
 * Welcome screen that offers account creation, login and social sign-up, plus a fast login with a
 * saved credential when smart lock is enabled. onCreate first records a local-notification code,
 * or starts Facebook sign-up for a one-click notification. It then wires the layout, picks a page
 * name from configuration, starts the smart lock lookup, stores any invite token and may hide the
 * social block. All buttons share one single-click listener that dispatches by view id to
 * login-manager flows or to the register and login screens, then tracks the click under the page
 * name. The credential lookup, login errors and the change-account label switch the screen between
 * the registration buttons and the fast login container.
 */
package com.evverel.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.OpenUserNamePickerAction;
import com.evverel.core.stats.PageTracker;
import com.evverel.core.stats.PageViewInfo;
import com.evverel.core.stats.TrackViewManager;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.login.BaseLoginActivity;
import com.evverel.login.LoginActivity;
import com.evverel.signup.RegisterActivity;
import com.evverel.smartlock.SimpleCredentialsListener;
import com.evverel.smartlock.SmartLockManager;
import com.evverel.statistics.gtm.definitions.EntranceMethod;
import com.evverel.user.UserManager;
import com.evverel.util.ImageLoader;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.OnSingleClickListener;
import com.evverel.util.PlayServicesChecker;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.log.Logger;
import com.evverel.util.url.UrlUtilities;
import com.google.android.gms.auth.api.credentials.Credential;
import com.klinker.android.link_builder.Link;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class WelcomeActivity extends BaseLoginActivity implements PageViewInfo {

    /**
     * Taken once when the activity is constructed; its flags are then queried wherever they are
     * needed.
     */
    private AppConfiguration appConfiguration = AppConfiguration.instance();
    private SmartLockManager smartLockManager;
    /**
     * Comes from the launching intent or from a later onNewIntent and is passed to the login
     * manager and to the register and login screens; it is null when the extra is absent.
     */
    private String localNotificationCode;
    private Lazy<ActionTrackerBI> biTrackerLazy = KoinJavaComponent.inject(ActionTrackerBI.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<TrackViewManager> trackViewManagerLazy = KoinJavaComponent.inject(TrackViewManager.class);

    private LoadingView loadingView;
    /**
     * Set only from a non-null smart lock read; startFastLogin hands it to the login manager.
     */
    private Credential userCredential;
    /**
     * Set in setupPageName and read by page tracking and click tracking, so it must be set before
     * either runs.
     */
    private String pageName;

    private LinearLayout bottomButtonsContainer;
    private LinearLayout fastLoginContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // The local-notification check comes first, so the one-click flag is ignored when both
        // extras are present.
        if (startedFromLocalNotification()) {
            localNotificationCode = getIntent().getStringExtra("localNotificationCode");
            getLoginManager().setLocalNotificationCode(localNotificationCode);
            Logger.d("LocalNotificationManager", "Welcome.onCreate(): localNotificationCode = " + localNotificationCode);
        } else if (startedFromOneclickNotification()) {
            startFacebookSignUp();
        }

        // loadLayout must run before setupSmartLock, which hides bottomButtonsContainer, a field
        // that loadLayout assigns.
        loadLayout();

        // Runs before setupSmartLock because the smart lock callbacks pass pageName to the page
        // tracker.
        setupPageName();

        setupSmartLock();

        handleInviteToken();

        hideSocialButtonsIfNeeded();
    }

    private void setupPageName() {
        // Open funnel is checked first; with both flags enabled, the name is "Welcome screen
        // openfunnel".
        if (appConfiguration.isOpenFunnelEnabled()) {
            pageName = "Welcome screen openfunnel";
        } else if (appConfiguration.isSmartLockEnabled()) {
            pageName = "Welcome screen login openfunnel";
        } else {
            pageName = "Welcome screen";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The visibility of the loading overlay is saved here so onRestoreInstanceState can show
        // it again after recreation.
        outState.putBoolean("show_loading", isLoadingVisible());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // With a default of false, a missing key leaves the loading view hidden.
            boolean loadingVisible = savedInstanceState.getBoolean("show_loading", false);
            if (loadingVisible) {
                showLoading();
            }
        }
    }

    private void hideSocialButtonsIfNeeded() {
        if (appConfiguration.shouldHideSocialButtons()) {
            // The social block and its "get started" label are hidden together, so no orphan label
            // is left.
            findViewById(R.id.welcomeSocialBlock).setVisibility(View.GONE);
            findViewById(R.id.tvWelcomeGetStartedLabel).setVisibility(View.GONE);
        }
    }

    private boolean startedFromLocalNotification() {
        return getIntent().hasExtra("localNotificationCode");
    }

    private void setupSmartLock() {
        if (appConfiguration.isSmartLockEnabled()) {
            // Registration buttons stay hidden during the lookup; each callback below then shows
            // either them or the fast login container.
            makeRegistrationButtonsVisible(false);
            smartLockManager = new SmartLockManager(this);
            smartLockManager.setCredentialsListener(
                    new SimpleCredentialsListener() {
                        @Override
                        public void onActionFailed() {
                            makeRegistrationButtonsVisible(true);
                        }

                        @Override
                        public void onReadEmpty() {
                            makeRegistrationButtonsVisible(true);
                        }

                        @Override
                        public void onReadSuccess(Credential credential) {
                            // A null credential is handled like an empty read, and the
                            // registration buttons come back.
                            if (credential != null) {
                                userCredential = credential;
                                View openFastLoginButton = findViewById(R.id.welcomeFastLoginButton);
                                TextView fastLoginName =
                                        (TextView) findViewById(R.id.tvFastLoginButtonLabel);
                                ImageView fastLoginAvatar = (ImageView) findViewById(R.id.ivFastLoginAvatar);
                                openFastLoginButton.setOnClickListener(new OnSingleClickListener() {
                                    @Override
                                    public void onSingleClick(View v) {
                                        startFastLogin();
                                    }
                                });
                                fastLoginName.setText(userCredential.getName());
                                // The avatar is loaded only when a picture URI exists; otherwise
                                // the image view keeps what the layout gave it.
                                if (credential.getProfilePictureUri() != null) {
                                    ImageLoader.loadRoundedAvatarImage(fastLoginAvatar,
                                            credential.getProfilePictureUri().toString(),
                                            fastLoginAvatar.getDrawable());
                                }
                                setupChangeAccountLabel();
                                makeFastLoginButtonVisible(true);
                            } else {
                                makeRegistrationButtonsVisible(true);
                            }
                        }


                    });

            // Starts the lookup; its outcome comes back through the listener registered just
            // above.
            smartLockManager.getSavedUserCredentials();
        }
    }

    private void makeRegistrationButtonsVisible(boolean makeVisible) {
        // Showing either container also reports a page appearance, so each switch between them
        // tracks the page again.
        bottomButtonsContainer.setVisibility(makeVisible ? View.VISIBLE : View.GONE);
        if (makeVisible) {
            PageTracker.getInstance().onPageAppeared(pageName);
        }
    }


    private void makeFastLoginButtonVisible(boolean makeVisible) {
        fastLoginContainer.setVisibility(makeVisible ? View.VISIBLE : View.GONE);
        if (makeVisible) {
            PageTracker.getInstance().onPageAppeared(pageName);
        }
    }

    private boolean startedFromOneclickNotification() {
        // Defaults to false, so an intent without the extra never starts Facebook sign-up.
        return getIntent().getBooleanExtra("oneClickRegistration", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Overwrites the earlier code even when the new intent lacks the extra, in which case the
        // code becomes null.
        localNotificationCode = intent.getStringExtra("localNotificationCode");
        getLoginManager().setLocalNotificationCode(localNotificationCode);
        Logger.d("LocalNotificationManager", "Welcome.onNewIntent(): localNotificationCode = " + localNotificationCode);
        // handleInviteToken reads getIntent(), so the new intent is set first to read its data.
        setIntent(intent);
        handleInviteToken();
    }

    private void handleInviteToken() {
        String token = UrlUtilities.getInviteTokenFromIntentData(getIntent());
        // TextUtils.isEmpty also covers null, so a launch without a token keeps whatever token is
        // already stored.
        if (!TextUtils.isEmpty(token)) {
            localStorageLazy.getValue().setInstalledInviteToken(token);
        }
    }

    private void loadLayout() {
        makeStatusBarBlack();

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        bottomButtonsContainer = (LinearLayout) findViewById(R.id.welcomeBottomButtonsContainer);
        fastLoginContainer = (LinearLayout) findViewById(R.id.welcomeFastLoginContainer);

        Button signUpButton = (Button) findViewById(R.id.buttonCreateAccount);
        signUpButton.setOnClickListener(singleClickListener);

        findViewById(R.id.buttonSignUpFacebook).setOnClickListener(singleClickListener);

        View vkButton = findViewById(R.id.buttonSignUpVK);
        // The VK button is hidden when storage marks VK registration as disabled; otherwise it
        // gets the shared listener.
        if (localStorageLazy.getValue().isVkRegistrationDisabled()) {
            vkButton.setVisibility(View.GONE);
        } else {
            vkButton.setOnClickListener(singleClickListener);
        }

        // The Instagram and Google buttons are made visible and clickable only when enabled;
        // otherwise they keep the layout's visibility and get no listener.
        if (appConfiguration.isInstagramEnabled()) {
            View instagramButton = findViewById(R.id.buttonSignUpInstagram);
            instagramButton.setVisibility(View.VISIBLE);
            instagramButton.setOnClickListener(singleClickListener);
        }

        // The Google button needs both Play Services availability and the configuration flag.
        if (new PlayServicesChecker(getApplicationContext()).isPlayServicesAvailable() &&
                appConfiguration.isGoogleSignInEnabled()) {
            View googleButton = findViewById(R.id.buttonSignUpGoogle);
            googleButton.setVisibility(View.VISIBLE);
            googleButton.setOnClickListener(singleClickListener);
        }

        setupLoginLabel();
        setupStaging();

        // The enter animation plays only when SplashScreenActivity launched this screen with the
        // "splash_screen" extra.
        if (isSplashScreenIntent()) {
            prepareAndStartEnterAnimation();
        }
    }

    private void prepareAndStartEnterAnimation() {
        View centralContainer = findViewById(R.id.welcome_center_container);
        View bottomContainer = findViewById(R.id.welcomeBottomContainer);
        runEnterAnimationNow(centralContainer);
        runEnterAnimationNow(bottomContainer);
    }

    private boolean isSplashScreenIntent() {
        return getIntent().hasExtra("splash_screen");
    }

    private void runEnterAnimationNow(final View view) {
        runEnterAnimationWithDelay(view, 0);
    }

    private void runEnterAnimationWithDelay(final View view, long startDelay) {
        // Each view starts transparent and 50 px lower, then animates to its resting place over
        // 400 ms; both containers are given zero delay.
        view.setAlpha(0);
        view.setTranslationY(50);
        view.animate().setDuration(400)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(0).alpha(1)
                .setStartDelay(startDelay)
                .start();
    }


    private void setupLoginLabel() {
        // Joins the two strings with a space and wraps the second in a bold tag, so the login word
        // renders bold through Html.fromHtml.
        String stringToLogin =
                String.format("%s <b>%s</b>", getString(R.string.signup_have_account_button),
                        getString(R.string.main_login));
        TextView loginLabel = (AppCompatTextView) findViewById(R.id.loginLabel);
        loginLabel.setText(Html.fromHtml(stringToLogin));
        loginLabel.setOnClickListener(singleClickListener);
    }

    private void setupChangeAccountLabel() {
        String textToFormat = getString(R.string.signup_not_you);
        String textToLogin = getString(R.string.signup_change_account);
        // The change-account text is inserted into the signup_not_you format string, and the same
        // text is then styled as a link inside the result.
        String text = String.format(textToFormat, textToLogin);
        Link changeAccountLink = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(this, textToLogin);
        AppCompatTextView changeAccountLabel = (AppCompatTextView) findViewById(R.id.changeAccountLabel);
        changeAccountLabel.setText(text);
        LinkBuilderHelper.getInstance().applyLinks(changeAccountLabel, null, changeAccountLink);
        // A click anywhere on the label hides fast login and shows the registration buttons again;
        // userCredential is left as it was.
        changeAccountLabel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                makeFastLoginButtonVisible(false);
                makeRegistrationButtonsVisible(true);
            }
        });
    }

    /**
     * A field initializer, so the listener exists before loadLayout attaches it to the buttons.
     */
    private final OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.buttonCreateAccount) {
                // Create account goes to the open-funnel user name picker when enabled, and to
                // RegisterActivity otherwise.
                if (appConfiguration.isOpenFunnelEnabled()) {
                    startOpenFunnelSignUp();
                } else {
                    openCreateAccount();
                }
            } else if (v.getId() == R.id.loginLabel) {
                openLogin();
            } else if (v.getId() == R.id.buttonSignUpFacebook) {
                startFacebookSignUp();
            } else if (v.getId() == R.id.buttonSignUpVK) {
                startVkSignUp();
            } else if (v.getId() == R.id.buttonSignUpInstagram) {
                startInstagramSignUp();
            } else if (v.getId() == R.id.buttonSignUpGoogle) {
                startGoogleLogin();
            }
            // Runs after the dispatch for every click this listener receives, including ids that
            // match no branch.
            biTrackerLazy.getValue().trackOpenZoneButtonClick(pageName, v.getId());
        }
    };

    private void startFacebookSignUp() {
        getLoginManager().loginViaFacebook();
    }

    /**
     * Reaches the same VK login as startVkSignUp but without the checkVKAvailable test.
     */
    @Override
    public void proceedVKAction() {
        goToVkRegister();
    }

    private void startVkSignUp() {
        if (checkVKAvailable()) {
            goToVkRegister();
        }
    }

    private void startInstagramSignUp() {
        getLoginManager().loginViaInstagram();
    }

    private void startGoogleLogin() {
        getLoginManager().loginViaGoogle();
    }


    private void goToVkRegister() {
        getLoginManager().loginViaVk();
    }

    private void openCreateAccount() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Forwards the intent data and the notification code, then finishes, whereas openLogin
        // leaves this screen on the back stack.
        intent.setData(getIntent().getData());
        intent.putExtra("localNotificationCode", localNotificationCode);
        startActivity(intent);
        finish();
    }

    private void startOpenFunnelSignUp() {
        // Passes the notification code and whether the user is a child to the user name picker
        // action.
        new OpenUserNamePickerAction(localNotificationCode, userManagerLazy.getValue().isUserChild()).execute(this);
    }


    private void startFastLogin() {
        getLoginManager().loginViaUserCredential(userCredential);
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setData(getIntent().getData());
        intent.putExtra("localNotificationCode", localNotificationCode);
        startActivity(intent);
    }

    @Override
    public LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public void onLoginError(int errorId) {
        // After a login error, the fast login option is replaced by the registration buttons;
        // saved credentials are cleared only when smart lock was set up, since smartLockManager is
        // null otherwise.
        super.onLoginError(errorId);
        makeFastLoginButtonVisible(false);
        makeRegistrationButtonsVisible(true);
        if (smartLockManager != null) {
            smartLockManager.clearUserCredentials();
        }
    }

    private void setupStaging() {
    }

    @Override
    public void onSocialDismiss(EntranceMethod entranceMethod) {
        // Reports the dismissed social network under the "reg" category.
        trackViewManagerLazy.getValue().trackSocialDismiss("reg", entranceMethod.getSocialNetwork());
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onExistingEmail(String email, String localNotificationCode) {
        // Uses the notification code passed to this callback rather than the field, together with
        // the data of the current intent.
        LoginActivity.openWithEmail(this, email, getIntent().getData(), false, true, localNotificationCode);
    }
}
