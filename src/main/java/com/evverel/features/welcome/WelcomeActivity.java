/*
 * Runs the welcome screen, which offers account creation, login, social sign-up and, when Smart
 * Lock is on, a one-tap login with a saved credential. Each sign-in route is handed to the login
 * manager inherited from BaseLoginActivity. onCreate reads the launch extras, binds the views,
 * picks the page name used for tracking, starts the Smart Lock lookup, stores any invite token and
 * applies configuration flags. The main buttons share one single-click listener that acts on the
 * view id and then sends a BI event. The registration and fast-login containers take turns being
 * visible, and a login error puts the registration buttons back.
 */
package com.evverel.features.welcome;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.auth.EntranceMethod;
import com.evverel.core.clickactions.OpenUserNamePickerAction;
import com.evverel.core.stats.TrackViewManager;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.page.PageViewInfo;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.login.BaseLoginActivity;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.signup.RegisterActivity;
import com.evverel.features.smartlock.SimpleCredentialsListener;
import com.evverel.features.smartlock.SmartLockManager;
import com.evverel.features.welcome.staging.AdsPreferences;
import com.evverel.features.welcome.staging.StagingPreferences;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.ImageLoader;
import com.evverel.util.PlayServicesChecker;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.click.OnSingleClickListener;
import com.evverel.util.links.LinkBuilderHelper;
import com.evverel.util.log.Logger;
import com.evverel.util.url.UrlUtilities;
import com.google.android.gms.auth.api.credentials.Credential;
import com.klinker.android.link_builder.Link;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

@SuppressWarnings("PMD.LawOfDemeter")
public class WelcomeActivity extends BaseLoginActivity implements PageViewInfo {

    /**
     * Only the presence of this key is checked at launch. Its value is passed to the login manager
     * and forwarded to RegisterActivity and LoginActivity.
     */
    public static final String EXTRA_LOCAL_NOTIFICATION_CODE = "localNotificationCode";
    /**
     * When this flag is true, onCreate starts Facebook sign-up at once. The local-notification
     * check runs first, so an intent that carries both extras never triggers it.
     */
    public static final String EXTRA_ONE_CLICK_REGISTRATION = "oneClickRegistration";

    /**
     * Length of the enter animation in milliseconds, passed to ViewPropertyAnimator.setDuration.
     */
    private static final int ENTER_ANIMATION_DURATION = 400;
    private LoadingView loadingView;
    private LinearLayout bottomButtonsContainer;
    private LinearLayout fastLoginContainer;
    private SmartLockManager smartLockManager;
    /**
     * Set only in onReadSuccess with a non-null credential, and used by startFastLogin.
     */
    private Credential userCredential;
    private AppConfiguration appConfiguration = AppConfiguration.instance();
    /**
     * Koin injections are resolved on the first getValue call, not when the activity is built.
     */
    private Lazy<ActionTrackerBI> biTrackerLazy = KoinJavaComponent.inject(ActionTrackerBI.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<TrackViewManager> trackViewManagerLazy = KoinJavaComponent.inject(TrackViewManager.class);
    /**
     * Null until setupPageName runs in onCreate, and reported to PageTracker and the BI tracker
     * afterwards.
     */
    private String pageName;

    /**
     * Stays null unless a local-notification intent arrives through onCreate or onNewIntent.
     */
    private String localNotificationCode;

    /**
     * The BI event below is sent after the action for every click that reaches this listener, even
     * for an id that matches no branch. The install-to-reg flag decides which of the two events is
     * tracked.
     */
    private final OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(final View v) {
            if (v.getId() == R.id.buttonCreateAccount) {
                // When open funnel is on, the username-picker flow replaces RegisterActivity for
                // the create-account button.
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
            if (AppConfiguration.instance().isInstallToRegEnabled()) {
                biTrackerLazy.getValue().trackInstallToRegButtonClick(pageName, v.getId());
            } else {
                biTrackerLazy.getValue().trackOpenZoneButtonClick(pageName, v.getId());
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // The local-notification branch wins when both extras are present.
        if (startedFromLocalNotification()) {
            localNotificationCode = getIntent().getStringExtra(EXTRA_LOCAL_NOTIFICATION_CODE);
            getLoginManager().setLocalNotificationCode(localNotificationCode);
            Logger.d("LocalNotificationManager",
                    "Welcome.onCreate(): localNotificationCode = " + localNotificationCode);
        } else if (startedFromOneclickNotification()) {
            // This starts before loadLayout, so the Facebook flow begins while the views are still
            // unbound.
            startFacebookSignUp();
        }

        // The order matters. loadLayout binds the containers that setupSmartLock hides and shows,
        // and setupPageName runs first so that any page-appeared report from the credential
        // callbacks carries a name.
        loadLayout();
        setupPageName();
        setupSmartLock();
        handleInviteToken();
        hideSocialButtonsIfNeeded();
    }

    private void setupPageName() {
        // The first enabled flag wins. For example, with both install-to-reg and open funnel on,
        // the page name is "1 Open Funnel Start".
        if (appConfiguration.isInstallToRegEnabled()) {
            pageName = "1 Open Funnel Start";
        } else if (appConfiguration.isOpenFunnelEnabled()) {
            pageName = "Welcome screen openfunnel";
        } else if (appConfiguration.isSmartLockEnabled()) {
            pageName = "Welcome screen login openfunnel";
        } else {
            pageName = "Welcome screen";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The loading state is saved so that a recreated activity shows the loading view again in
        // onRestoreInstanceState.
        outState.putBoolean("show_loading", isLoadingVisible());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key defaults to false, so a bundle saved without it leaves loading hidden.
        if (savedInstanceState != null && savedInstanceState.getBoolean("show_loading", false)) {
            showLoading();
        }
    }

    private void hideSocialButtonsIfNeeded() {
        // The social block and the get-started label are hidden together, so the label never shows
        // without its buttons.
        if (appConfiguration.shouldHideSocialButtons()) {
            findViewById(R.id.welcomeSocialBlock).setVisibility(View.GONE);
            findViewById(R.id.tvWelcomeGetStartedLabel).setVisibility(View.GONE);
        }
    }

    private boolean startedFromLocalNotification() {
        // A presence check: an extra stored with a null value still counts.
        return getIntent().hasExtra(EXTRA_LOCAL_NOTIFICATION_CODE);
    }

    private void setupSmartLock() {
        if (appConfiguration.isSmartLockEnabled()) {
            // The registration buttons start hidden so nothing shows until the lookup reports
            // back. Each callback then makes exactly one of the two containers visible.
            makeRegistrationButtonsVisible(false);

            smartLockManager = new SmartLockManager(this);

            smartLockManager.setCredentialsListener(new SimpleCredentialsListener() {
                @Override
                public void onReadEmpty() {
                    makeRegistrationButtonsVisible(true);
                }

                @Override
                public void onReadSuccess(@Nullable Credential credential) {
                    // A null credential is handled like an empty read.
                    if (credential != null) {
                        userCredential = credential;

                        final View fastLoginButton = findViewById(R.id.welcomeFastLoginButton);
                        final TextView fastLoginLabel = findViewById(R.id.tvFastLoginButtonLabel);
                        final ImageView fastLoginAvatar = findViewById(R.id.ivFastLoginAvatar);

                        fastLoginButton.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(final View v) {
                                startFastLogin();
                            }
                        });
                        fastLoginLabel.setText(userCredential.getName());

                        // The avatar loads only when a picture URI exists. The ImageView's current
                        // drawable is passed in alongside the URL.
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

                @Override
                public void onActionFailed() {
                    makeRegistrationButtonsVisible(true);
                }
            });

            // The request is made after the listener is attached, so its results reach that
            // listener.
            smartLockManager.getSavedUserCredentials();
        }
    }

    private void makeRegistrationButtonsVisible(boolean visible) {
        // Page appearance is reported each time a container is shown, never when it is hidden.
        // Swapping from fast login to registration therefore reports exactly once.
        bottomButtonsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            PageTracker.getInstance().onPageAppeared(pageName);
        }
    }

    private void makeFastLoginButtonVisible(boolean visible) {
        fastLoginContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            PageTracker.getInstance().onPageAppeared(pageName);
        }
    }

    private boolean startedFromOneclickNotification() {
        return getIntent().getBooleanExtra(EXTRA_ONE_CLICK_REGISTRATION, false);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // This overwrites the code even when the new intent lacks the extra, so the field and the
        // login manager then hold null.
        localNotificationCode = intent.getStringExtra(EXTRA_LOCAL_NOTIFICATION_CODE);
        getLoginManager().setLocalNotificationCode(localNotificationCode);
        Logger.d("LocalNotificationManager",
                "Welcome.onNewIntent(): localNotificationCode = " + localNotificationCode);
        // handleInviteToken reads getIntent(), so the new intent is set first to read its data.
        setIntent(intent);
        handleInviteToken();
    }

    private void handleInviteToken() {
        // A token is stored only when it is non-empty, so an intent without a token leaves the
        // stored one untouched.
        String token = UrlUtilities.getInviteTokenFromIntentData(getIntent());
        if (!TextUtils.isEmpty(token)) {
            localStorageLazy.getValue().setInstalledInviteToken(token);
        }
    }

    private void loadLayout() {
        makeStatusBarBlack();
        // Fields bound here are read by getLoadingView and the visibility helpers, so this must
        // run before any of them.
        loadingView = findViewById(R.id.loadingView);
        bottomButtonsContainer = findViewById(R.id.welcomeBottomButtonsContainer);
        fastLoginContainer = findViewById(R.id.welcomeFastLoginContainer);
        final Button createAccountButton = findViewById(R.id.buttonCreateAccount);
        createAccountButton.setOnClickListener(singleClickListener);
        final View facebookButton = findViewById(R.id.buttonSignUpFacebook);
        // Facebook visibility is set both ways. VK keeps its layout visibility unless disabled,
        // while Instagram and Google are only ever switched to visible.
        if (appConfiguration.isFacebookLoginEnabled()) {
            facebookButton.setVisibility(View.VISIBLE);
            facebookButton.setOnClickListener(singleClickListener);
        } else {
            facebookButton.setVisibility(View.GONE);
        }
        final View vkSignUpButton = findViewById(R.id.buttonSignUpVK);
        if (localStorageLazy.getValue().isVkRegistrationDisabled()) {
            vkSignUpButton.setVisibility(View.GONE);
        } else {
            vkSignUpButton.setOnClickListener(singleClickListener);
        }
        if (appConfiguration.isInstagramEnabled()) {
            View instagramButton = findViewById(R.id.buttonSignUpInstagram);
            instagramButton.setVisibility(View.VISIBLE);
            instagramButton.setOnClickListener(singleClickListener);
        }
        // The Google button needs both Play services available and the configuration flag enabled.
        if (new PlayServicesChecker(this.getApplicationContext()).isPlayServicesAvailable()) {
            if (appConfiguration.isGoogleSignInEnabled()) {
                View googleButton = findViewById(R.id.buttonSignUpGoogle);
                googleButton.setVisibility(View.VISIBLE);
                googleButton.setOnClickListener(singleClickListener);
            }
        }
        setupLoginLabel();
        setupStaging();
        // The enter animation runs only when the intent carries the "splash_screen" extra.
        if (isSplashScreenIntent()) {
            prepareAndStartEnterAnimation();
        }
    }

    private void prepareAndStartEnterAnimation() {
        View centerContainer = findViewById(R.id.welcome_center_container);
        View bottomContainer = findViewById(R.id.welcomeBottomContainer);
        runEnterAnimationNow(centerContainer);
        runEnterAnimationNow(bottomContainer);
    }

    private boolean isSplashScreenIntent() {
        return getIntent().hasExtra("splash_screen");
    }

    private void runEnterAnimationNow(final View view) {
        runEnterAnimationWithDelay(view, 0);
    }

    private void runEnterAnimationWithDelay(final View view, final long delay) {
        // Each view starts transparent and 50 px lower, then slides up to 0 and fades to full
        // alpha over 400 ms. runEnterAnimationNow passes a delay of 0.
        view.setAlpha(0);
        view.setTranslationY(50);
        view.animate()
                .setDuration(ENTER_ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(0)
                .alpha(1)
                .setStartDelay(delay)
                .start();
    }

    private void setupLoginLabel() {
        // For example, with texts A and B this builds "A <b>B</b>", and Html.fromHtml renders B in
        // bold.
        final String label = String.format("%s <b>%s</b>", getString(R.string.signup_have_account_button),
                getString(R.string.main_login));
        final AppCompatTextView loginLabel = findViewById(R.id.loginLabel);
        loginLabel.setText(Html.fromHtml(label));
        loginLabel.setOnClickListener(singleClickListener);
    }

    private void setupChangeAccountLabel() {
        final String template = getString(R.string.signup_not_you);
        final String link = getString(R.string.signup_change_account);
        // String.format places the change-account text into the not-you template. The same text is
        // then matched and styled as a bold white link.
        final String label = String.format(template, link);
        final Link links = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(this, link);
        final AppCompatTextView changeAccountLabel = findViewById(R.id.changeAccountLabel);
        changeAccountLabel.setText(label);
        LinkBuilderHelper.getInstance().applyLinks(changeAccountLabel, null, links);

        // Tapping the label swaps back to the registration buttons. userCredential stays set, but
        // the fast-login button is hidden.
        changeAccountLabel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                makeFastLoginButtonVisible(false);
                makeRegistrationButtonsVisible(true);
            }
        });
    }

    private void setupStaging() {
    }

    private void startFacebookSignUp() {
        getLoginManager().loginViaFacebook();
    }

    @Override
    public void proceedVKAction() {
        goToVkRegister();
    }

    private void startVkSignUp() {
        // VK login starts only when checkVKAvailable returns true.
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
        final Intent intent = new Intent(this, RegisterActivity.class);
        // The deep-link data and notification code are forwarded. finish() then closes the welcome
        // screen, unlike openLogin, which keeps it under LoginActivity.
        intent.setData(getIntent().getData());
        intent.putExtra(EXTRA_LOCAL_NOTIFICATION_CODE, localNotificationCode);
        startActivity(intent);
        finish();
    }

    private void startOpenFunnelSignUp() {
        // The child flag from UserManager is read at click time and passed to the picker action
        // along with the notification code.
        new OpenUserNamePickerAction(localNotificationCode, userManagerLazy.getValue().isUserChild())
                .execute(this);
    }

    private void startFastLogin() {
        // userCredential is non-null here because the fast-login click listener is attached only
        // after a non-null credential is stored.
        getLoginManager().loginViaUserCredential(userCredential);
    }

    private void openLogin() {
        final Intent intent = new Intent(this, LoginActivity.class);
        intent.setData(getIntent().getData());
        intent.putExtra(EXTRA_LOCAL_NOTIFICATION_CODE, localNotificationCode);
        startActivity(intent);
    }

    private void showStagingPreferences() {
        final CharSequence[] items = new CharSequence[] {
                getString(R.string.labelStaging),
                getString(R.string.labelAdsPreference)
        };
        new AlertDialog.Builder(this)
                .setTitle(TypefaceUtils.createBoldText("Staging preferences"))
                .setItems(items, (di, i) -> {
                    switch (i) {
                        case 0:
                            openStagingFragment(new StagingPreferences());
                            break;
                        case 1:
                            openStagingFragment(new AdsPreferences());
                            break;
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void openStagingFragment(Fragment newFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.staging_prefs_fragment_container, newFragment, "staging")
                .addToBackStack("welcome")
                .commit();
    }

    @NotNull
    @Override
    public LoadingView getLoadingView() {
        // Returns null if called before loadLayout binds the view.
        return loadingView;
    }

    @Override
    public void onLoginError(int errorCodeResource) {
        super.onLoginError(errorCodeResource);
        //reset UI
        makeFastLoginButtonVisible(false);
        makeRegistrationButtonsVisible(true);
        //clear smartlock credentials
        if(smartLockManager != null) {
            smartLockManager.clearUserCredentials();
        }
    }

    @Override
    public void onSocialDismiss(@NotNull final EntranceMethod method) {
        // Dismissals on this screen are tracked under the "reg" context along with the method's
        // social network.
        trackViewManagerLazy.getValue().trackSocialDismiss("reg", method.getSocialNetwork());
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onExistingEmail(@NotNull String email, @Nullable String localNotificationCode) {
        // Hands the email to LoginActivity together with the current intent data. The code passed
        // is the parameter, which shadows the field of the same name.
        LoginActivity.openWithEmail(this, email, getIntent().getData(),
                false, true, localNotificationCode);
    }
}
