/*
 * Single-instance enum that drives choosing a profile image from the camera or the gallery and
 * uploading it. A host attaches itself (a fragment or an activity) together with an upload type
 * and an optional permissions delegate. onSourceSelected then turns the chooser's codes (4082
 * camera, 4081 gallery) into an activity launch with result code 2 or 1. The host must pass the
 * activity result to setSelectedImageUri, which resolves the image URI and, for avatar or
 * background uploads, starts a ProfileItemUploader whose outcome goes to the attached listener.
 * All state sits in the one instance, so each attach replaces the previous host.
 */
package com.evverel.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;

import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.upload.AvatarUpload;
import com.evverel.core.upload.BackgroundUpload;
import com.evverel.core.upload.MediaUploadCallback;
import com.evverel.core.upload.ProfileItemUploader;
import com.evverel.core.upload.UploadType;
import com.evverel.dialog.PictureChooserDialog;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.upload.ImageUploadCallback;
import com.evverel.util.GalleryUtils;
import com.evverel.util.image.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

public enum ImageSelectionHelper implements PictureChooserDialog.OnSourceSelected {
    INSTANCE;

    /**
     * After any attach exactly one of mActivity and mFragment is set, and mContext follows the
     * attached host.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private Context mContext;
    private ImageUploadCallback mUploadListener = new EmptyListener();
    private UploadType mUploadType;
    /**
     * This is shared across the camera round trip. It first holds the target file for the capture
     * and then the final image.
     */
    private Uri mSelectedItemUri;
    private ImageCapturePermissionsDelegate mCapturePermissionsDelegate;

    public interface ImageCapturePermissionsDelegate {
        void checkImageCapturePermissions();
    }

    public ImageSelectionHelper attachInstance(Fragment fragment, UploadType uploadType,
                                               ImageCapturePermissionsDelegate permissionsDelegate) {
        toggleInstances(fragment);
        mUploadType = uploadType;
        mCapturePermissionsDelegate = permissionsDelegate;

        return this;
    }

    public ImageSelectionHelper attachInstance(Activity activity, UploadType uploadType,
                                               ImageCapturePermissionsDelegate permissionsDelegate) {
        toggleInstances(activity);
        mUploadType = uploadType;
        mCapturePermissionsDelegate = permissionsDelegate;

        return this;
    }

    private void toggleInstances(Fragment fragment) {
        mFragment = fragment;
        mContext = mFragment.getActivity();
        mActivity = null;
    }

    private void toggleInstances(Activity activity) {
        mActivity = activity;
        mContext = mActivity;
        mFragment = null;
    }

    public ImageSelectionHelper attachListener(ImageUploadCallback uploadCallback) {
        mUploadListener = uploadCallback == null ? new EmptyListener() : uploadCallback;
        return this;
    }

    @Override
    public void onSourceSelected(int requestCode) {
        // These are the chooser's codes, not the activity result codes 1 and 2. Any other code
        // does nothing.
        boolean isFromCamera = requestCode == 4082;
        boolean isFromGallery = requestCode == 4081;

        if (isFromCamera) {
            if (mUploadType instanceof AvatarUpload) {
                StatisticsManager.instance().addPageRender(StatisticType.SETTINGS_PROFILE_AVATAR_CAMERA.name());
            }

            // The temp URI must be set before capture, because startImageCaptureActivity passes it
            // as EXTRA_OUTPUT.
            initializeTemporalImageFilePath();

            if (mCapturePermissionsDelegate != null) {
                // With a delegate the camera is not started here. startImageCaptureActivity is
                // public so that it can be called once permissions are settled.
                mCapturePermissionsDelegate.checkImageCapturePermissions();
            } else {
                startImageCaptureActivity();
            }

        } else if (isFromGallery) {
            if (mUploadType instanceof AvatarUpload) {
                StatisticsManager.instance().addPageRender(StatisticType.SETTINGS_PROFILE_AVATAR_SELECT_PHOTO.name());
            }

            startGalleryActivity();
        }
    }

    public Uri getSelectedImageUri() {
        return mSelectedItemUri;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the cache file "selfie", overwriting any earlier
     * one, then uploads whatever the upload type is. On an IOException the URI stays unchanged and
     * nothing is uploaded.
     */
    public void uploadImage(Bitmap photo) {
        File tempFile = new File(mContext.getCacheDir(), "selfie");
        try {
            try (FileOutputStream out = new FileOutputStream(tempFile)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // The stream is closed by this point, so the file is complete before the upload reads
            // it.
            mSelectedItemUri = Uri.parse(tempFile.getAbsolutePath());
            initProfileItemUpload();
        } catch (IOException ignored) {
            // ignoring
        }
    }

    public void setSelectedImageUri(Intent data, int requestCode) throws Exception {
        // 1 and 2 are the result codes used by startGalleryActivity and startImageCaptureActivity.
        boolean isFromGallery = requestCode == 1;
        boolean isFromCamera = requestCode == 2;

        try {
            if (isFromGallery) {
                mSelectedItemUri = GalleryUtils.extractFromGallery(data.getData(), mContext);

            } else if (isFromCamera) {
                // The camera case takes the URI prepared before capture as its input.
                mSelectedItemUri = ImageUtils.handleBuggyCameraAppsIfRequired(mContext, mSelectedItemUri);
            }
        } catch (Exception e) {
            // Clearing the URI makes a later initProfileItemUpload a no-op before the error is
            // rethrown.
            mSelectedItemUri = null;

            throw e;
        }

        // For other upload types the URI is only stored, and the host reads it through
        // getSelectedImageUri.
        if (isProfileItemUploadType()){
            initProfileItemUpload();
        }
    }

    private boolean isProfileItemUploadType() {
        return (mUploadType instanceof AvatarUpload || mUploadType instanceof BackgroundUpload);
    }

    public void initProfileItemUpload() {
        // With no selected URI this returns silently.
        if (mSelectedItemUri != null) {
            ProfileItemUploader profileItemUploader = new ProfileItemUploader(mUploadType, mSelectedItemUri);
            profileItemUploader.setMediaUploadCallback(new MediaUploadCallback<FileUploadSuccess>() {
                @Override
                public void onUploadSuccess(long uploadRequestId, FileUploadSuccess response) {
                    // The numeric request id reaches the listener as a decimal string.
                    mUploadListener.onUploadSuccess(String.valueOf(uploadRequestId));
                }

                @Override
                public void onUploadError(int errorMessageResource) {
                    mUploadListener.onUploadError(errorMessageResource);
                }
            });

            profileItemUploader.initUpload();
        }
    }

    private void initializeTemporalImageFilePath() {
        mSelectedItemUri = ImageUtils.getTempImageFileUri(mContext);
    }

    private void startGalleryActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The fragment is tried first so that the result comes back to the fragment's
        // onActivityResult.
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, 1);
        } else if (mActivity != null) {
            mActivity.startActivityForResult(intent, 1);
        }
    }

    public void startImageCaptureActivity() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to this URI instead of returning a thumbnail in the
        // result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mSelectedItemUri);

        if (mFragment != null) {
            mFragment.startActivityForResult(intent, 2);
        } else if (mActivity != null) {
            mActivity.startActivityForResult(intent, 2);
        }
    }

    private class EmptyListener implements ImageUploadCallback {
        @Override
        public void onUploadError(int errorMessage) {
            // do nothing
        }

        @Override
        public void onUploadSuccess(String requestId) {
            // do nothing
        }
    }
}
