/*
 * Coordinates picking or capturing a photo or video for an activity. It hands the resulting Uri to
 * the subclass callbacks, or passes an error message to handleImageFailure. Gallery picks go
 * through the photo-picker launcher registered in attachInstance. Camera photos and videos use
 * startActivityForResult with a temporary file exposed through a FileProvider, and their results
 * return through a listener added to the activity. selectedItemUri is the shared state: it holds
 * the capture target before launch, is replaced by the delivered media Uri on success, and
 * survives recreation through the saved instance state. attachInstance must run before any
 * selection method, because those methods use the activity and the launcher.
 */
package com.evverel.core.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.features.imagepicker.MimeTypes;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.util.AppUtils;
import com.evverel.util.GalleryUtils;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.log.Logger;
import com.evverel.util.size.SizeUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class MediaSelectionHelper {

    /**
     * FileProvider.getUriForFile only accepts an authority that matches a provider declared in the
     * app manifest.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.evverel.fileprovider";

    private static final String KEY_STATE_SELECTED_ITEM_URI = "mediaSelectedItemUri";

    private Uri selectedItemUri;

    /**
     * The no-op default makes onImageShootSelected harmless before any callback is attached.
     */
    private PermissionCallback cameraPermissionCallback = new EmptyCallback();

    private OnResultSubscriptionActivity activity;

    private ApplicationStateHolder appStateHolder;

    /**
     * Set to false only by a camera photo and back to true by a gallery image; video results leave
     * it unchanged.
     */
    private boolean mediaFromGallery = true; // by default we always assume picture/video was chosen from the gallery

    /**
     * The second constructor accepts a custom key so that two helpers saving into one Bundle do
     * not overwrite each other.
     */
    private String saveStateKey;

    /**
     * Activity result launchers must be registered before the activity is started. This is why
     * registration happens in attachInstance, and only once per helper.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    protected abstract void onVideoRecorded(@NonNull Uri movieUri);
    protected abstract void onPictureReady(Uri pictureFile);
    protected abstract void handleImageFailure(String errorMessage);

    public MediaSelectionHelper(ApplicationStateHolder appStateHolder) {
        this(appStateHolder, KEY_STATE_SELECTED_ITEM_URI);
    }

    public MediaSelectionHelper(ApplicationStateHolder appStateHolder, String saveStateKey) {
        this.appStateHolder = appStateHolder;
        this.saveStateKey = saveStateKey;
    }

    /**
     * Later calls only swap the activity and the callback. The launcher registered on the first
     * call is kept.
     */
    public void attachInstance(@NonNull OnResultSubscriptionActivity activity,
                               @NonNull PermissionCallback cameraPermissionCallback) {
        this.activity = activity;
        this.cameraPermissionCallback = cameraPermissionCallback;

        if (pickMedia == null) {
            pickMedia = activity.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                // A null Uri means the picker was dismissed. That case is only logged; no failure
                // callback fires.
                if (uri != null) {
                    Logger.d("PhotoPicker", "Selected URI: " + uri);
                    handleMediaFileFromGallery(uri);
                } else {
                    Logger.d("PhotoPicker", "No media selected");
                }
            });
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // A null Uri is stored as well, so a restore can reset the field to null.
        savedInstanceState.putParcelable(saveStateKey, selectedItemUri);
    }

    public void onRestoreInstanceState(@NonNull OnResultSubscriptionActivity activity,
                                       @NonNull PermissionCallback cameraPermissionCallback,
                                       Bundle savedInstanceState) {
        // A capture may have started before the activity was recreated. Restoring the Uri and
        // adding the result listener again lets its result still be delivered to this helper.
        if (savedInstanceState != null) {
            selectedItemUri = savedInstanceState.getParcelable(saveStateKey);
            attachInstance(activity, cameraPermissionCallback);
            activity.addActivityResultListener(getActivityResultListener());
        }
    }

    public void onGallerySelected() {
        onGallerySelected("image/*");
    }

    public void onGallerySelected(@NonNull String mimeType) {
        ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType;
        if (mimeType.equals("image/*")) {
            mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
        } else if (mimeType.equals("video/*")) {
            mediaType = ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE;
        } else {
            mediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
        }

        // Launch the photo picker for the chosen media type.
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                .setMediaType(mediaType)
                .build();
        pickMedia.launch(request);
    }

    public void onImageShootSelected() {
        // This only asks the callback to check the permission. The capture itself starts from
        // onCameraPermissionGranted.
        cameraPermissionCallback.checkCameraPermission();
    }

    public void onCameraPermissionGranted() {
        // The Uri must be set first, because prepareUriForImage builds the output file from
        // selectedItemUri.
        selectedItemUri = ImageUtils.getTempImageFileUri(activity);
        startImageCaptureActivity();
    }

    public void onVideoRecordingSelected() {
        // Set before opening the recorder, because openStandardVideoRecorder reads it through
        // prepareUriForImage. The result listener is added after the launch.
        selectedItemUri = ImageUtils.getTempVideoFileUri(activity);
        openStandardVideoRecorder();
        activity.addActivityResultListener(getActivityResultListener());
    }

    private void openStandardVideoRecorder() {
        appStateHolder.setCameraIntentStarted(true);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_DURATION_LIMIT is in seconds and a quality of 0 requests low quality. The size
        // limit is passed in bytes, converted from the configured megabytes.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        final long sizeLimit = SizeUtil.fromMegabytes(AppConfiguration.instance().getAnswerFileMaxSize());
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit);
        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, prepareUriForImage());
        activity.startActivityForResult(intent, getVideoRecordRequestCode());
    }

    public Uri getLocalMediaUri() {
        return selectedItemUri;
    }

    public void setLocalMediaUri(Uri selectedItem) {
        this.selectedItemUri = selectedItem;
    }

    public void removeLocalMediaUri() {
        selectedItemUri = null;
    }

    private OnResultSubscriptionActivity.OnActivityResultListener getActivityResultListener() {
        return (requestCode, resultCode, data) -> {
            // Unrelated request codes return false so other listeners can claim them. Matching
            // codes return true even when cancelled. Only a cancelled video is logged; a cancelled
            // photo is silent.
            if (!isExpectedRequestCode(requestCode)) {
                return false;
            }
            if (resultCode == Activity.RESULT_CANCELED && requestCode == getVideoRecordRequestCode()) {
                logVideoRecordingErrorEvent("recording_cancel");
            }
            if (resultCode == Activity.RESULT_OK) {
                handleActivityResults(requestCode, data);
            }
            return true;
        };
    }

    /**
     * The codes come from overridable getters, so a subclass can move them to avoid clashes with
     * other requests in the same activity.
     */
    private boolean isExpectedRequestCode(int requestCode) {
        return requestCode == getVideoRecordRequestCode() || requestCode == getImageCaptureRequestCode()
                || requestCode == getPickMediaFileFromGalleryRequestCode();
    }

    private void handleActivityResults(int requestCode, Intent data) {
        if (requestCode == getVideoRecordRequestCode()) {
            handleVideoResult(data);
        } else if (requestCode == getImageCaptureRequestCode()) {
            handleImageCapture(data);
        }
    }

    /**
     * The result Intent is not read, because the recorder wrote to the pre-set output file. A null
     * selectedItemUri, for example after a restore without saved state, is reported as a failure
     * and logged as recording_error.
     */
    private void handleVideoResult(Intent data) {
        if (selectedItemUri == null) {
            handleGeneralImageFailure();
            logVideoRecordingErrorEvent("recording_error");
        } else {
            notifyVideoRecorded(selectedItemUri);
        }
    }

    private void handleImageCapture(Intent data) {
        // Like video, this relies on the pre-set output file and ignores the Intent. Marking the
        // photo as camera-sourced lets isMediaFromGallery report it.
        if (selectedItemUri == null) {
            handleGeneralImageFailure();
        } else {
            mediaFromGallery = false;
            notifyPictureCaptured(selectedItemUri);
        }
    }

    private void handleMediaFileFromGallery(Uri uri) {
        if (uri == null) {
            handleGeneralImageFailure();
        } else {
            // Images pass a size check and are then copied out of the gallery. Videos are checked
            // for duration first, then size. Any other MIME type delivers nothing and reports no
            // error. Any exception along the way, including one from copying, becomes a general
            // failure.
            try {
                final String mime = MimeTypes.getMimeType(uri, activity);
                if (MimeTypes.isImage(mime)) {
                    if (isFileSizeValid(uri)) {
                        Uri file = GalleryUtils.extractFromGallery(uri, activity);
                        mediaFromGallery = true;
                        notifyPictureCaptured(file);
                    } else {
                       handleFileTooLargeFailure();
                    }
                } else if (MimeTypes.isVideo(mime)) {
                    if (!isVideoDurationValid(uri)) {
                        handleVideoDurationTooLongFailure();
                    } else if (isFileSizeValid(uri)) {
                        Uri videoFile = GalleryUtils.extractFromGallery(uri, activity);
                        notifyVideoRecorded(videoFile);
                    } else {
                        handleFileTooLargeFailure();
                    }
                }
            } catch (Exception e) {
                handleGeneralImageFailure();
            }
        }
    }

    /**
     * Uses the real file's length when a readable local path exists. Otherwise it falls back to
     * the size reported by the content provider.
     */
    private boolean isFileSizeValid(@NonNull Uri uri) {
        String filePath = GalleryUtils.getLocalFilePathFromUri(uri, activity);
        if (filePath != null && GalleryUtils.isFileExistsAndAvailable(filePath)) {
            return isFileSizeValid(new File(filePath).length());
        } else {
            // If we cannot check the real path in the provider try to get the size
            return isRemoteFileSizeValid(uri);
        }
    }

    private boolean isRemoteFileSizeValid(@NonNull Uri uri) {
        String[] projection = { OpenableColumns.SIZE };
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        try {
            // If the provider returns no row, the file is treated as valid rather than rejected.
            if (cursor != null && cursor.moveToFirst()) {
                long videoSize = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                return isFileSizeValid(videoSize);
            } else {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the path directly when one is readable, otherwise through the content resolver. The
     * retriever is released in finally even when setDataSource throws, and the exception still
     * propagates to the caller's catch.
     */
    private boolean isVideoDurationValid(@NonNull Uri uri) {
        String filePath = GalleryUtils.getLocalFilePathFromUri(uri, activity);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration;
        try {
            if (filePath != null && GalleryUtils.isFileExistsAndAvailable(filePath)) {
                retriever.setDataSource(filePath);
            } else {
                retriever.setDataSource(activity, uri);
            }
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // METADATA_KEY_DURATION is in milliseconds; for example "45000" is compared directly with
        // the configured maximum. A missing value counts as 0 and always passes.
        return isVideoDurationValid(TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration));
    }

    private boolean isFileSizeValid(long fileSize) {
        // The limit is inclusive, so a file exactly at the configured megabyte size is accepted.
        return fileSize <= SizeUtil.fromMegabytes(AppConfiguration.instance().getAnswerFileMaxSize());
    }

    private boolean isVideoDurationValid(long duration) {
        return duration <= AppConfiguration.instance().getAnswerVideoMaxDuration();
    }

    private void handleVideoDurationTooLongFailure() {
        // The plural form is chosen by the limit in seconds; a configured 60000 selects the form
        // for 60.
        handleImageFailure(activity.getResources().getQuantityString(R.plurals.errors_video_duration_error,
                AppConfiguration.instance().getAnswerVideoMaxDuration() / 1000));
    }

    private void handleFileTooLargeFailure() {
        handleImageFailure(getString(R.string.errors_file_size_error));
    }

    private void handleImageNotReadableFailure() {
        handleImageFailure(getString(R.string.errors_something_went_wrong) + " (" + "image not readable" + ")");
    }

    private void handleGeneralImageFailure() {
        handleImageFailure(getString(R.string.errors_something_went_wrong));
    }

    /**
     * Does nothing until attachInstance has provided an activity. The camera flag and result
     * listener are only set when a capture actually launches.
     */
    private void startImageCaptureActivity() {
        if (activity != null) {
            final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final Uri fileUri = prepareUriForImage();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            grantRequiredPermissionsToImageUri(takePictureIntent, fileUri);
            appStateHolder.setCameraIntentStarted(true);
            activity.startActivityForResult(takePictureIntent, getImageCaptureRequestCode());
            activity.addActivityResultListener(getActivityResultListener());
        }
    }

    private void grantRequiredPermissionsToImageUri(Intent takePictureIntent, Uri fileUri) {
        // Read and write access is granted to every app that can handle the capture intent,
        // because the chosen camera app writes into this app's FileProvider Uri.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    private Uri prepareUriForImage() {
        // Requires selectedItemUri to be set and to carry a file path, since getFileFromUri turns
        // its path into a File.
        return FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, getFileFromUri(selectedItemUri));
    }

    private File getFileFromUri(Uri selectedItemUri) {
        // A missing file is created empty. If creation fails, the error is only printed and the
        // File is still returned.
        File file = new File(selectedItemUri.getPath());
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private String getString(int resourceId) {
        return activity.getString(resourceId);
    }

    private void logVideoRecordingErrorEvent(String errorReason) {
        StatisticsManager.instance().addInstantFailureEvent(StatisticEventType.VIDEO_ANSWER, errorReason);
    }

    private void notifyVideoRecorded(@NonNull Uri movieUri) {
        // Storing the delivered Uri makes getLocalMediaUri and the saved state point at the final
        // media, not the temporary capture target.
        selectedItemUri = movieUri;
        onVideoRecorded(movieUri);
    }

    private void notifyPictureCaptured(@NonNull Uri pictureUri) {
        // Same as for video: the delivered picture Uri replaces the temporary target before the
        // subclass is notified.
        selectedItemUri = pictureUri;
        onPictureReady(pictureUri);
    }

    public boolean isMediaFromGallery() {
        return mediaFromGallery;
    }

    protected int getImageCaptureRequestCode() {
        return AppUtils.IMAGE_CAPTURE_REQUEST_CODE;
    }

    protected int getPickMediaFileFromGalleryRequestCode() {
        return AppUtils.PICK_MEDIA_FILE_FROM_GALLERY_REQUEST_CODE;
    }

    protected int getVideoRecordRequestCode() {
        return AppUtils.VIDEO_RECORD_REQUEST_CODE;
    }

    private class EmptyCallback implements MediaSelectionHelper.PermissionCallback {
        @Override
        public void checkCameraPermission() {
            // do nothing
        }
    }

    public interface PermissionCallback {
        void checkCameraPermission();
    }
}
