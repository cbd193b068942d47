/*
 * Shows one user's profile photos in a swipeable pager with a page indicator, and lets the owner
 * delete a photo or make it the main avatar. onCreate builds the toolbar and pager, then loads
 * photos: the signed-in user's come from the user held by UserManager, anyone else's from a
 * details request, and an empty list ends the activity with a toast. The options menu is rebuilt
 * whenever the page changes, so the owner-only actions match the photo on screen. Delete and
 * set-as-main each show the loading view, send a request and, in a callback, either update state
 * and broadcast a profile change or show an error toast.
 */
package com.evverel.features.profile;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.user.UserManager;
import com.evverel.core.user.UserUtils;
import com.evverel.core.view.PhotoViewPager;
import com.evverel.core.view.ViewPagerIndicator;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.user.UserAvatar;
import com.evverel.network.error.APIError;
import com.evverel.network.request.gallery.GalleryDeleteItemRequest;
import com.evverel.network.request.gallery.GallerySetAsAvatarRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.user.UserResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ProfilePhotoGalleryActivity extends EvveRelActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra with the id of the profile whose photos are shown; when it is absent no photos
     * are loaded.
     */
    public static final String EXTRA_USER_ID = "userId";

    private LoadingView loadingView;
    private PhotoViewPager viewPager;
    private PhotoGalleryAdapter adapter;
    /**
     * Koin resolves these dependencies on the first getValue call, not when the activity is
     * constructed.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so no opaque window background is drawn
        // behind the gallery.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        // setupLayout must run first, because loading photos uses the loading view and adapter
        // that it creates.
        setupLayout();
        loadPicturesForProfile();
        logStatisticsEvent();
    }

    @Override
    protected void onDestroy() {
        // Guards the case where the activity is destroyed before setupViewPager has assigned the
        // pager.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }

    private void logStatisticsEvent() {
        if (UserUtils.getInstance().isSelfProfile(getProfileUserId())) {
            StatisticsManager.instance().addPageRender(StatisticType.SELF_AVATAR.name());
        } else {
            StatisticsManager.instance().addPageRender(StatisticType.OTHER_AVATAR.name());
        }
    }

    private void setupLayout() {
        setContentView(R.layout.activity_profile_image_gallery);
        setupActionBar();
        setupViewPager();
        loadingView = findViewById(R.id.loadingView);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_toolbar_gradient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle("");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Stays 0 when the adapter has no item at the current position, for example before photos
        // have arrived.
        int mainPhotoId = 0;

        UserAvatar currentAvatar = adapter.getItem(viewPager.getCurrentItem());
        if (currentAvatar != null) {
            mainPhotoId = currentAvatar.getId();
        }

        // Delete and set-as-main are hidden for the special self-avatar id and on any profile
        // other than the signed-in user's.
        if (mainPhotoId == User.SELF_AVATAR_ID || !UserUtils.getInstance().isSelfProfile(getProfileUserId())) {
            menu.findItem(R.id.actionSetMainPhoto).setVisible(false);
            menu.findItem(R.id.actionDelete).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_gallery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.actionDelete) {
            deletePhotoOnServer();
            return true;
        } else if (item.getItemId() == R.id.actionSetMainPhoto) {
            setPhotoAsMain();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setPhotoAsMain() {
        // Does nothing while no photos are loaded, because getCurrentPhotoId needs an item at the
        // current position.
        if (adapter.getCount() > 0) {
            loadingView.show();
            new GallerySetAsAvatarRequest(getCurrentPhotoId(), new PhotoAsMainCallback()).execute();
        }
    }

    private final class PhotoAsMainCallback implements NetworkActionCallback<ResponseOk> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
            // Hidden before branching, so the spinner clears on both success and failure.
            loadingView.hide();
            if (responseWrapper.result != null) {
                // Flags the stored avatar for refresh only when smart lock is enabled.
                if (AppConfiguration.instance().isSmartLockEnabled()) {
                    localStorageLazy.getValue().setShouldUpdateSmartLockAvatar(true);
                }
                ProfileBroadcastReceiver.notifyProfileChanged(ProfilePhotoGalleryActivity.this);
                // After success the activity closes instead of reordering the pager.
                finish();
            } else {
                showError();
            }
        }
    }

    private void deletePhotoOnServer() {
        if (adapter.getCount() > 0) {
            loadingView.show();
            new GalleryDeleteItemRequest(getCurrentPhotoId(), new DeleteAvatarCallback()).execute();
        }
    }

    private final class DeleteAvatarCallback implements NetworkActionCallback<ResponseOk> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
            loadingView.hide();
            if (responseWrapper.result != null) {
                ProfileBroadcastReceiver.notifyProfileChanged(ProfilePhotoGalleryActivity.this);
                // Drops the page at the current position from the adapter; when the last photo is
                // removed the activity closes.
                adapter.remove(viewPager.getCurrentItem());
                if (adapter.getCount() == 0) {
                    finish();
                }
            } else {
                showError();
            }
        }
    }

    private int getCurrentPhotoId() {
        // Callers must first make sure the adapter has an item; both request paths check getCount
        // before calling this.
        return adapter.getItem(viewPager.getCurrentItem()).getId();
    }

    private void showError() {
        Toast.makeText(this, R.string.errors_generic_error, Toast.LENGTH_SHORT).show();
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.pager);
        adapter = new PhotoGalleryAdapter(this, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        ViewPagerIndicator mIndicator = findViewById(R.id.indicator);
        mIndicator.setViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Causes onPrepareOptionsMenu to run again, so the owner actions reflect the photo just
        // selected.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Images are hidden while the layout changes and shown again 300 ms later, unless the
        // activity is finishing or destroyed by then.
        adapter.setShowImages(false);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && !isFinishing()) {
                    adapter.setShowImages(true);
                }
            }
        }, 300);
    }

    private void loadPicturesForProfile() {
        String userId = getProfileUserId();
        // With no user id the pager stays empty and the activity remains open.
        if (userId != null) {
            if (UserUtils.getInstance().isSelfProfile(userId)) {
                showProfilePhotos(userManagerLazy.getValue().getUser());
            } else {
                fetchUserProfile(userId);
            }
        }
    }

    private void fetchUserProfile(@NonNull final String userId) {
        loadingView.show();
        FetchUserDetailsRequest userRequest = new FetchUserDetailsRequest(userId, new NetworkActionCallback<UserResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<UserResponse> responseWrapper) {
                loadingView.hide();
                // An error takes precedence; if the response has neither error nor result, only
                // the loading view is hidden.
                if (responseWrapper.error != null) {
                    handleServerError(responseWrapper.error);
                } else if (responseWrapper.result != null) {
                    showProfilePhotos(responseWrapper.result.getUser());
                }
            }
        });
        userRequest.execute();
    }

    private void showProfilePhotos(@NonNull User profile) {
        // An empty photo list closes the activity with a toast instead of showing an empty pager.
        if (profile.getPhotos().isEmpty()) {
            showToastOnTop(R.string.misc_messages_empty);
            finish();
        } else {
            adapter.setItems(profile.getPhotos());
            adapter.notifyDataSetChanged();
            // The menu is invalidated because, before the items were set, the current position had
            // no avatar to evaluate.
            supportInvalidateOptionsMenu();
        }
    }

    private void handleServerError(@NonNull APIError error) {
        // Shows the server's error message for longer than the generic error toast, then closes
        // the activity.
        Toast.makeText(this, error.getErrorMessageResource(), Toast.LENGTH_LONG).show();
        finish();
    }

    @Nullable
    private String getProfileUserId() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra(EXTRA_USER_ID);
        } else {
            return null;
        }
    }

}
