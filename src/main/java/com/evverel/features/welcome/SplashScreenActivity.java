/*
 * Shows the launch splash, builds a SplashPresenter from Koin-injected services and sends the user
 * on to whatever screen the presenter picks: welcome, main, one-click registration, birthday
 * picker or a forced-update prompt. A launch intent carrying a "deeplink" extra opens that link
 * and finishes, unless a short registration session is incomplete. On Android 12 and later, except
 * after logout, the system splash stays up and screen changes are instant. On older devices the
 * logo fades and slides up before the next screen starts. Configuration is reloaded on every
 * resume unless the update prompt was just cancelled.
 */
package com.evverel.features.welcome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.splashscreen.SplashScreen;

import com.evverel.R;
import com.evverel.configuration.firebase.FirebaseRemoteConfigManager;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.OpenBirthdayRangePickerAction;
import com.evverel.core.dialog.ApplicationUpdateActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.features.gdpr.GDPRManager;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.features.signup.RegisterActivity;
import com.evverel.model.domain.user.User;
import com.evverel.notification.deeplink.DeepLinkResolver;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.buildutils.OsUtils;
import com.safedk.android.utils.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SplashScreenActivity extends EvveRelActivity implements SplashContract.View {

    /**
     * Each Koin Lazy resolves its service only on the first getValue call, not when the activity
     * is constructed.
     */
    private Lazy<ConfigUpdateManager> configUpdateManagerLazy = KoinJavaComponent.inject(ConfigUpdateManager.class);
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerLazy = KoinJavaComponent.inject(FirebaseRemoteConfigManager.class);
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);
    private Lazy<AppInitiator> appInitiatorLazy = KoinJavaComponent.inject(AppInitiator.class);
    private Lazy<DeepLinkResolver> deepLinkResolverLazy = KoinJavaComponent.inject(DeepLinkResolver.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);

    private SplashContract.Presenter presenter;
    /**
     * Created on the main thread, so posted tasks run there; onDestroy clears its queue.
     */
    private final Handler animationHandler = new Handler();
    // Set once the update prompt was dismissed, so onResume does not reload the configuration
    private boolean processingActivityResult;
    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * starts. Only RESULT_CANCELED is handled: the flag is set before the presenter reacts, and
     * because results are delivered before onResume, that resume skips reloading.
     */
    private final ActivityResultLauncher<Intent> getUserPromptToUpdateApp = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_CANCELED) {
                        processingActivityResult = true;
                        presenter.reactToConfiguration();
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen has to run before super.onCreate. The keep condition always returns
        // true, so this activity never dismisses the system splash; it stays until the next screen
        // replaces it.
        if (isAndroid12andAbove()) {
            SplashScreen.installSplashScreen(this)
                    .setKeepOnScreenCondition(() -> true);
        }
        super.onCreate(savedInstanceState);
        // A push deep link is handled at once unless the user is partway through a short
        // registration, in which case the normal splash flow runs instead.
        if (isOpenedFromMarketingPush() && !localStorageLazy.getValue().isIncompleteShortRegistrationSession()) {
            openDeepLink(getIntent().getExtras().getString("deeplink"));
            finish();
        }
        setupLayout();
        setupPresenter();
    }

    private boolean isOpenedFromMarketingPush() {
        // getExtras is checked for null first because an intent without extras has no bundle.
        return getIntent().getExtras() != null && getIntent().getExtras().containsKey("deeplink");
    }

    private void openDeepLink(String deepLink) {
        firebaseStatisticManagerLazy.getValue().trackDeepLinkParams(deepLink);
        PageTracker.getInstance().onAppOpenedWithReferrer(Uri.parse(deepLink));
        // Links the resolver accepts as valid external activity links are stored as deferred and
        // MainActivity is opened instead. Any other link goes to resolveDeepLinkRequest, and a
        // null intent from it starts nothing.
        safedk_Context_startActivity(this,
                deepLinkResolverLazy.getValue().hasValidExternalActivityDeepLink(Uri.parse(deepLink))
                ? getMainActivityIntentWithHolder(deepLink)
                : deepLinkResolverLazy.getValue().resolveDeepLinkRequest(deepLink));
    }

    private Intent getMainActivityIntentWithHolder(String data) {
        deepLinkResolverLazy.getValue().setDeferredDeepLink(data);
        return new Intent(SplashScreenActivity.this, MainActivity.class);
    }

    private void setupLayout() {
        setContentView(R.layout.activity_splash_screen);

        makeStatusBarBlack();
        // After 2000 ms the presenter's updateAnimationStatus runs; onDestroy removes this pending
        // callback so it cannot reach a destroyed activity.
        animationHandler.postDelayed(() -> presenter.updateAnimationStatus(), 2000);
    }

    private void setupPresenter() {
        // A fresh presenter and repository are built on every onCreate, so the presenter holds no
        // state across activity recreation.
        RemoteSplashRepository remoteRepository = new RemoteSplashRepository(
                gdprManagerLazy.getValue(), localStorageLazy.getValue(), configUpdateManagerLazy.getValue());
        DefaultAppVersionProvider versionProvider = new DefaultAppVersionProvider(this);

        presenter = new SplashPresenter(this, remoteRepository, versionProvider,
                firebaseRemoteConfigManagerLazy.getValue(), firebaseStatisticManagerLazy.getValue(),
                localStorageLazy.getValue(), appInitiatorLazy.getValue(), paymentManagerLazy.getValue(),
                AppConfiguration.instance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the flag, each resume reloads configuration and logs user data to Firebase.
        if (!processingActivityResult) {
            presenter.loadConfiguration();
            presenter.logUserDataToFirebase();
        }
    }

    @Override
    public void showUpdateDialog() {
        Intent intent = new Intent(this, ApplicationUpdateActivity.class);
        // Going through the launcher means a cancelled prompt returns to the result callback
        // above.
        getUserPromptToUpdateApp.launch(intent);
    }

    @Override
    public void openWelcomeScreen() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("splash_screen", "splash_screen");

        // On the system-splash path no view animation runs and the window transition is disabled.
        // Elsewhere the same start-and-finish steps wait until the logo exit animation ends.
        if (isAndroid12andAbove()) {
            safedk_Context_startActivity(this, intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            runExitAnimation(() -> {
                safedk_Context_startActivity(this, intent);
                overridePendingTransition(0, 0);
                finish();
            });
        }
    }

    @Override
    public void openOneClickRegForm(User user) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("registrationViaFacebook", "requesterWelcome");
        // The user comes from the presenter and supplies the id that the registration form is
        // prefilled for.
        intent.putExtra("registrationOneClickUserId", user.getUid());
        safedk_Context_startActivity(this, intent);
        finish();
    }

    @Override
    public void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);

        if (isAndroid12andAbove()) {
            safedk_Context_startActivity(this, intent);
            finish();
        } else {
            runExitAnimation(() -> {
                safedk_Context_startActivity(this, intent);
                finish();
            });
        }
    }

    @Override
    public void openBirthdayPickerScreen() {
        Action action = new OpenBirthdayRangePickerAction();

        if (isAndroid12andAbove()) {
            // This screen is not finished here, unlike the other destinations.
            action.execute(this);
        } else {
            runExitAnimation(() -> action.execute(this));
        }
    }

    private void runExitAnimation(Runnable endAction) {
        // Fades the logo to fully transparent while moving it 200 pixels up over 300 ms; endAction
        // runs only after the animation completes.
        ImageView logo = findViewById(R.id.applicationLogo);

        logo.animate().setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(0f).translationY(-200).withEndAction(endAction).start();
    }

    // The system splash screen is used on Android 12+, except when the splash is shown after logout
    private boolean isAndroid12andAbove() {
        // Build.VERSION_CODES.S is API level 31; both checks must hold to use the system splash.
        return OsUtils.hasAtLeast(Build.VERSION_CODES.S) && !isSplashAfterLogout();
    }

    private boolean isSplashAfterLogout() {
        // Only the presence of the extra matters, not its value.
        return getIntent().hasExtra("splash_after_logout");
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, including the delayed animation
        // update.
        animationHandler.removeCallbacksAndMessages(null);
        presenter.destroy();
        super.onDestroy();
    }

    /**
     * Logs the call and then starts the activity; a null intent is silently ignored instead of
     * reaching startActivity.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
