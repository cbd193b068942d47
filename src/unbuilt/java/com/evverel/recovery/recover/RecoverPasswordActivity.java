/*
 * Collects an email address and asks the presenter to send a password reset for it, acting as the
 * view the presenter drives. In onCreate the activity sets up its layout, prefills the field from
 * the optional "email" extra, and then builds the presenter with a new repository. A button tap
 * passes the field's text to the presenter, which answers through the show methods. Each error
 * appears in the error view under the field, and any edit to the field clears it again. On success
 * the keyboard is hidden and the done screen replaces this one.
 */
package com.evverel.recovery.recover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.preview.UrlPreviewActivity;
import com.evverel.recovery.recover.done.RecoverPasswordDoneActivity;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.keyboard.KeyboardHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.klinker.android.link_builder.Link;

public class RecoverPasswordActivity extends EvveRelActivity implements PasswordRecoveryContract.PasswordRecoveryView {

  private PasswordRecoveryPresenter presenter;
  private TextInputEditText emailEditText;
  private OpenFunnelErrorView emailErrorView;
  private LoadingView loadingView;
  private AppCompatTextView supportCenterLabel;

  /**
   * Adds the email extra only when the argument is non-empty, so a null or empty argument opens
   * the screen with a blank field.
   */
  public static void open(Context context, String email) {
    final Intent intent = new Intent(context, RecoverPasswordActivity.class);
    if (!TextUtils.isEmpty(email)) {
      intent.putExtra("email", email);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must load first, because resolveIntent writes into emailEditText, which
    // loadLayout looks up.
    loadLayout();
    resolveIntent();
    presenter = new PasswordRecoveryPresenter(this, new RecoverPasswordRepository());
  }

  private void resolveIntent() {
    if (getIntent() != null && getIntent().hasExtra("email")) {
      emailEditText.setText(getIntent().getStringExtra("email"));
    }
  }

  private void loadLayout() {
    setContentView(R.layout.activity_forgot_password);
    emailErrorView = (OpenFunnelErrorView) findViewById(R.id.evUserEmailRecovery);
    emailEditText = (TextInputEditText) findViewById(R.id.editTextRecoveryEmail);
    supportCenterLabel = (AppCompatTextView) findViewById(R.id.tvResetPasswordLabel);
    loadingView = (LoadingView) findViewById(R.id.loadingView);
    makeStatusBarBlack();
    setupToolbar();
    setupTextWatcher();
    setupRecoverAction();
    displayInstructionLabel();
  }

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.forgotPasswordToolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

  private void setupTextWatcher() {
    emailEditText.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the shown error on every text change, so an old message does not stay while the
        // user corrects the address.
        emailErrorView.hideErrorMessage();
      }
    });
  }

  private void setupRecoverAction() {
    findViewById(R.id.buttonPasswordResetAction).setOnClickListener(view -> recoverPasswordClick());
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
    // Skips the loading view once the activity is finishing, so a late presenter answer does not
    // touch a screen that is closing.
    if (!this.isFinishing()) {
      loadingView.show();
    }
  }

  @Override
  public void hideLoading() {
    if (!this.isFinishing()) {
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

  @Override
  public void showPermissionDeniedError() {
    // Permission and attempt-limit failures both show the same generic error text rather than a
    // specific message.
    emailErrorView.showErrorMessage(getString(R.string.errors_something_went_wrong));
  }

  @Override
  public void showAttemptLimitError() {
    emailErrorView.showErrorMessage(getString(R.string.errors_something_went_wrong));
  }

  @Override
  public void showToast(int messageResId) {
    // Despite the method's name, the message is shown inline in the error view under the field,
    // not as a toast.
    emailErrorView.showErrorMessage(getString(messageResId));
  }

  @Override
  public void showSuccessfulMessage() {
    KeyboardHelper.hideKeyboard(emailEditText);
    showDoneScreen();
  }

  /**
   * Fills the support center phrase into the disclaimer and renders the result as HTML. It then
   * turns that phrase in the label into a bold white link that opens the support page in the
   * user's language.
   */
  private void displayInstructionLabel() {
    final String disclaimer = getString(R.string.login_password_disclaimer);
    final String supportCenter = getString(R.string.login_support_center);
    supportCenterLabel.setText(Html.fromHtml(String.format(disclaimer, supportCenter)));

    final LinkBuilderHelper linkBuilder = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD);
    final Link supportCenterLink = linkBuilder.getLink(this, supportCenter);
    linkBuilder.applyLinks(supportCenterLabel, new Link.OnClickListener() {
      @Override
      public void onClick(String clickedText) {
        UrlPreviewActivity.openUrlInLanguage(RecoverPasswordActivity.this, R.string.supportCenterLink, localStorageLazy.getValue().getUserLanguage());
      }
    }, supportCenterLink);
  }

  private void recoverPasswordClick() {
    String email = emailEditText.getText().toString();
    presenter.resetPassword(email);
  }

  private void showDoneScreen() {
    startActivity(new Intent(this, RecoverPasswordDoneActivity.class));
    // Finishing here takes the form off the back stack, so back from the done screen does not
    // return to it.
    finish();
  }

  @Override
  protected void onDestroy() {
    // Notifies the presenter first, while the activity is still intact.
    presenter.onDestroy();
    super.onDestroy();
  }
}
