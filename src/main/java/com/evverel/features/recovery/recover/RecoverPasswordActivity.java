/*
 * Shows the forgot-password screen, where the reset button hands the typed email to
 * PasswordRecoveryPresenter, which answers through the view callbacks here. All error callbacks
 * write into one inline error view, which any edit of the email field clears. Success hides the
 * keyboard, opens the done screen and closes this one. The layout must be loaded before the intent
 * is read, and the presenter is created last and released in onDestroy. When
 * install-to-registration tracking is enabled, each button click is also reported under this
 * page's name.
 */
package com.evverel.features.recovery.recover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.page.PageViewInfo;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.keyboard.KeyboardHelper;
import com.evverel.util.links.LinkBuilderHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.klinker.android.link_builder.Link;
import com.safedk.android.utils.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class RecoverPasswordActivity extends EvveRelActivity implements PasswordRecoveryContract.PasswordRecoveryView, PageViewInfo {

    /**
     * Optional prefill email; open adds it only when non-empty, so otherwise the field starts
     * blank.
     */
    private static final String EXTRA_EMAIL = "email";

    private TextInputEditText emailEditText;
    private OpenFunnelErrorView emailErrorView;
    private AppCompatTextView supportCenterLabel;
    private LoadingView loadingView;

    private PasswordRecoveryPresenter presenter;

    private Lazy<ActionTrackerBI> biTrackerLazy = KoinJavaComponent.inject(ActionTrackerBI.class);

    public static void open(Context context, String email) {
        Intent intent = new Intent(context, RecoverPasswordActivity.class);
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra(EXTRA_EMAIL, email);
        }
        safedk_Context_startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: resolveIntent writes into emailEditText, which stays null until
        // loadLayout looks it up.
        loadLayout();
        resolveIntent();
        // The reset button already has a listener by now, but it reads presenter only when
        // clicked.
        presenter = new PasswordRecoveryPresenter(this, new RemoteRecoverPasswordRepository());
    }

    private void resolveIntent() {
        if (getIntent() != null && getIntent().hasExtra(RecoverPasswordActivity.EXTRA_EMAIL)) {
            emailEditText.setText(getIntent().getStringExtra(RecoverPasswordActivity.EXTRA_EMAIL));
        }
    }

    private void loadLayout() {
        setContentView(R.layout.activity_forgot_password);

        emailErrorView = findViewById(R.id.evUserEmailRecovery);
        emailEditText = findViewById(R.id.editTextRecoveryEmail);
        supportCenterLabel = findViewById(R.id.tvResetPasswordLabel);
        loadingView = findViewById(R.id.loadingView);

        makeStatusBarBlack();
        setupToolbar();
        setupTextWatcher();
        setupRecoverAction();
        displayInstructionLabel();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.forgotPasswordToolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupTextWatcher() {
        emailEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                emailErrorView.hideErrorMessage();
            }
        });
    }

    private void setupRecoverAction() {
        final Button resetButton = findViewById(R.id.buttonPasswordResetAction);
        resetButton.setOnClickListener(view -> {
            // The reset request goes out first, and the click is tracked whatever the request's
            // outcome.
            recoverPasswordClick();

            if (AppConfiguration.instance().isInstallToRegEnabled()) {
                biTrackerLazy.getValue().trackInstallToRegButtonClick(getPageName(), view.getId());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // Skipped once the activity is finishing, so callbacks arriving after finish() leave the
        // loader alone.
        if (!isFinishing()) {
            loadingView.show();
        }
    }

    @Override
    public void hideLoading() {
        if (!isFinishing()) {
            loadingView.hide();
        }
    }

    @Override
    public void showEmptyEmailError() {
        emailErrorView.showErrorMessage(getString(R.string.errors_email_empty));
    }

    @Override
    public void showIncorrectEmailPatternError() {
        emailErrorView.showErrorMessage(getString(R.string.errors_wrong_email_format));
    }

    @Override
    public void showEmailNotFoundError() {
        emailErrorView.showErrorMessage(getString(R.string.errors_email_not_found));
    }

    /**
     * Permission-denied and attempt-limit both fall back to the generic message; only empty,
     * bad-format and not-found emails get specific text.
     */
    @Override
    public void showPermissionDeniedError() {
        emailErrorView.showErrorMessage(getString(R.string.errors_something_went_wrong));
    }

    @Override
    public void showAttemptLimitError() {
        emailErrorView.showErrorMessage(getString(R.string.errors_something_went_wrong));
    }

    /**
     * Despite its name, this shows the given string resource in the inline error view rather than
     * as a toast.
     */
    @Override
    public void showToast(int errorId) {
        emailErrorView.showErrorMessage(getString(errorId));
    }

    @Override
    public void showSuccessfulMessage() {
        KeyboardHelper.hideKeyboard(emailEditText);
        showDoneScreen();
    }

    private void displayInstructionLabel() {
        final String disclaimerText = getString(R.string.login_password_disclaimer);
        final String supportCenter = getString(R.string.login_support_center);

        // The disclaimer resource is a format string whose placeholder the support-center text
        // fills, and the result is parsed as HTML before links are applied.
        supportCenterLabel.setText(Html.fromHtml(String.format(disclaimerText, supportCenter)));

        final LinkBuilderHelper linkBuilder = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD);
        final Link supportCenterLink = linkBuilder.getLink(this, supportCenter);
        // Makes the support-center substring a bold white link; tapping it opens the support URL
        // in the user's stored language.
        linkBuilder.applyLinks(
                supportCenterLabel,
                new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        UrlPreviewActivity.openUrlInLanguage(
                                RecoverPasswordActivity.this,
                                R.string.supportCenterLink,
                                localStorageLazy.getValue().getUserLanguage()
                        );
                    }
                },
                supportCenterLink);
    }

    private void recoverPasswordClick() {
        presenter.resetPassword(emailEditText.getText().toString());
    }

    private void showDoneScreen() {
        // Finishing right after starting the done screen removes this screen from the back stack.
        safedk_Context_startActivity(this, new Intent(this, RecoverPasswordDoneActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // Returns null when tracking is off, so a page name exists only while
        // install-to-registration tracking is enabled.
        return AppConfiguration.instance().isInstallToRegEnabled() ? "1 Open Funnel Forgot Password" : null;
    }

    /**
     * Logs a fixed debug line, then starts the activity; a null intent returns without starting
     * anything.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
