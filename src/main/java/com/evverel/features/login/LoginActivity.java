/*
 * Runs a login screen that takes an email and password or starts a social sign-in, and hands each
 * attempt to the login manager inherited from the base class. On a fresh start it reads launch
 * extras to prefill the email, open password recovery, show a timed recovery popup, and pass a
 * notification code on to the login manager. It saves and restores the typed email and the loading
 * indicator across recreation. Focus changes, stopping the screen and button clicks feed analytics
 * events. Back navigation replaces this screen with the welcome screen, carrying the notification
 * code and deep-link data along.
 */
package com.evverel.features.login;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.auth.EntranceMethod;
import com.evverel.core.stats.TrackViewManager;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.page.PageViewInfo;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.recovery.recover.RecoverPasswordActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.notification.local.LocalNotificationType;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.DimenUtils;
import com.evverel.util.PlayServicesChecker;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.WebViewUtil;
import com.evverel.util.click.OnSingleClickListener;
import com.evverel.util.theme.ThemeUtils;
import com.evverel.util.validation.ValidationUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.safedk.android.utils.Logger;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

/**
 * Implements the key listener so the password field's enter key can submit, and supplies the page
 * name used for analytics labels.
 */
public class LoginActivity extends BaseLoginActivity implements View.OnKeyListener, PageViewInfo {
    /**
     * Extra keys read back in resolveIntent; the notification code uses the literal key
     * "localNotificationCode" in each place instead of a constant.
     */
    private static final String EXTRA_TO_RECOVERY = "toRecovery";
    private static final String EXTRA_SHOW_RECOVERY_ALERT = "showRecoveryAlert";
    private static final String EXTRA_EMAIL = "email";
    private static final String SAVED_EMAIL = "savedEmail";
    private static final String SCREEN_LABEL = "LogIn screen";

    private EditText usernameEdit;
    private OpenFunnelErrorView usernameErrorTextView;
    private TextInputEditText passwordEdit;
    private OpenFunnelErrorView passwordErrorTextView;
    private TextInputLayout passwordLayout;
    private FrameLayout recoveryPasswordLayout;
    private RecyclerView testUsers;
    private TestUsersAdapter testUsersAdapter;
    private LoadingView loadingView;

    /**
     * Field whose text is reported when the screen stops; it starts as the username field and then
     * follows whichever input last gained focus.
     */
    @Nullable
    private View biTrackView;

    /**
     * Koin resolves these dependencies only on the first getValue call, not at construction.
     */
    private Lazy<ActionTrackerBI> trackerBILazy = KoinJavaComponent.inject(ActionTrackerBI.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<TrackViewManager> trackViewManagerLazy = KoinJavaComponent.inject(TrackViewManager.class);
    /**
     * Kept as one field so showRecoveryPasswordPopup can remove a pending auto-hide before posting
     * the same instance again.
     */
    private Runnable hideRecoveryRunnable = new Runnable() {
        @Override
        public void run() {
            hideRecoveryPasswordPopup();
        }
    };

    private String localNotificationCode;

    /**
     * Same as the full overload with showRecoveryAlert set to false.
     */
    public static void openWithEmail(Context context, String email, Uri deepLink, boolean toRecovery, String localNotificationCode) {
        openWithEmail(context, email, deepLink, toRecovery, false, localNotificationCode);
    }

    public static void openWithEmail(Context context, String email, Uri deepLink, boolean toRecovery, boolean showRecoveryAlert, String localNotificationCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_TO_RECOVERY, toRecovery);
        intent.putExtra(EXTRA_SHOW_RECOVERY_ALERT, showRecoveryAlert);
        intent.putExtra("localNotificationCode", localNotificationCode);
        // The deep link becomes the intent data only when given, so onBackPressed can forward it
        // to the welcome screen.
        if (deepLink != null) {
            intent.setData(deepLink);
        }
        safedk_Context_startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be built first, because resolveIntent writes to the username field and
        // may show the popup, and both views are looked up here.
        setupLayout();
        applyDebugValues();
        // Only a fresh start reads all launch extras. On recreation the saved bundle restores the
        // email and loading state, and re-reading would open recovery or the popup a second time.
        if (savedInstanceState == null) {
            resolveIntent();
        } else if (getIntent() != null) {
            localNotificationCode = getIntent().getStringExtra("localNotificationCode");
            getLoginManager().setLocalNotificationCode(localNotificationCode);
        }
        setupDebugLayout();
        // Starts tracking the username field before any focus change has happened.
        biTrackView = usernameEdit;
    }

    private void applyDebugValues() {
    }

    private void setupDebugLayout() {
    }

    private void resolveIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_EMAIL)) {
                usernameEdit.setText(intent.getStringExtra(EXTRA_EMAIL));
            }
            // The email extra is passed even when it is absent, so recovery may open with a null
            // email.
            if (intent.getBooleanExtra(EXTRA_TO_RECOVERY, false)) {
                openRecoveryPassword(intent.getStringExtra(EXTRA_EMAIL));
            }
            if (intent.getBooleanExtra(EXTRA_SHOW_RECOVERY_ALERT, false)) {
                showRecoveryPasswordPopup();
            }
            localNotificationCode = intent.getStringExtra("localNotificationCode");
            getLoginManager().setLocalNotificationCode(localNotificationCode);
        }
    }

    private void openRecoveryPassword(String email) {
        RecoverPasswordActivity.open(this, email);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewUtil.clearWebViewAuthentication(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports input only when the tracked field holds text, so leaving an untouched field
        // sends no event.
        if (biTrackView != null && !ValidationUtils.isFieldEmpty(biTrackView)) {
            trackBISymbolInputEvent(biTrackView);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are read back under the same keys in onRestoreInstanceState.
        outState.putBoolean("show_loading", isLoadingVisible());
        outState.putString(SAVED_EMAIL, usernameEdit.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Fix to keep input type password before restore instance state
        passwordLayout.setPasswordVisibilityToggleEnabled(false);
        super.onRestoreInstanceState(savedInstanceState);
        passwordLayout.setPasswordVisibilityToggleEnabled(true);
        // A true loading flag shows the indicator again, so an attempt that was in progress still
        // looks busy after rotation.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("show_loading", false)) {
                showLoading();
            }
            usernameEdit.setText(savedInstanceState.getString(SAVED_EMAIL));
        }
    }

    /**
     * Views are looked up before the setup calls below, because those calls attach listeners to
     * the fields and popup.
     */
    private void setupLayout() {
        setContentView(R.layout.activity_login);
        makeStatusBarBlack();
        setupToolbar();
        usernameEdit = findViewById(R.id.usernameInput);
        usernameErrorTextView = findViewById(R.id.usernameInputError);
        passwordLayout = findViewById(R.id.passwordInputLayout);
        passwordEdit = findViewById(R.id.passwordInput);
        // Input type and transformation are set in code, so the password stays masked whatever the
        // layout declares.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        passwordErrorTextView = findViewById(R.id.passwordInputError);
        loadingView = findViewById(R.id.loadingView);
        setupForgetPassword();
        setupEnterKeyPress();
        setupLoginCommands();
        setupTextWatchers();
        setupRecoveryPassword();
    }

    private void hideTestUsers() {
        testUsers.animate()
                .scaleY(0)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        testUsers.setVisibility(View.GONE);
                    }
                });
    }

    private void showTestUsers() {
        int[] location = new int[2];
        usernameEdit.getLocationOnScreen(location);
        if (testUsers.getVisibility() == View.GONE) {
            testUsers.setVisibility(View.VISIBLE);
            testUsers.setScaleY(0);
            testUsers.setPivotY(0);
            testUsers.animate()
                    .scaleY(1)
                    .setListener(null);
        }
        testUsers.setTranslationY(location[1] + DimenUtils.pixelToDp(30));
        testUsers.setTranslationX(DimenUtils.pixelToDp(30));
    }

    /**
     * Typing in a field hides that field's error, so a message from validateInput lasts only until
     * the next edit.
     */
    private void setupTextWatchers() {
        usernameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideErrorLabelFor(usernameErrorTextView);
            }
        });

        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideErrorLabelFor(passwordErrorTextView);
            }
        });

        // One shared focus callback serves both fields; it tells them apart by the view it
        // receives.
        LoginInputFocusChangeCallback loginInputFocusChangeCallback = new LoginInputFocusChangeCallback();
        usernameEdit.setOnFocusChangeListener(loginInputFocusChangeCallback);
        passwordEdit.setOnFocusChangeListener(loginInputFocusChangeCallback);
    }

    private void hideErrorLabelFor(OpenFunnelErrorView textView) {
        textView.hideErrorMessage();
    }


    private void showErrorLabelWithText(OpenFunnelErrorView errorView, @StringRes int errorText) {
        errorView.showErrorMessage(getString(errorText));
    }

    private void setupForgetPassword() {
        AppCompatTextView forgotPasswordTextView = findViewById(R.id.forgetPassword);
        // The long string is formatted with a bold copy of the short title and then parsed as
        // HTML, so the title shows in bold inside the sentence.
        forgotPasswordTextView.setText(Html.fromHtml(getString(R.string.login_forgot_password_long, ThemeUtils.applyBoldStyle(getString(R.string.login_reset_short_title)))));
        forgotPasswordTextView.setOnClickListener(new ForgetPasswordClick());
    }

    private void setupRecoveryPassword() {
        recoveryPasswordLayout = findViewById(R.id.recoveryPasswordLayout);
        AppCompatTextView recoveryPasswordButton = findViewById(R.id.recoveryPasswordButton);
        recoveryPasswordButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Recovery opens with whatever is typed, which may be empty, and the popup is then
                // faded out.
                openRecoveryPassword(usernameEdit.getText().toString());
                hideRecoveryPasswordPopup();
            }
        });

        ImageView closeView = findViewById(R.id.recoveryPasswordClose);
        closeView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideRecoveryPasswordPopup();
            }
        });
    }

    /**
     * Starting from alpha 0 with VISIBLE makes the popup fade in even if a hide had left it GONE.
     * Clearing the listener keeps a running hide's end listener from setting it GONE again.
     */
    private void showRecoveryPasswordPopup() {
        recoveryPasswordLayout.setAlpha(0.0f);
        recoveryPasswordLayout.setVisibility(View.VISIBLE);

        recoveryPasswordLayout.animate().alpha(1.0f).setListener(null).start();

        // Removing the pending runnable first restarts the timer, so repeated shows hide 8000 ms
        // (8 × 1000) after the last show, not the first.
        recoveryPasswordLayout.removeCallbacks(hideRecoveryRunnable);
        recoveryPasswordLayout.postDelayed(hideRecoveryRunnable, DateUtils.SECOND_IN_MILLIS * 8);
    }

    private void hideRecoveryPasswordPopup() {
        // Visibility becomes GONE only when the fade ends, so the popup stays visible while it
        // fades.
        recoveryPasswordLayout.animate().alpha(0.0f).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recoveryPasswordLayout.setVisibility(View.GONE);
            }
        }).start();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.loginToolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * One listener instance serves every login button and routes each click by view id.
     */
    private void setupLoginCommands() {
        View.OnClickListener clickListener = new SingleClickListener();

        findViewById(R.id.buttonActionLogin).setOnClickListener(clickListener);
        findViewById(R.id.buttonActionTwitter).setOnClickListener(clickListener);
        findViewById(R.id.buttonActionVK).setOnClickListener(clickListener);

        View facebookButton = findViewById(R.id.buttonActionFacebook);
        // The Facebook button gets a listener only when the configuration enables it; otherwise it
        // is hidden.
        if (AppConfiguration.instance().isFacebookLoginEnabled()) {
            facebookButton.setVisibility(View.VISIBLE);
            facebookButton.setOnClickListener(clickListener);
        } else {
            facebookButton.setVisibility(View.GONE);
        }

        if (AppConfiguration.instance().isInstagramEnabled()) {
            View instagramBtn = findViewById(R.id.buttonActionInstagram);
            View btnSpace = findViewById(R.id.instagramBtnSpace);
            instagramBtn.setVisibility(View.VISIBLE);
            btnSpace.setVisibility(View.VISIBLE);
            instagramBtn.setOnClickListener(clickListener);
        }

        // The Google button needs both Play Services on the device and the configuration flag.
        if (new PlayServicesChecker(getApplicationContext()).isPlayServicesAvailable() && AppConfiguration.instance().isGoogleSignInEnabled()) {
            View googleBtn = findViewById(R.id.buttonActionGoogle);
            View btnSpace = findViewById(R.id.googleBtnSpace);
            googleBtn.setVisibility(View.VISIBLE);
            btnSpace.setVisibility(View.VISIBLE);
            googleBtn.setOnClickListener(clickListener);
        }
    }

    private void setupEnterKeyPress() {
        findViewById(R.id.passwordInput).setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press of enter submits once, not once for down and again
        // for up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            triggerLogin();
        }
        // Returning false lets the field go on handling the key itself.
        return false;
    }

    public void triggerLogin() {
        // No request is sent unless both fields hold text; the error label is shown instead.
        if (validateInput()) {
            getLoginManager().loginViaEmail(usernameEdit.getText().toString(), passwordEdit.getText().toString());
        }
    }

    private void trackBISymbolInputEvent(@Nullable View view) {
        if (!ValidationUtils.isFieldEmpty(view)) {
            trackerBILazy.getValue().trackOpenZoneSymbolInput(getPageName(), view.getId());
        }
    }

    /**
     * The username is checked first, so when both are empty only the username error appears; the
     * password is checked only after the username passes.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(usernameEdit.getText())) {
            showErrorLabelWithText(usernameErrorTextView, R.string.errors_username_empty_2);
            return false;
        }
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            showErrorLabelWithText(passwordErrorTextView, R.string.errors_password_empty_2);
            return false;
        }
        return true;
    }

    private void setLocalNotificationType() {
        localStorageLazy.getValue().setLocalNotificationCurrentType(LocalNotificationType.LOGGED_IN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openPasswordForgotActivity() {
        RecoverPasswordActivity.open(this, null);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the welcome screen with the notification code and the original
        // intent data, and finish removes this screen from the stack.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("localNotificationCode", localNotificationCode);
        intent.setData(getIntent().getData());
        safedk_Context_startActivity(this, intent);
        finish();
    }

    @Override
    public void proceedToMain() {
        // The notification type is stored as logged in before the base class moves on to the main
        // screen.
        setLocalNotificationType();
        super.proceedToMain();
    }

    @Override
    public void onLoginError(int errorResId) {
        // Login failures show as a toast rather than in the field error labels.
        showToastOnTop(errorResId);
    }

    @NotNull
    @Override
    public LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public void onSocialDismiss(@NotNull EntranceMethod entranceMethod) {
        trackViewManagerLazy.getValue().trackSocialDismiss("login", entranceMethod.getSocialNetwork());
    }

    /**
     * Extends the single-click helper, so each login button click is handled once through
     * onSingleClick.
     */
    private class SingleClickListener extends OnSingleClickListener {

        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.buttonActionLogin) {
                triggerLogin();
            } else if (v.getId() == R.id.buttonActionFacebook) {
                getLoginManager().loginViaFacebook();
            } else if (v.getId() == R.id.buttonActionTwitter) {
                getLoginManager().loginViaTwitter();
            } else if (v.getId() == R.id.buttonActionVK) {
                // The VK login starts only when the base class check passes; the click is still
                // tracked either way.
                if (checkVKAvailable()) {
                    proceedVKAction();
                }
            } else if (v.getId() == R.id.buttonActionInstagram) {
                getLoginManager().loginViaInstagram();
            } else if (v.getId() == R.id.buttonActionGoogle) {
                getLoginManager().loginViaGoogle();
            }
            // Runs after every branch, so each click is tracked, including an unavailable VK or an
            // id that matches no branch.
            trackBIButtonClickEvent(v.getId());
        }
    }

    private final class LoginInputFocusChangeCallback implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(final View view, final boolean hasFocus) {
            // Gaining focus makes this field the one onStop reports; losing focus reports its text
            // right away if it is not empty.
            if (hasFocus) {
                biTrackView = view;
            } else {
                trackBISymbolInputEvent(view);
            }
        }
    }

    private abstract class TestUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    }

    private final class ForgetPasswordClick implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            openPasswordForgotActivity();
            trackBIButtonClickEvent(view.getId());
        }
    }

    @Override
    public String getPageName() {
        // The install-to-registration flag wins over the open-funnel flag; with both off the name
        // is "Login screen".
        return AppConfiguration.instance().isInstallToRegEnabled() ? "1 Open Funnel Login" : AppConfiguration.instance().isOpenFunnelEnabled() ? "Login openfunnel" : "Login screen";
    }

    @Override
    public void onExistingEmail(@NotNull String email, @Nullable String localNotificationCode) {
        // A known email is put in the username field and the recovery popup is offered, which
        // hides itself after eight seconds.
        usernameEdit.setText(email);
        showRecoveryPasswordPopup();
    }

    @Override
    public void proceedVKAction() {
        getLoginManager().loginViaVk();
    }

    private void trackBIButtonClickEvent(@IdRes final int viewId) {
        // The install-to-registration flow uses the fixed funnel label; otherwise SCREEN_LABEL is
        // used, not getPageName.
        if (AppConfiguration.instance().isInstallToRegEnabled()) {
            trackerBILazy.getValue().trackInstallToRegButtonClick("1 Open Funnel Login", viewId);
        } else {
            trackerBILazy.getValue().trackOpenZoneButtonClick(SCREEN_LABEL, viewId);
        }
    }

    /**
     * Starts the activity through the given context after writing a fixed debug log line, and does
     * nothing when the intent is null.
     */
    public static void safedk_Context_startActivity(Context p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

}
