/*
 * Splash screen that either forwards a marketing push's deep link or hands control to a presenter
 * that decides where to go next. When a "deeplink" extra is present, onCreate starts that target
 * and calls finish, but it still builds the layout and presenter afterwards. onResume asks the
 * presenter to load configuration and log user data. The presenter answers through
 * SplashContract.View by showing an update dialog or by opening the welcome, one-click
 * registration or main screen. Dependencies come from Koin lazies and are handed to the presenter.
 * A handler posts an animation-status update two seconds after layout, and onDestroy removes that
 * callback and destroys the presenter.
 */
package com.evverel.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ConfigUpdateManager;
import com.evverel.configuration.FirebaseRemoteConfigManager;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.stats.PageTracker;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.storage.LocalStorage;
import com.evverel.gdpr.GDPRManager;
import com.evverel.model.domain.user.User;
import com.evverel.payment.PaymentManager;
import com.evverel.push.deeplink.DeepLinkResolver;
import com.evverel.signup.RegisterActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SplashScreenActivity extends EvveRelActivity implements SplashContract.View {

    private SplashContract.Presenter presenter;

    private Handler animationHandler;

    /**
     * Koin lazies resolve each dependency only on the first getValue, so a dependency this screen
     * never uses is not created.
     */
    private Lazy<ConfigUpdateManager> configUpdateManagerLazy = KoinJavaComponent.inject(ConfigUpdateManager.class);
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerLazy = KoinJavaComponent.inject(FirebaseRemoteConfigManager.class);
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);
    private Lazy<AppInitiator> appInitiatorLazy = KoinJavaComponent.inject(AppInitiator.class);
    private Lazy<DeepLinkResolver> deepLinkResolverLazy = KoinJavaComponent.inject(DeepLinkResolver.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isOpenedFromMarketingPush()) {
            // Extras are non-null here because isOpenedFromMarketingPush has already checked them.
            String deepLink = getIntent().getExtras().getString("deeplink");
            openDeepLink(deepLink);
            // finish() does not return, so setupLayout and setupPresenter still run; onDestroy
            // depends on animationHandler and presenter being set.
            finish();
        }

        setupLayout();

        setupPresenter();
    }

    private boolean isOpenedFromMarketingPush() {
        return (getIntent().getExtras() != null) && getIntent().getExtras().containsKey("deeplink");
    }

    private void openDeepLink(String deepLink) {
        // Both tracking calls run before routing, so every marketing deep link is recorded
        // whichever branch is taken.
        firebaseStatisticManagerLazy.getValue().trackDeepLinkParams(deepLink);
        PageTracker.getInstance().onAppOpenedWithReferrer(Uri.parse(deepLink));
        final Intent intent;
        // For a valid external-activity link, the link is saved with setDeferredDeepLink and
        // MainActivity is started plainly; any other link is turned into an intent by the
        // resolver.
        if (deepLinkResolverLazy.getValue().hasValidExternalActivityDeepLink(Uri.parse(deepLink))) {
            intent = getMainActivityIntentWithHolder(deepLink);
        } else {
            intent = deepLinkResolverLazy.getValue().resolveDeepLinkRequest(deepLink);
        }
        startActivity(intent);
    }

    private Intent getMainActivityIntentWithHolder(String deepLink) {
        deepLinkResolverLazy.getValue().setDeferredDeepLink(deepLink);
        return new Intent(this, MainActivity.class);
    }

    private void setupLayout() {
        setContentView(R.layout.activity_splash_screen);
        makeStatusBarBlack();
        animationHandler = new Handler();
        // presenter is still null at this point, but the lambda reads it only when it fires two
        // seconds later, after setupPresenter has run.
        animationHandler.postDelayed(() -> presenter.updateAnimationStatus(), 2000);
    }

    private void setupPresenter() {
        RemoteSplashRepository repository = new RemoteSplashRepository(gdprManagerLazy.getValue(),
                localStorageLazy.getValue(), configUpdateManagerLazy.getValue());
        DefaultAppVersionProvider appVersionProvider = new DefaultAppVersionProvider(this);
        presenter = new SplashPresenter(this, repository, appVersionProvider,
                firebaseRemoteConfigManagerLazy.getValue(), firebaseStatisticManagerLazy.getValue(),
                localStorageLazy.getValue(), appInitiatorLazy.getValue(), paymentManagerLazy.getValue(),
                AppConfiguration.instance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so configuration is reloaded each time the splash returns to the
        // foreground.
        presenter.loadConfiguration();
        presenter.logUserDataToFirebase();
    }

    @Override
    public void showUpdateDialog() {
        // When canPerformTransaction is false, no dialog is shown and the presenter gets no
        // further call from here.
        if (canPerformTransaction()) {
            showUpgradeDialog(isCanceled -> {
                // Only a dialog closed without cancelling makes the presenter re-evaluate the
                // configuration; a cancel leaves the splash where it is.
                if (!isCanceled) {
                    presenter.reactToConfiguration();
                }
            });
        }
    }

    @Override
    public void openWelcomeScreen() {
        runExitAnimation(() -> {
            Intent welcomeScreenIntent = new Intent(this, WelcomeActivity.class);
            // WelcomeActivity checks for this extra to decide whether to play its enter animation.
            welcomeScreenIntent.putExtra("splash_screen", "splash_screen");
            startActivity(welcomeScreenIntent);
            // Passing 0, 0 turns off the default window transition, so the logo fade-out and the
            // welcome enter animation are the only motion.
            overridePendingTransition(0, 0);
            finish();
        });
    }

    @Override
    public void openOneClickRegForm(User user) {
        // Unlike the other two routes, this one skips the exit animation and finishes right away.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("registrationViaFacebook", "requesterWelcome");
        intent.putExtra("registrationOneClickUserId", user.getUid());
        startActivity(intent);
        finish();
    }

    @Override
    public void openMainScreen() {
        runExitAnimation(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }

    private void runExitAnimation(Runnable afterExitAnimationAction) {
        ImageView applicationLogo = findViewById(R.id.applicationLogo);
        // Fades the logo to alpha 0 and moves it 200 px up over 300 ms; the navigation runnable
        // runs from withEndAction only after the animation ends.
        applicationLogo.animate().setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(0).translationY(-200)
                .withEndAction(afterExitAnimationAction)
                .start();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending two-second callback so it cannot reach the presenter after destroy()
        // has run.
        animationHandler.removeCallbacksAndMessages(null);
        presenter.destroy();
        super.onDestroy();
    }
}
