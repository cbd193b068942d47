/*
 * Shows a user's profile photos in a swipeable pager and, only on the viewer's own profile, lets
 * them delete the current photo or make it the main avatar. The user id comes from the "userId"
 * intent extra: own photos are read from the user manager, and other users' photos are fetched
 * from the server behind the loading view. Loading photos and selecting a page both invalidate the
 * options menu, so onPrepareOptionsMenu can hide the actions for the photo now shown. A successful
 * delete or set-main broadcasts a profile change. An empty photo list, a server error, deleting
 * the last photo or setting a main photo closes the screen.
 */
package com.evverel.profile;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.PhotoViewPager;
import com.evverel.core.view.ViewPagerIndicator;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.user.UserAvatar;
import com.evverel.network.error.APIError;
import com.evverel.network.request.gallery.GalleryDeleteItemRequest;
import com.evverel.network.request.gallery.GallerySetAsAvatarRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.user.UserResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.statistics.rlt.StatisticType;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.user.UserManager;
import com.evverel.user.UserUtils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ProfilePhotoGalleryActivity extends EvveRelActivity implements ViewPager.OnPageChangeListener {

    private PhotoViewPager viewPager;

    private PhotoGalleryAdapter adapter;

    private LoadingView loadingView;

    /**
     * Koin resolves these dependencies only on the first getValue call, not when the activity is
     * built.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent window background is set before super.onCreate and before any content
        // view exists.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        // Must run before loading, because loading uses the adapter and loadingView that this step
        // creates.
        setupLayout();
        loadPicturesForProfile();
        logStatisticsEvent();
    }

    @Override
    protected void onDestroy() {
        // viewPager is still null if onCreate never reached setupViewPager.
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
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));

        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_toolbar_gradient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle("");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        UserAvatar userAvatar = adapter.getItem(viewPager.getCurrentItem());
        // With no item at the current position, the id falls back to 0, and only the checks below
        // decide visibility.
        int userAvatarId = userAvatar != null ? userAvatar.getId() : 0;
        // Both actions are hidden when the shown photo has the self-avatar id or the profile
        // belongs to someone else.
        if (userAvatarId == User.SELF_AVATAR_ID || !UserUtils.getInstance().isSelfProfile(getProfileUserId())) {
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
        // The count check is needed because getCurrentPhotoId reads the current item without a
        // null check.
        if (adapter.getCount() > 0) {
            loadingView.show();
            new GallerySetAsAvatarRequest(getCurrentPhotoId(), new PhotoAsMainCallback()).execute();
        }
    }

    private void deletePhotoOnServer() {
        if (adapter.getCount() > 0) {
            loadingView.show();
            // loadingView stays up until DeleteAvatarCallback hides it.
            new GalleryDeleteItemRequest(getCurrentPhotoId(), new DeleteAvatarCallback()).execute();
        }
    }

    private int getCurrentPhotoId() {
        // The item is read at the pager's current position, so callers must first make sure the
        // adapter is not empty.
        return adapter.getItem(viewPager.getCurrentItem()).getId();
    }

    private void showError() {
        Toast.makeText(this, R.string.errors_generic_error, Toast.LENGTH_SHORT).show();
    }

    private void setupViewPager() {
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        adapter = new PhotoGalleryAdapter(this, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Images are hidden while the layout changes, then shown again 300 ms later through the
        // pager's message queue.
        adapter.setShowImages(false);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the activity has started finishing, so it skips
                // the adapter in that case.
                if (!isDestroyed() && !isFinishing()) {
                    adapter.setShowImages(true);
                }
            }
        }, 300);
    }

    private void loadPicturesForProfile() {
        String userId = getProfileUserId();
        // With no "userId" extra, nothing loads and the pager stays empty.
        if (userId != null) {
            if (UserUtils.getInstance().isSelfProfile(userId)) {
                showProfilePhotos(userManagerLazy.getValue().getUser());
            } else {
                fetchUserProfile(userId);
            }
        }
    }

    private void fetchUserProfile(String userId) {
        loadingView.show();
        new FetchUserDetailsRequest(userId, new NetworkActionCallback<UserResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<UserResponse> result) {
                // The loading view is hidden before the result is checked, so both the success and
                // failure paths clear it.
                loadingView.hide();
                // An error takes priority over a result; if both are null, nothing happens and the
                // pager stays empty.
                if (result.error != null) {
                    handleServerError(result.error);
                } else if (result.result != null) {
                    showProfilePhotos(result.result.getUser());
                }
            }
        }).execute();
    }

    private void showProfilePhotos(User user) {
        // Example: a user with zero photos gets the empty-list toast and the screen closes, so the
        // pager never shows an empty state.
        if (user.getPhotos().isEmpty()) {
            showToastOnTop(R.string.misc_messages_empty);
            finish();
        } else {
            adapter.setItems(user.getPhotos());
            adapter.notifyDataSetChanged();
            // Invalidating the menu re-runs onPrepareOptionsMenu for the photo on the first page.
            supportInvalidateOptionsMenu();
        }
    }

    private void handleServerError(APIError error) {
        Toast.makeText(this, error.getErrorMessageResource(), Toast.LENGTH_LONG).show();
        finish();
    }

    private String getProfileUserId() {
        Intent intent = getIntent();
        if (intent != null) {
            // Returns null when the extra is absent, which stops loadPicturesForProfile.
            return intent.getStringExtra("userId");
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each newly selected photo may have a different id, so the menu visibility is checked
        // again.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Removes the photo at the pager's position when the response arrives. Example: with one
     * photo, a successful delete leaves a count of 0 and closes the screen.
     */
    private final class DeleteAvatarCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
            loadingView.hide();
            // Failure is detected by a null result, not by an error field.
            if (result.result != null) {
                ProfileBroadcastReceiver.notifyProfileChanged(ProfilePhotoGalleryActivity.this);
                adapter.remove(viewPager.getCurrentItem());
                if (adapter.getCount() == 0) {
                    finish();
                }
            } else {
                showError();
            }
        }
    }

    private final class PhotoAsMainCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
            loadingView.hide();
            if (result.result != null) {
                // With smart lock enabled, a flag in local storage records that the stored avatar
                // must be updated.
                if (AppConfiguration.instance().isSmartLockEnabled()) {
                    localStorageLazy.getValue().setShouldUpdateSmartLockAvatar(true);
                }
                ProfileBroadcastReceiver.notifyProfileChanged(ProfilePhotoGalleryActivity.this);
                finish();
            } else {
                showError();
            }
        }
    }
}
