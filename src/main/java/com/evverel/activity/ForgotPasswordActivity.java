/*
 * Checks the entered email and asks the server to send a password-recovery message, fetching an
 * access token first when none is stored. A button click runs the validation, and then
 * triggerPasswordReset either asks for a token, whose callback stores it and continues, or goes
 * straight to requestPasswordRecovery. The token is shared through the LocalStorage instance
 * obtained from Koin, so it must be saved before the recovery request reads it. The recovery
 * result arrives in onNetworkActionDone; on success a prompt is shown, and accepting it finishes
 * the activity.
 */
package com.evverel.activity;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.dialog.PromptDialog;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.request.password.RecoverPasswordRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.LanguageUtils;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

/**
 * The activity is the callback for the recovery request and the listener for the confirmation
 * prompt, so both results come back to methods of this class.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements PromptDialog.OnPromptResponseListener, NetworkActionCallback<ResponseOk> {
    private EditText mRecoveryEmail;
    /**
     * Holds the progress dialog last shown, so that showLoading can dismiss it; it stays null
     * until the first recovery request.
     */
    private ProgressDialog mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
    }

    private void loadLayout() {
        setContentView(R.layout.activity_forgot_password);
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecoveryEmail = (EditText) findViewById(R.id.editTextRecoveryEmail);
        setTitle(R.string.login_recover_password);
        setupRecoverAction();
    }

    private void setupRecoverAction() {
        Button button = (Button) findViewById(R.id.buttonPasswordResetAction);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverPasswordClick();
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
        boolean handled;
        switch (item.getItemId()) {
            // Up closes this screen rather than opening a parent activity.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void recoverPasswordClick() {
        String email = mRecoveryEmail.getText().toString();
        // An empty field or text that fails the platform email pattern (for example "user@") only
        // marks the field with an error, and no network call is made.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mRecoveryEmail.setError(getString(R.string.errors_invalid_email));
        } else {
            triggerPasswordReset();
        }
    }

    public void triggerPasswordReset() {
        String alreadyDefinedToken = currentAccessToken();
        // TextUtils.isEmpty treats null the same as "", so a token that was never stored also
        // leads to a fetch.
        if (TextUtils.isEmpty(alreadyDefinedToken)) {
            requestNewToken();
        } else {
            requestPasswordRecovery();
        }
    }

    public void requestNewToken() {
        FetchAccessTokenRequest request = new FetchAccessTokenRequest(null);
        NetworkActionMaker.MAKE.networkRequest(request, newTokenCallback());
    }

    private NetworkActionCallback<AccessTokenResponse> newTokenCallback() {
        return new NetworkActionCallback<AccessTokenResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> result) {
                handleTokenResponse(result);
            }
        };
    }

    private void handleTokenResponse(ResponseWrapper<AccessTokenResponse> result) {
        // The token is saved before requestPasswordRecovery runs, because that method reads it
        // back from storage through currentAccessToken.
        if (result.getData().getError() == null) {
            KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setAccessToken(result.getData().getAccessToken());
            requestPasswordRecovery();
        } else {
            // On a token error, no recovery request is sent and the loading dialog never appears.
            showError(result.getData().getErrorMessageResource());
        }
    }

    public void requestPasswordRecovery() {
        // The loading dialog covers only the recovery request, not the token fetch.
        showLoading(true);
        // The email is read from the field again at send time, after it passed validation in
        // recoverPasswordClick.
        String email = mRecoveryEmail.getText().toString();
        RecoverPasswordRequest request = new RecoverPasswordRequest(email, currentAccessToken(), null);
        NetworkActionMaker.MAKE.networkRequest(request, this);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
        showLoading(false);
        if (result.getData().getError() == null) {
            showAlertDialogWithOk(getString(R.string.login_password_recovery_ok));
        } else {
            // Every error from the recovery call is reported with the same user-not-found message.
            Toast.makeText(this, getString(R.string.errors_user_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    private void showAlertDialogWithOk(String alertText) {
        Bundle dialogArgs = new Bundle();
        // The message reaches the dialog through its arguments bundle under the key
        // "dialogMessage".
        dialogArgs.putString("dialogMessage", alertText);
        PromptDialog
                .newInstance(dialogArgs)
                .withoutCancelButton()
                .attachListener(this)
                .show(getSupportFragmentManager(), ForgotPasswordActivity.class.getSimpleName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the locale is set again from the language stored for the
        // user.
        LanguageUtils.instance().setLocale(this, KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getUserLanguage());
    }

    @Override
    public void onPromptAccepted() {
        finish();
    }

    public String currentAccessToken() {
        return KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getAccessToken();
    }

    private void showError(int errorMessageResource) {
        Toast.makeText(this, errorMessageResource, Toast.LENGTH_SHORT).show();
    }

    private void showLoading(boolean show) {
        if (show) {
            // An open dialog is dismissed before a new one is created, so the reference is never
            // lost to a dialog still on screen.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            // Empty title and indeterminate progress, with the loading text as the message.
            mLoading = ProgressDialog.show(this, "", getString(R.string.misc_messages_loading), true);
        } else if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
