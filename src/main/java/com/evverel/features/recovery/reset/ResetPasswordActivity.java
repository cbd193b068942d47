/*
 * Lets a user set a new password using a reset token from the launching intent. The reset button
 * reads both password fields and passes them, with the token, to PasswordResetPresenter, which
 * drives the view methods here. Field errors land on the matching TextInputLayout, while token and
 * other messages appear as toasts. On success the login screen opens and this one finishes. Typing
 * in a field clears only that field's error.
 */
package com.evverel.features.recovery.reset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.login.LoginActivity;
import com.evverel.util.SimpleTextWatcher;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.safedk.android.utils.Logger;

public class ResetPasswordActivity extends EvveRelActivity implements PasswordResetView {

    /**
     * Key for the reset token extra; when it is absent, getResetToken falls back to an empty
     * string.
     */
    public static final String EXTRA_RESET_TOKEN = "resetTokenExtra";

    private TextInputEditText passwordEditText;
    private TextInputEditText confirmPasswordEditText;
    private TextInputLayout passwordInput;
    private TextInputLayout confirmationInput;
    private LoadingView loadingView;

    private PasswordResetPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();

        // Built after setupLayout; the button listener set there touches presenter only when
        // clicked.
        presenter = new PasswordResetPresenter(
                this,
                new RemotePasswordResetRepository(),
                localStorageLazy.getValue()
        );
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home icon, set to a dismiss drawable in setupTitle, behaves like the back
            // button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupLayout() {
        setContentView(R.layout.activity_password_reset);
        setupTitle();

        passwordInput = findViewById(R.id.passwordResetPasswordInput);
        passwordEditText = findViewById(R.id.editTextNewPassword);
        confirmationInput = findViewById(R.id.passwordResetConfirmationInput);
        confirmPasswordEditText = findViewById(R.id.editTextConfirmPassword);
        loadingView = findViewById(R.id.loadingView);

        setupTextWatchers();

        findViewById(R.id.buttonPasswordResetAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void setupTitle() {
        final Toolbar toolbar = findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);

        setTitle(R.string.login_reset_password_title);
        applyHomeIcon(R.drawable.ic_action_dismiss);
    }

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void hideLoading() {
        loadingView.hide();
    }

    @Override
    public void showEmptyPasswordError() {
        passwordInput.setError(getString(R.string.errors_password_empty));
    }

    @Override
    public void showShortPasswordError() {
        // The count 6 both selects the plural form and fills the template, so the message names
        // six characters as the minimum.
        String errorTemplate = getResources().getQuantityString(R.plurals.errors_minimum_chars, 6);
        String errorMessage = String.format(errorTemplate, 6);
        passwordInput.setError(errorMessage);
    }

    @Override
    public void showInvalidCharacterError() {
        passwordInput.setError(getString(R.string.errors_password_invalid_chars));
    }

    @Override
    public void showWeakPasswordError() {
        passwordInput.setError(getString(R.string.errors_weak_password));
    }

    @Override
    public void showInconsistentPasswordError() {
        // A mismatch between the two entries is flagged on the confirmation field, not on the
        // password field.
        confirmationInput.setError(getString(R.string.login_reset_password_error));
    }

    @Override
    public void showExpiredTokenError() {
        showToastOnTop(R.string.errors_expired_password_reset_token);
    }

    @Override
    public void showSuccessfulPasswordReset() {
        showToast(R.string.login_reset_password_success);
        // Opens login and finishes, so going back does not return to the reset form.
        safedk_Context_startActivity(this, new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void showToastMessage(@StringRes int resId) {
        showToastOnTop(resId);
    }

    private void resetPassword() {
        String password = passwordEditText.getText().toString();
        String confirmation = confirmPasswordEditText.getText().toString();

        presenter.resetPassword(getResetToken(), password, confirmation);
    }

    private void setupTextWatchers() {
        // The watcher objects are not kept; the listeners their constructors attach stay on the
        // edit texts.
        new ErrorTextWatcher(passwordInput, passwordEditText);
        new ErrorTextWatcher(confirmationInput, confirmPasswordEditText);
    }

    @NonNull
    private String getResetToken() {
        // With no token extra the presenter receives an empty string instead of null.
        if (getIntent().hasExtra(EXTRA_RESET_TOKEN)) {
            return getIntent().getStringExtra(EXTRA_RESET_TOKEN);
        } else {
            return "";
        }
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

    /**
     * Clears a layout's error whenever its paired edit text changes; the constructor attaches the
     * listener, so creating an instance is enough.
     */
    private class ErrorTextWatcher {

        private final TextInputLayout layout;
        private final TextInputEditText editText;

        ErrorTextWatcher(TextInputLayout layout, TextInputEditText editText) {
            this.layout = layout;
            this.editText = editText;

            apply();
        }

        private void apply() {
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    layout.setError(null);
                }
            });
        }

    }
}
