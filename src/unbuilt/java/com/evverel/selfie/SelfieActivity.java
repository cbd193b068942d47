/*
 * Onboarding step that hosts a selfie fragment, uploads the photo it returns as the user's avatar,
 * and then routes to the next onboarding screen. The fragment calls back through uploadImage or
 * skip; uploadImage writes the bitmap to a cache file, hands its URI to a ProfileItemUploader and
 * shows a loading view until an upload callback arrives. A successful upload forces a reload of
 * the current user before moving on, while errors keep the user here with a toast. canTakeSelfie
 * lets callers check for a front camera before opening this screen.
 */
package com.evverel.selfie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.follow.FollowSuggestionsActivity;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.onboarding.interests.InterestOnboardingActivity;
import com.evverel.user.UserManager;
import com.evverel.user.UserUpdateCallback;
import com.evverel.util.log.Logger;
import com.evverel.util.upload.AvatarUpload;
import com.evverel.util.upload.FileUploadSuccess;
import com.evverel.util.upload.MediaUploadCallback;
import com.evverel.util.upload.ProfileItemUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SelfieActivity extends EvveRelActivity implements MediaUploadCallback<FileUploadSuccess>, SelfieActionCallback {

    private static final String TAG = SelfieActivity.class.getSimpleName();

    /**
     * Set by uploadImage and read by getTakenPictureUri, so it must be set before an upload
     * starts.
     */
    private Bitmap photo;
    private ProfileItemUploader uploader;
    private LoadingView loadingView;
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();

        // Only on first creation; after recreation the fragment manager restores the fragment, so
        // adding it again would create a second one.
        if(savedInstanceState == null) {
            SelfieFragment selfieFragment = SelfieFragment.newInstance();
            selfieFragment.setSelfieCallback(this);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, selfieFragment)
                    .commit();
        }
    }

    private void loadLayout() {
        setContentView(R.layout.activity_selfie);
        loadingView = findViewById(R.id.loading_view);
    }

    @Override
    public void uploadImage(Bitmap photo) {
        this.photo = photo;
        performImageUpload();
    }

    @Override
    public void skip() {
        proceedToNextScreen(true);
    }

    @Override
    protected void onPause() {
        // Leaving the screen cancels any upload still in flight.
        if(uploader != null) {
            uploader.cancelUpload();
        }
        super.onPause();
    }

    private void performImageUpload() {
        showLoading();

        Uri imageUri = getTakenPictureUri();
        if(imageUri != null) {
            uploader = new ProfileItemUploader(new AvatarUpload(), imageUri);
            uploader.setMediaUploadCallback(this);
            uploader.initUpload();
        } else {
            showToast(R.string.errors_something_went_wrong);
            skip();
        }
    }

    private Uri getTakenPictureUri() {
        Uri imageUri = null;
        // The same cache file name is reused, so each attempt overwrites the previous selfie; on
        // IOException the URI stays null, which performImageUpload treats as failure.
        File file = new File(getCacheDir(), "selfie");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            imageUri = Uri.fromFile(file);
        } catch (IOException e) {
            Logger.d(getClass().getSimpleName(), "Cannot load file", e);
        }
        return imageUri;
    }


    @Override
    public void onUploadSuccess(long requestId, FileUploadSuccess response) {
        // The user is reloaded before leaving; only a successful reload moves on, and a failure
        // leaves the user on this screen with a toast.
        userManagerLazy.getValue().forceUpdateCurrentUser(new UserUpdateCallback() {
            @Override
            public void onSuccess(User user) {
                hideLoading();
                proceedToNextScreen(false);
            }

            @Override
            public void onError(APIError error) {
                hideLoading();
                Toast.makeText(SelfieActivity.this, error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onUploadError(int errorMessageResource) {
        hideLoading();
        Toast.makeText(this, errorMessageResource, Toast.LENGTH_SHORT).show();
    }

    private void proceedToNextScreen(boolean skip) {
        // Branch order matters: Instagram registrations go straight to the main screen; otherwise
        // interests come next unless configuration skips them, then follow suggestions if enabled,
        // else the main screen.
        if(isInstagramIntent(getIntent())) {
            InterestOnboardingActivity.Companion.openMainScreen(this, getIntent().getData(), localStorageLazy.getValue());
        } else if(!AppConfiguration.instance().isSkipInterests()) {
            InterestOnboardingActivity.Companion.open(this, getIntent().getData(), true);
        } else if(AppConfiguration.instance().isFollowSuggestionsEnabled()){
            FollowSuggestionsActivity.Companion.open(this, getIntent().getData());
        } else {
            InterestOnboardingActivity.Companion.openMainScreen(this, getIntent().getData(), localStorageLazy.getValue());
        }
        // finish removes this screen from the back stack, so pressing back does not return to the
        // selfie step.
        finish();
    }

    private boolean isInstagramIntent(Intent intent) {
        return intent.hasExtra("registrationViaInstagram");
    }

    public static boolean canTakeSelfie(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.camera") &&
                findFirstFrontFacingCamera() >= 0;
    }

    /**
     * Returns the lowest index of a front-facing camera, or -1 if none; for example, with camera 0
     * facing back and camera 1 facing front it returns 1.
     */
    private static int findFirstFrontFacingCamera() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    private void showLoading() {
        loadingView.show();
    }

    private void hideLoading() {
        // Skips the view update once the activity is finishing.
        if(!isFinishing()) {
            loadingView.hide();
        }
    }

}
