/*
 * The launcher screen shows a splash and, when there is a network and credentials are stored,
 * fetches the user's own profile; without credentials it removes the splash. A received profile
 * becomes the current user and either prompts for policy acceptance or moves to HomeActivity once
 * the rest of a two-second splash has passed. A policies-marked-read response also moves on to
 * HomeActivity. The firstRun flag limits the profile fetch to the first resume that has a
 * connection, and it is re-armed whenever the network is missing. Choosing a language stores the
 * locale and restarts this activity.
 */
package com.evverel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.MyProfileRequest;
import com.evverel.backend.stats.StatsType;
import com.evverel.config.APICall;
import com.evverel.config.EvverelConfiguration;
import com.evverel.lib.AnalyticsUtil;
import com.evverel.lib.model.UserDetails;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class EvverelActivity extends EvverelBaseActivity {

    private boolean firstRun;
    private long splashStartTime;
    /**
     * The minimum splash time is 2000 ms, measured from splashStartTime, which is set in onCreate.
     */
    private int SPLASH_SCREEN_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(2);
    /**
     * Counts responses that could not be parsed as a profile; it is reset to 0 once a profile
     * parses.
     */
    int profileRequestFailCount = 0;
    final int MAX_PROFILE_REQUESTS = 5;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstRun = true;
        splashStartTime = System.currentTimeMillis();
        this.showSplashScreen();
        setContentView(R.layout.main);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    }

    private void verifyUpdateSignupTimestamp() {
        // The -1 default marks a missing signup date; any negative value causes a past timestamp
        // from generateTimestampInPast to be written.
        Long ts = storage.getLong("signupDate", -1);
        if (ts < 0) {
            writeSignupDate(generateTimestampInPast());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.verifyUpdateSignupTimestamp();
        if (!isNetworkConnectionAvailable()) {
            showSystemFailureScreen();
            // Re-arms firstRun so the profile request is sent on the next resume that has a
            // connection.
            firstRun = true;
        } else {
            removeFailureScreen();
            if (isNetworkConnectionAvailable() && firstRun) {
                firstRun = false;
                // Only the credentialsok flag decides whether to fetch; clearCredentials in
                // EvverelApplication sets it to false.
                if (this.storage.getBoolean("credentialsok", false)) {
                    enqueue(new MyProfileRequest());
                } else {
                    removeSplashScreen();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    public void loginClick(View view) {
        start(com.evverel.LoginActivity.class);

    }

    public void changeLanguage(View view) {
        logPageViewEvent(StatsType.CHOOSE_LANGUAGE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.main_choose_language);
        builder.setItems(EvverelConfiguration.LANGUAGES, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                AnalyticsUtil.event_change_language();
                // The item index is used for both LANGUAGES and LANGUAGE_CODES, so the two arrays
                // must stay in the same order.
                EvverelActivity.this.displayMessage(EvverelConfiguration.LANGUAGES[item]);
                String languageToLoad = EvverelConfiguration.LANGUAGE_CODES[item];
                SharedPreferences.Editor editor = EvverelActivity.this.storage.edit();
                editor.putString("selectedLocale", languageToLoad);
                // commit writes synchronously, so the chosen locale is stored before this instance
                // finishes and a new one starts.
                editor.commit();
                EvverelActivity.this.updateLocaleSetting(languageToLoad);
                Intent myIntent = new Intent(EvverelActivity.this, EvverelActivity.class);
                myIntent.putExtra("com.evverel.ignore_last_stopped", true);
                EvverelActivity.this.finish();
                EvverelActivity.this.startActivity(myIntent);
            }
        }
        );

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Callback for the create new account button.
     *
     * @param view The view to associate the callback with.
     */
    public void createAccount(View view) {
        AnalyticsUtil.event_create_account();
        start(com.evverel.RegisterActivity.class);
    }

    @Override
    public void dataReceived(APIRequest request, JSONObject data) throws JSONException {
        switch (request.apiCall) {
            case MY_PROFILE_GET: {
                try {
                    UserDetails user = new UserDetails(data.getJSONObject("profile"));
                    setCurrentUser(user);
                    if (!user.getAcceptedPolicy()) {
                        this.showPoliciesPopup();
                    } else {
                        // For example, a profile arriving 500 ms after onCreate leaves 1500 ms of
                        // splash. If the response took more than two seconds, the value is
                        // negative.
                        long splashRemaining = SPLASH_SCREEN_TIMEOUT - (System.currentTimeMillis() - splashStartTime);
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        setContentView(R.layout.splash_screen);
                        removeSplashScreenDelayed(splashRemaining, intent);
                    }
                    // Reached on both the policy-popup path and the home path, so any successful
                    // parse resets the retry count.
                    profileRequestFailCount = 0;
                } catch (JSONException e) {
                    // empty response: drop the stored credentials
                    if (data.length() == 0) {
                        clearCredentials();
                        removeSplashScreen();
                    } else {
                        // The check happens before the increment, so retries run while the count
                        // is 0 through 5. That gives six re-requests before the count reaches 6
                        // and the splash is removed.
                        if (profileRequestFailCount <= MAX_PROFILE_REQUESTS) {
                            profileRequestFailCount++;
                            enqueue(new MyProfileRequest());
                        } else {
                            removeSplashScreen();
                        }
                    }
                }
                break;
            }
            case POLICIES_MARK_READ: {
                // Marks the policy as accepted locally and goes home with no splash delay. Unlike
                // the profile path, this intent sets no CLEAR_TOP flag.
                getCurrentUser().setAcceptedPolicy(true);
                Intent intent = new Intent(this, HomeActivity.class);
                removeSplashScreenDelayed(0, intent);
                break;
            }
            default:
                super.dataReceived(request, data);
                break;
        }
    }

    @Override
    public void errorReceived(APIRequest request, String errorMessage) {
        // A failed profile fetch only removes the splash and bypasses the base error handling;
        // every other error goes to super.
        if (request.apiCall == APICall.MY_PROFILE_GET) {
            removeSplashScreen();
        } else {
            super.errorReceived(request, errorMessage);
        }
    }

}
