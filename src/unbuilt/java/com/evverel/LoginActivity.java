/*
 * Logs users in with a username and password, or through Facebook, Twitter or VK. Password login
 * clears stored credentials, shows progress and sends an authorize request. Facebook goes through
 * the SDK session, and its OPENED state sends the Facebook access token to the backend as an
 * external authorization. Twitter and VK open the web-view login screens for a result. A
 * successful authorize reply stores credentials, sets the current user, clears the back stack,
 * registers for push and goes home; some errors redirect to registration or restart the Facebook
 * flow.
 */
package com.evverel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.AuthorizeExternalServiceRequest;
import com.evverel.backend.protocol.AuthorizeRequest;
import com.evverel.backend.protocol.ExternalService;
import com.evverel.backend.protocol.ExternalServiceRequest;
import com.evverel.config.APIConfiguration;
import com.evverel.lib.AnalyticsUtil;
import com.evverel.lib.Facebook;
import com.evverel.lib.Logger;
import com.evverel.lib.StringUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.facebook.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the login activity. Use it to log users in. 
 */
public class LoginActivity extends EvverelBaseActivity implements Session.StatusCallback {

	private static final String TAG = "Login";	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.event_login_opened("native");
        setContentView(R.layout.login);
        ((TextView) findViewById(R.id.topText)).setText(R.string.main_login);
        // Enter on the password field is consumed on both key down and key up, but login fires
        // only on down, so one press sends one request.
        findViewById(R.id.passwordInput).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean x = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        loginClick(null);
                    }
                    x = true;
                }
                return x;
            }
        });
        
        Facebook.reset(this);        
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// firstTimeInitDone limits this extra Facebook reset to the first start while the flag is
		// false.
		if (!firstTimeInitDone) {
			firstTimeInitDone = true;
			Facebook.reset(this);
		}		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
        Facebook.unregister(this);
	}
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

	/**
	 * This gets called when login button is clicked
	 * @param view
	 */
	public void loginClick(View view) {
        // The username is trimmed but the password is not, so leading or trailing spaces stay part
        // of it.
        String username = ((EditText) findViewById(R.id.usernameInput)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.passwordInput)).getText().toString();
		
        if (StringUtils.isEmpty(username, password)) {
        	displayMessage(R.string.errors_invalid_user_credentials);
        } else {
        	
        	// Previous credentials are cleared before the new attempt and stored again only when
        	// an authorize reply arrives.
        	clearCredentials();

        	AnalyticsUtil.event_login();
        	showProgressDialog();
        	
        	enqueue(new AuthorizeRequest(username, password, APIConfiguration.DEVICE_ID));
        }
	}

	/**
	 * This gets called when forgot password button is clicked
	 * @param view
	 */
	public void forgotPassword(View view) {
		start(ForgotPasswordActivity.class);
	}
	
	public void loginFacebook(View view) {
		showProgressDialog();
		Facebook.authorize(this, this);
	}

	public void loginTwitter(View view) {
		Intent intent = new Intent(this, LoginTwitterActivity.class);
		intent.putExtra("callback", true);
		// Twitter and VK share EXTERNAL_AUTH_REQUEST_CODE, so onActivityResult handles both
		// outcomes in one branch.
		startActivityForResult(intent, EXTERNAL_AUTH_REQUEST_CODE);
	}

	public void loginVK(View view) {
		Intent intent = new Intent(this, LoginVKActivity.class);
		intent.putExtra("callback", true);
		startActivityForResult(intent, EXTERNAL_AUTH_REQUEST_CODE);
    }
	
	/**
	 * This gets called when API request result is successfully received
	 * @param request
	 */
	@Override
	public void dataReceived(APIRequest request, JSONObject result) throws JSONException {
		switch (request.apiCall) {
			case AUTHORIZE: {
				hideProgressDialog();
				storeCredentials();
	        	try {
                    getEvverelApplication().resetData();
					setCurrentUser(AuthorizeRequest.parseResponse(result));
					clearStack();
                    
                    getEvverelApplication().sendRegistrationId();
                    
                    AnalyticsUtil.event_login_ok("native");
                    finish();
                    goHome();
	        	} 
	        	catch (JSONException e) {
	        		clearCredentials();
	        		e.printStackTrace();
                    showErrorDialog(e.toString());
	        	}
				break;
			}    	
			case AUTHORIZE_EXT: {
				hideProgressDialog();
				storeCredentials();
				{
					// For Facebook, the service token from the request is kept in the Facebook
					// helper; an empty token or another service skips this step.
					String serviceAccessToken = ((ExternalServiceRequest)request).getAccessToken();
					if (!StringUtils.isEmpty(serviceAccessToken)) {
						ExternalService service = ((ExternalServiceRequest)request).getService();
						if (service == ExternalService.FACEBOOK) {
							Facebook.getInstance().setAccessToken(serviceAccessToken);
						}
					}
                    setCurrentUser(AuthorizeExternalServiceRequest.parseResponse(result));
                    clearStack();
                    
                    getEvverelApplication().sendRegistrationId();
                    
					finish();
		            goHome();
				}
				break;
			}
			default: {
				super.dataReceived(request, result);
				break;
			}    	
		}
	}
	
	@Override
	public void errorReceived(APIRequest request, String err) {
		hideProgressDialog();		
		switch (request.apiCall) {
			case AUTHORIZE:
				AnalyticsUtil.event_login_fail("native");
				break;
			case AUTHORIZE_EXT:
				// "not_found" means no account is linked to the external login. The user is sent
				// to registration with the Facebook type, and the parent's error handling is
				// skipped.
				if ("not_found".equals(err)) {
					displayMessage(R.string.errors_user_not_found);
					finish();
					Intent openRegister = new Intent(LoginActivity.this, RegisterActivity.class);
					openRegister.putExtra("registrationIntentType", RegisterActivity.RegistrationType.FACEBOOK);
					startActivity(openRegister);					
					return;
				} 
				// A rejected Facebook token resets the Facebook state and starts authorization
				// again, also skipping the parent's handling; other services fall through to the
				// parent.
				if ("invalid_service_token".equals(err)) {
					ExternalService service = ((AuthorizeExternalServiceRequest)request).getService();
					if (service == ExternalService.FACEBOOK) {
						Facebook.reset(this);
						Facebook.authorize(this, this);
						return;
					}
				} 
				break;
			default: 
				break;
		}
		super.errorReceived(request, err);
	}	
	
	/**
	 * Request code for the Twitter and VK web logins; any other code is passed to the Facebook
	 * helper.
	 */
	static final int EXTERNAL_AUTH_REQUEST_CODE = 2000;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hideProgressDialog();
		
		if (requestCode == EXTERNAL_AUTH_REQUEST_CODE) {
			String result = null;
			if (data != null) {
				result = data.getStringExtra("result");
			}
			
			if (result != null) {
				// Result codes -2 and -1 show the returned text as a message. Code 0 treats the
				// text as a URL, and its status "new", as in "...?status=new", shows the
				// user-not-found message. Other codes are ignored.
				switch (resultCode) {
					case -2: 
					case -1:
						displayMessage(result);
						break;
					case 0: {
						String status = Uri.parse(result).getQueryParameter("status");
						if ((!StringUtils.isEmpty(status)) && status.equals("new")) {
							displayMessage(R.string.errors_user_not_found);
						}
						break;
					}
					default: 
						break;
				}
			}
		} else {
			Facebook.onActivityResult(requestCode, resultCode, data, this, new Facebook.AuthorizationCallback() {
				@Override
				public void onSuccess(String url) {
					if (url != null) {
						String status = Uri.parse(url).getQueryParameter("status");
						// A status of "new" means the user has no account, so this screen closes
						// and registration opens.
						if ((!StringUtils.isEmpty(status)) && status.equals("new")) {
							displayMessage(R.string.errors_user_not_found);
							finish();
							start(RegisterActivity.class);
						}
					}
				}
				
				@Override
				public void onFailure(String error) {
					displayMessage(error);
				}
			});
		}
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// The exception is reported, but handling still goes on to the session state.
		if (exception != null) {
			Crashlytics.logException(exception);
		}
	
	    switch (state) {
		    case OPENED: {
	        	String at = session.getAccessToken();
	        	Logger.d(TAG, "facebook access token received");
	        	
	        	// Only OPENED with a non-empty token reaches the backend; an empty token is logged
	        	// and nothing is sent.
	        	if (StringUtils.isEmpty(at)) {
	        		Logger.e(TAG, "facebook token is empty");
	        	} else {
	        		showProgressDialog();
	        		enqueue(new AuthorizeExternalServiceRequest(ExternalService.FACEBOOK, at, APIConfiguration.DEVICE_ID));
	        	}
	            break;
	        }
		    case CLOSED_LOGIN_FAILED:
		    		// A failed Facebook session is recorded under the same "facebook@webview" key
		    		// the web-view login uses.
		    		AnalyticsUtil.event_login_fail("facebook@webview");
		    	break;
	        default:
	            break;
	    }		
	}		
}
