/*
 * Collects an email address and asks the server to send password recovery for it. The input is
 * checked locally first. A valid address shows a progress dialog and queues the request. A
 * successful reply opens a confirmation alert whose OK button closes the screen, and a failed one
 * shows a user-not-found message.
 */
package com.evverel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.PasswordRecoverRequest;
import com.evverel.config.APICall;
import com.evverel.lib.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends EvverelBaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.forgot_password);

    TextView topText = (TextView) findViewById(R.id.topText);
    topText.setText(R.string.login_recover_password);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return false;
  }

  public void recoverPasswordClick(View view) {
    EditText emailTxt = (EditText) findViewById(R.id.recover_password_email);
    String email = emailTxt.getText().toString();
    // The input fails when it is empty or when Patterns.EMAIL_ADDRESS rejects it; for example,
    // "name@" fails. In that case neither the request nor the progress dialog starts.
    if (StringUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      displayMessage(R.string.errors_invalid_email);
    }
    else {
      showProgressDialog();
      enqueue(new PasswordRecoverRequest(email));
    }
  }
  @Override
  public void dataReceived(APIRequest apiRequest, JSONObject data) throws JSONException {
    super.dataReceived(apiRequest, data);

    switch (apiRequest.apiCall) {
    case SETTINGS_PASSWORD_RECOVER:
      AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
      alertBuilder.setMessage(getString(R.string.login_password_recovery_ok));
      alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();
          finish();
        }
      });
      // The progress dialog is dismissed before the alert appears, so the two are not shown
      // together.
      hideProgressDialog();
      alertBuilder.show();
      break;
    }
  }

  @Override
  protected void errorReceived(APIRequest apiRequest, String errorText) {
    // The progress dialog is hidden for every error, before the branch below runs.
    hideProgressDialog();

    switch (apiRequest.apiCall) {
    case SETTINGS_PASSWORD_RECOVER:
      // Handled here without calling super, so the base error handling does not also run for this
      // call.
      displayMessage(R.string.errors_user_not_found);
      break;
    default:
      super.errorReceived(apiRequest, errorText);
    }
  }

}
