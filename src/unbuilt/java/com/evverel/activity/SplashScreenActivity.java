/*
 * Decides where the app goes on launch. On each resume it refreshes the remote configuration when
 * online and the data is stale or staging mode is on, then checks whether an update prompt is due.
 * The user's answer to the prompt either opens the store listing or continues the launch.
 * Continuing may start Optimizely, records launch statistics (fetching an access token first if
 * none is stored), and opens MainActivity for logged-in users or WelcomeActivity otherwise, then
 * finishes. configurationRequestPending stops onResume from starting a second configuration
 * request while one is in flight.
 */
package com.evverel.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evverel.R;
import com.evverel.application.AppLoadingInfo;
import com.evverel.application.EvverelApplication;
import com.evverel.configuration.AppConfiguration;
import com.evverel.dialog.ApplicationUpdatePrompt;
import com.evverel.models.AccessTokenResponse;
import com.evverel.models.ConfigurationResponse;
import com.evverel.models.update.UpdateConfiguration;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.ActivityBusLaunchEventRequest;
import com.evverel.network.request.FetchAccessTokenRequest;
import com.evverel.network.request.FetchConfigurationRequest;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.Logger;
import com.optimizely.Optimizely;

public class SplashScreenActivity extends AppCompatActivity {

  private boolean configurationRequestPending;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash_screen);
    AppLoadingInfo.INSTANCE.reset();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This runs on every resume, not only on creation, so returning from the store or the update
    // prompt re-runs the configuration and update checks, unless a configuration request is pending.
    if (!configurationRequestPending) {
      loadConfiguration();
    }
  }

  public void loadConfiguration() {
    if (shouldUpdateConfiguration()) {
      performConfigurationUpdate();
    } else {
      offerApplicationUpdateIfRequired();
    }
  }

  boolean shouldUpdateConfiguration() {
    long lastConfigUpdateTimestamp = ((EvverelApplication) getApplication()).getLastConfigurationUpdate();
    // When offline the refresh is skipped and the current AppConfiguration values are used.
    // Staging mode forces a refresh on every check, whatever the timestamp.
    return NetworkUtil.hasInternetAccess(this)
        && (AppConfiguration.INSTANCE.shouldRefresh(lastConfigUpdateTimestamp) || AppPreferences.INSTANCE.isStaging());
  }

  void performConfigurationUpdate() {
    // Set before the request is sent so a resume during the request does not start another one.
    // handleNetworkResponse clears it.
    configurationRequestPending = true;
    NetworkActionMaker.MAKE.networkRequest(new FetchConfigurationRequest(),
        new NetworkActionCallback<ConfigurationResponse>() {
          @Override
          public void onNetworkActionDone(ResponseWrapper<ConfigurationResponse> responseFuture) {
            handleNetworkResponse(responseFuture);
          }
        });
  }

  void handleNetworkResponse(ResponseWrapper<ConfigurationResponse> responseFuture) {
    configurationRequestPending = false;
    // A failed fetch leaves the old configuration and timestamp in place, so a later check still
    // sees stale data. The update check below runs either way, so launch is not blocked.
    if (responseFuture.getData().getError() == null) {
      AppConfiguration.INSTANCE.update(responseFuture.getData().getConfiguration());
      ((EvverelApplication) getApplication()).updateConfigurationLoadingTimestamp();
    }
    offerApplicationUpdateIfRequired();
  }

  void offerApplicationUpdateIfRequired() {
    UpdateConfiguration updateConfiguration = AppConfiguration.INSTANCE.getUpdateConfiguration();
    boolean updateRequired = updateConfiguration.shouldOfferUpdate(currentVersion());
    // The prompt needs both an outdated version and an elapsed silence period (argument 7) since
    // the last offer, which UpdatePromptCallback records.
    boolean silenceTimeoutExpired = AppPreferences.INSTANCE.hasUpdatePromptSilenceTimeElapsed(7);

    if (updateRequired && silenceTimeoutExpired) {
      // The launch flow pauses here until the user answers. UpdatePromptCallback then continues
      // it.
      new ApplicationUpdatePrompt().withCallback(new UpdatePromptCallback())
          .showAllowingStateLoss(getSupportFragmentManager(), "");
    } else {
      reactToConfiguration();
    }
  }

  private class UpdatePromptCallback implements ApplicationUpdatePrompt.UpdateDecisionListener {
    @Override
    public void onDecisionMade(boolean shouldUpdate) {
      // The decision time is stored for both answers, which restarts the silence period.
      AppPreferences.INSTANCE.storeLastApplicationUpdateOfferTimestamp();
      if (shouldUpdate) {
        // Choosing to update neither finishes this activity nor calls reactToConfiguration.
        openGooglePlay();
      } else {
        reactToConfiguration();
      }
    }
  }

  private void openGooglePlay() {
    Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
    appStoreIntent.setData(Uri.parse("market://details?id=com.evverel"));
    startActivity(appStoreIntent);
  }

  private String currentVersion() {
    // The version stays empty if the package lookup fails, and that value is still passed to
    // shouldOfferUpdate.
    String version = "";
    try {
      version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e("SplashScreen", "Cannot load application version", e);
    }
    return version;
  }

  private void reactToConfiguration() {
    if (isOptimizelyEnabled()) {
      startOptimizely();
    }
    logApplicationOpeningEventToStatistics();
    // Navigation does not wait for the token or launch-event requests started just before it.
    proceedToNextScreen();
  }

  private void logApplicationOpeningEventToStatistics() {
    // A stored flag limits the "open" activation event to the first time the app is opened.
    if (!AppPreferences.INSTANCE.hasUserOpenedApp()) {
      AppPreferences.INSTANCE.setUserHasOpenedApp();
      StatisticsManager.INSTANCE.addOEMActivationEvent("open");
    }
    // The launch event needs an access token. Without one, a token is fetched first, and the event
    // is sent only if that fetch succeeds.
    if (AppPreferences.INSTANCE.getAccessToken() != null) {
      submitLaunchEventToActivityBus();
    } else {
      fetchAccessToken();
    }
  }

  private void fetchAccessToken() {
    Requestable<AccessTokenResponse> request = new FetchAccessTokenRequest();
    NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<AccessTokenResponse>() {
      @Override
      public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> response) {
        if (response.getData().getError() == null) {
          AppPreferences.INSTANCE.setAccessToken(response.getData().getAccessToken());
          submitLaunchEventToActivityBus();
        }
      }
    });
  }

  private void submitLaunchEventToActivityBus() {
    // With no callback, the result of the launch event is ignored.
    NetworkActionMaker.MAKE.networkRequest(new ActivityBusLaunchEventRequest(), null);
  }

  void startOptimizely() {
    Optimizely.setVisualExperimentsEnabled(false);
    Optimizely.setEditGestureEnabled(false);
    Optimizely.startOptimizely(AppConfiguration.INSTANCE.getOptimizelyAppKey(), getApplication());
  }

  private void ifInviteTokenInstalledAddToIntent(Intent intent) {
    String token = AppPreferences.INSTANCE.getInstalledInviteToken();
    if (!TextUtils.isEmpty(token)) {
      // The token is appended as a path segment of the invite landing URL and set as the intent
      // data that WelcomeActivity receives.
      intent.setData(Uri.parse(AppConfiguration.INSTANCE.getInviteLandingPageUrl() + "/" + token));
    }
  }

  public void proceedToNextScreen() {
    if (AppPreferences.INSTANCE.isUserLoggedIn()) {
      // Logged-in users are marked as past onboarding before they enter the main screen.
      AppPreferences.INSTANCE.setUserHasSeenOnBoardingQuestions();
      startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
    } else {
      Intent intent = new Intent(SplashScreenActivity.this, WelcomeActivity.class);
      ifInviteTokenInstalledAddToIntent(intent);
      startActivity(intent);
    }
    finish();
  }

  boolean isOptimizelyEnabled() {
    return AppConfiguration.INSTANCE.isOptimizelyEnabled();
  }
}
