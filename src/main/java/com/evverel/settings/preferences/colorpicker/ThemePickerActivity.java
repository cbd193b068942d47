/*
 * Lets the user preview and then apply an app theme chosen from a three-column grid. A tap in the
 * grid arrives as a local broadcast, which the activity receives only while resumed; it records
 * the chosen id in selectedThemeId, plays a reveal of the theme's primary color from the tap point
 * and moves the grid's selection mark. Nothing is saved while browsing: only on back or toolbar
 * navigation, and only if the choice differs from the stored preferred theme id, does the
 * presenter save it to the user profile, after which the app is restarted from the splash screen.
 */
package com.evverel.settings.preferences.colorpicker;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.user.UserManager;
import com.evverel.util.DimenUtils;
import com.evverel.util.buildutils.OsUtils;
import com.evverel.util.theme.AppTheme;
import com.evverel.util.theme.ThemeUtils;
import com.evverel.features.welcome.SplashScreenActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ThemePickerActivity extends EvveRelActivity implements ThemePickerView {

    /**
     * Action and extra keys are shared by notifyThemeSelected and ThemeBroadcastReceiver, so both
     * sides stay in step only through these constants.
     */
    private static final String ACTION_THEME_SELECTED = "themeSelected";
    private static final String EXTRA_LOCATION = "location";
    private static final String EXTRA_THEME_ID = "themeId";
    /**
     * Used both for the grid layout manager and to split the list width into square sizes.
     */
    private static final int COLUMN_COUNT = 3;

    private ThemeBroadcastReceiver themeBroadcastRecevier = new ThemeBroadcastReceiver();
    private ColorGridAdapter colorGridAdapter;
    /**
     * Theme the user last tapped here; it starts as the stored preferred id, so leaving without a
     * tap saves nothing.
     */
    private int selectedThemeId;

    /**
     * Koin lazies; each dependency is resolved on its first getValue call.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    private RecyclerView themes;
    private LoadingView loadingView;
    private ThemePickerPresenter presenter;
    private FrameLayout root;
    /**
     * Overlay painted with the newly picked color and animated in; its alpha is put back to zero
     * after each animation.
     */
    private View reveal;

    /**
     * Static so the adapter's click listener can reach it with only a context;
     * LocalBroadcastManager delivers inside the app's own process, and only to receivers
     * registered at that moment.
     */
    public static void notifyThemeSelected(final Context context, final AppTheme appTheme, final int[] location) {
        final Intent intent = new Intent(ACTION_THEME_SELECTED);
        intent.putExtra(EXTRA_THEME_ID, appTheme.getId());
        intent.putExtra(EXTRA_LOCATION, location);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evverel.R.layout.activity_color_picker);

        // Read before the layout is set up so a back press before any tap compares equal and
        // simply closes the screen.
        selectedThemeId = localStorageLazy.getValue().getPreferredApplicationThemeId();
        setupLayout();

        presenter = new ThemePickerPresenter(
                this,
                new ThemePickerRemoteRepository(),
                userManagerLazy.getValue(),
                localStorageLazy.getValue());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means taps are handled only while this
        // screen is in the foreground and the receiver never outlives the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(themeBroadcastRecevier, new IntentFilter(ACTION_THEME_SELECTED));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeBroadcastRecevier);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's view and repository so a profile save finishing later does not
        // call into this destroyed activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    private void setupLayout() {
        setupToolbar();
        loadingView = findViewById(com.evverel.R.id.loading_view);
        root = findViewById(com.evverel.R.id.root);
        reveal = findViewById(R.id.reveal);
        setupThemesView();
        applySelectedTheme();
    }

    private void applySelectedTheme() {
        // Starts the background at the color of the theme in use; later reveals replace it with
        // the tapped theme's color.
        root.setBackgroundColor(ContextCompat.getColor(this, ThemeUtils.getInstance().getColorForCurrentTheme()));
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(com.evverel.R.id.toolbar);
        toolbar.setNavigationIcon(com.evverel.R.drawable.ic_toolbar_back_24);
        toolbar.setTitle(com.evverel.R.string.color_picker_screen_title);
        // Navigation goes through onBackPressed so the toolbar arrow also saves a changed theme.
        toolbar.setNavigationOnClickListener(new NavigationClick());
    }

    private void setupThemesView() {
        themes = findViewById(com.evverel.R.id.themes);
        // The column size depends on the measured width, so wait for layout
        themes.post(new Runnable() {
            @Override
            public void run() {
                ThemeUtils.applyNewFlagForNewThemes();
                colorGridAdapter = new ColorGridAdapter(ThemePickerActivity.this);
                // The first mark is the theme currently in use, not selectedThemeId.
                colorGridAdapter.setSelected(ThemeUtils.getCurrentThemeId());
                // With a measured width of 1080 pixels and pixelToDp(24) returning 72, the size is
                // (1080 - 72 * 4) / 3 = 264 pixels.
                final int columnSize = (themes.getWidth() - DimenUtils.pixelToDp(8 * 3) * 4) / COLUMN_COUNT;
                colorGridAdapter.setColumnSize(columnSize);
                // Layout manager and adapter are attached only after the size is known, so every
                // holder is created with the computed size.
                themes.setLayoutManager(new GridLayoutManager(ThemePickerActivity.this, COLUMN_COUNT));
                themes.setAdapter(colorGridAdapter);
            }
        });
    }

    /**
     * On Lollipop and newer a circle grows from the tap point up to a radius of the root's height;
     * older versions fade the overlay in instead. Both paths finish in RevealAnimatorFinished,
     * which copies the color onto root and hides the overlay again.
     */
    private void revealBackground(final AppTheme appTheme, final int[] location) {
        reveal.setBackgroundColor(ContextCompat.getColor(this, appTheme.getPrimaryColorResourceId()));

        if (OsUtils.hasAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // Full alpha because here the circular clip, not opacity, does the reveal, and the
            // previous end handler left alpha at zero.
            reveal.setAlpha(1f);
            final Animator revealAnimator = ViewAnimationUtils.createCircularReveal(
                    reveal,
                    location[0], location[1],
                    0,
                    root.getHeight());
            revealAnimator.addListener(new RevealAnimatorFinished(appTheme));
            revealAnimator.start();
        } else {
            reveal.setAlpha(0f);
            reveal.animate()
                    .alpha(1f)
                    .setListener(new RevealAnimatorFinished(appTheme));
        }
    }

    @Override
    public void onBackPressed() {
        // A changed choice does not close the screen directly: the presenter saves it and, on
        // success, restarts the app; on failure a toast is shown and the user stays here.
        if (selectedThemeId != localStorageLazy.getValue().getPreferredApplicationThemeId()) {
            presenter.applyNewTheme(selectedThemeId);
        } else {
            super.onBackPressed();
        }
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
    public void showToast(final int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void restartWithNewTheme() {
        // CLEAR_TOP together with finishAffinity closes this task's activities, so the whole UI is
        // rebuilt starting from the splash screen after the save.
        final Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }

    private final class NavigationClick implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            onBackPressed();
        }
    }

    private final class ThemeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if (action.equals(ACTION_THEME_SELECTED)) {
                // An intent without the id extra falls back to 0 here.
                final AppTheme appTheme = ThemeUtils.getAppThemeById(intent.getIntExtra(EXTRA_THEME_ID, 0));
                // Updated before the animation starts, so a back press during the reveal already
                // applies the new choice.
                selectedThemeId = appTheme.getId();
                revealBackground(appTheme, intent.getIntArrayExtra(EXTRA_LOCATION));
                colorGridAdapter.setSelected(appTheme.getId());
            }
        }
    }

    private final class RevealAnimatorFinished extends SimpleAnimatorListener {

        private final AppTheme appTheme;

        RevealAnimatorFinished(final AppTheme appTheme) {
            this.appTheme = appTheme;
        }

        @Override
        public void onAnimationEnd(final Animator animator) {
            // Root takes the new color underneath before the overlay is hidden, so the old color
            // does not flash back.
            root.setBackgroundColor(ContextCompat.getColor(root.getContext(), appTheme.getPrimaryColorResourceId()));
            reveal.setAlpha(0f);
        }
    }
}
