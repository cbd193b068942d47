/*
 * Lets the user choose a new password, typed twice, for the reset token carried in the launching
 * intent. The activity is the view a PasswordResetPresenter drives: a button tap sends the token
 * and both field texts to the presenter, which reports back through the show methods. Password
 * rule errors go on the first input and a mismatch goes on the confirmation input. Token failures
 * and other messages appear as toasts on top. Editing either field clears that field's own error,
 * and a successful reset returns to the login screen.
 */
package com.evverel.recovery.reset;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.login.LoginActivity;
import com.evverel.util.SimpleTextWatcher;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ResetPasswordActivity extends EvveRelActivity implements PasswordResetView {

  private LoadingView loadingView;
  private PasswordResetPresenter presenter;

  private TextInputLayout passwordInput;
  private TextInputEditText passwordEditText;
  private TextInputLayout confirmationInput;
  private TextInputEditText confirmPasswordEditText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupLayout();
    presenter = new PasswordResetPresenter(this, new RemotePasswordResetRepository(), localStorageLazy.getValue());
  }

  @Override
  protected void onDestroy() {
    presenter.destroy();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The home icon, set to a dismiss icon in setupTitle, behaves like the back key.
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void setupLayout() {
    setContentView(R.layout.activity_password_reset);
    setupTitle();
    passwordInput = (TextInputLayout) findViewById(R.id.passwordResetPasswordInput);
    passwordEditText = (TextInputEditText) findViewById(R.id.editTextNewPassword);
    confirmationInput = (TextInputLayout) findViewById(R.id.passwordResetConfirmationInput);
    confirmPasswordEditText = (TextInputEditText) findViewById(R.id.editTextConfirmPassword);
    loadingView = (LoadingView) findViewById(R.id.loadingView);
    setupTextWatchers();
    findViewById(R.id.buttonPasswordResetAction).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resetPassword();
      }
    });
  }

  private void setupTitle() {
    final Toolbar toolbar = (Toolbar) findViewById(R.id.applicationToolbar);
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
    // The quantity 6 picks the plural form and the same 6 fills the number into that form, giving
    // the minimum-length message for six characters.
    String pluralPassword = getResources().getQuantityString(R.plurals.errors_minimum_chars, 6);
    passwordInput.setError(String.format(pluralPassword, 6));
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
    confirmationInput.setError(getString(R.string.login_reset_password_error));
  }

  @Override
  public void showExpiredTokenError() {
    showToastOnTop(R.string.errors_expired_password_reset_token);
  }

  @Override
  public void showSuccessfulPasswordReset() {
    // Shows a confirmation, opens the login screen and finishes, so back does not return to the
    // reset form.
    showToast(R.string.login_reset_password_success);
    startActivity(new Intent(this, LoginActivity.class));
    finish();
  }

  @Override
  public void showToastMessage(int resource) {
    showToastOnTop(resource);
  }

  private void resetPassword() {
    final String password = passwordEditText.getText().toString();
    final String confirmationPassword = confirmPasswordEditText.getText().toString();
    // No checks happen here; the raw texts and the token go straight to the presenter.
    presenter.resetPassword(getResetToken(), password, confirmationPassword);
  }

  private void setupTextWatchers() {
    // The watcher objects are not kept. Each one registers its listener in its constructor, and
    // the edit text holds that listener.
    new ErrorTextWatcher(passwordInput, passwordEditText);
    new ErrorTextWatcher(confirmationInput, confirmPasswordEditText);
  }

  /**
   * Pairs an input layout with its edit text, so typing in the field clears the error shown on
   * that layout.
   */
  private class ErrorTextWatcher {

    private final TextInputLayout inputLayout;
    private final TextInputEditText editText;

    ErrorTextWatcher(TextInputLayout inputLayout, TextInputEditText editText) {
      this.inputLayout = inputLayout;
      this.editText = editText;
      apply();
    }

    private void apply() {
      editText.addTextChangedListener(new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Passing null removes the error text from the layout.
          inputLayout.setError(null);
        }
      });
    }
  }

  /**
   * Falls back to an empty string when the intent has no resetTokenExtra, so the presenter never
   * receives null.
   */
  private String getResetToken() {
    if (getIntent().hasExtra("resetTokenExtra")) {
      return getIntent().getStringExtra("resetTokenExtra");
    }
    return "";
  }

}
