/*
 * Screen for composing a two-picture poll: a question typed into a MentionView with a character
 * counter, plus a left and a right slot. Each slot is filled from the gallery, the camera or
 * Giphy, chosen in a bottom sheet. isSelectingLeftImage records which slot the next pick fills,
 * and handleMediaPath stores the result for that side. On send, each side that is not yet uploaded
 * goes through its own PhotoPollMediaUploader. The upload callbacks record sequence ids, and once
 * both sides are uploaded and the question is valid, savePoll sends the text and both ids,
 * broadcasts the new poll id and finishes with RESULT_OK. Slot URIs, the slot selector and the
 * media types are kept across recreation through the saved-instance Bundle.
 */
package com.evverel.features.asking;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evverel.R;
import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.shortcuts.AppShortcuts;
import com.evverel.core.stats.appsflyer.AFTracking;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.upload.MediaUploadCallback;
import com.evverel.core.upload.PhotoPollMediaUploader;
import com.evverel.core.upload.UploadMediaDataType;
import com.evverel.core.view.MediaSelectionHelper;
import com.evverel.core.view.mention.MentionView;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.answering.giphy.FindGiphyFragment;
import com.evverel.features.answering.giphy.data.GiphyItem;
import com.evverel.features.imagepicker.PPGallerySelectorBottomSheet;
import com.evverel.features.settings.BaseBottomSheet;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.network.request.photopoll.PhotoPollsSaveRequest;
import com.evverel.network.response.ResponseId;
import com.evverel.network.response.upload.BaseMediaUploadResponse;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.response.upload.GiphyPhotoPollResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.DimenUtils;
import com.evverel.util.FileUtils;
import com.evverel.util.FragmentUtils;
import com.evverel.util.ImageLoader;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.keyboard.KeyboardHelper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ComposePollActivity extends OnResultSubscriptionActivity implements MediaSelectionHelper.PermissionCallback {

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_LEFT_IMAGE_SELECTING = "isSelectingLeftImage";
    private static final String KEY_LEFT_IMAGE_URI = "leftImageUri";
    private static final String KEY_RIGHT_IMAGE_URI = "rightImageUri";
    private static final String KEY_LEFT_MEDIA_TYPE = "leftImageType";
    private static final String KEY_RIGHT_MEDIA_TYPE = "rightImageType";
    /**
     * With a minimum of 1 on the trimmed text, any question that is not blank counts as valid.
     */
    private static final int MIN_POLL_TEXT_LENGTH = 1;
    public static final int REQUEST_CODE_CREATE_POLL = 457;

    private PhotoPollMediaUploader photoPollMediaUploader;
    private PhotoPollMediaUploader leftMediaUploader;
    private PhotoPollMediaUploader rightMediaUploader;
    //question entry
    private MentionView mentionView;
    private AppCompatTextView charCounter;
    //loading
    private View progressOverlay;
    private ProgressBar progress;

    //left image
    private String leftImageUri;
    private ImageView leftImage;
    /**
     * leftUploadFinished means the latest upload attempt for this side ended, whether or not it
     * succeeded, and only decides when the loader hides. leftImageUploaded means it succeeded and
     * leftSequenceId is usable. The right-side fields follow the same rules.
     */
    private boolean leftUploadFinished;
    /**
     * Sequence id returned by the upload response and passed to PhotoPollsSaveRequest by savePoll.
     */
    private long leftSequenceId;
    private boolean leftImageUploaded;
    //right image
    private String rightImageUri;
    private ImageView rightImage;
    private boolean rightUploadFinished;
    private long rightSequenceId;
    private boolean rightImageUploaded;

    /**
     * Set by trigger before the bottom sheet opens and read when the picked media arrives in
     * handleMediaPath. It is saved in the Bundle because the gallery, the camera or the Giphy pick
     * can complete after the activity is recreated.
     */
    private boolean isSelectingLeftImage;
    private SelectionHelper mediaSelectionHelper;
    private BaseBottomSheet bottomSheet;
    /**
     * Changed to GIPHY by handleMediaPath when the picked path has a GIF extension. It selects the
     * uploader mode and the callback type in uploadMedia.
     */
    private UploadMediaDataType uploadMediaDataTypeRight = UploadMediaDataType.IMAGE;
    private UploadMediaDataType uploadMediaDataTypeLeft = UploadMediaDataType.IMAGE;

    /**
     * Koin resolves these lazily, on the first getValue call.
     */
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<AFTracking> afTrackingLazy = KoinJavaComponent.inject(AFTracking.class);
    private Lazy<ApplicationStateHolder> appStateHolderLazy = KoinJavaComponent.inject(ApplicationStateHolder.class);

    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateSendMenuItemState checks it
     * before use.
     */
    private MenuItem sendMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();

        if (savedInstanceState != null) {
            leftImageUri = savedInstanceState.getString(KEY_LEFT_IMAGE_URI);
            rightImageUri = savedInstanceState.getString(KEY_RIGHT_IMAGE_URI);
            isSelectingLeftImage = savedInstanceState.getBoolean(KEY_LEFT_IMAGE_SELECTING);
            // The stored ordinal is mapped back: the ordinal of IMAGE gives IMAGE, and any other
            // stored value gives GIPHY.
            uploadMediaDataTypeLeft = savedInstanceState.getInt(KEY_LEFT_MEDIA_TYPE) == UploadMediaDataType.IMAGE.ordinal() ? UploadMediaDataType.IMAGE : UploadMediaDataType.GIPHY;
            uploadMediaDataTypeRight = savedInstanceState.getInt(KEY_RIGHT_MEDIA_TYPE) == UploadMediaDataType.IMAGE.ordinal() ? UploadMediaDataType.IMAGE : UploadMediaDataType.GIPHY;
            // This runs after loadLayout has created the image views. An empty URI leaves the slot
            // untouched.
            displayImage(leftImage, leftImageUri);
            displayImage(rightImage, rightImageUri);
        }

        mediaSelectionHelper = new SelectionHelper(appStateHolderLazy.getValue());
        mediaSelectionHelper.attachInstance(this, this);
        // savedInstanceState may be null here on a fresh start, and it is passed on as is.
        mediaSelectionHelper.onRestoreInstanceState(this, this, savedInstanceState);
        AppShortcuts.report(this, "createPoll");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper's own state is stored next to this screen's keys in the same Bundle.
        mediaSelectionHelper.onSaveInstanceState(outState);
        outState.putString(KEY_LEFT_IMAGE_URI, leftImageUri);
        outState.putString(KEY_RIGHT_IMAGE_URI, rightImageUri);
        outState.putBoolean(KEY_LEFT_IMAGE_SELECTING, isSelectingLeftImage);
        outState.putInt(KEY_LEFT_MEDIA_TYPE, uploadMediaDataTypeLeft.ordinal());
        outState.putInt(KEY_RIGHT_MEDIA_TYPE, uploadMediaDataTypeRight.ordinal());
    }

    private void loadLayout() {
        setContentView(R.layout.activity_new_poll);
        setupActionBar();
        setupComposer();
        progress = findViewById(R.id.progress);
        progressOverlay = findViewById(R.id.loadingOverlay);
        progressOverlay.setVisibility(View.GONE);
        // The overlay swallows taps, so the slots and the composer beneath it can't be used while
        // an upload or the save is running.
        progressOverlay.setOnClickListener(new EmptyClickListener());
        setupLeftContainer();
        setupRightContainer();
        setupVersus();
    }

    private void showBottomSheet() {
        bottomSheet = new PPGallerySelectorBottomSheet();
        bottomSheet.setOnBottomSheetItemClickListener(createImageSourceCallback());
        FragmentUtils.showFragmentAllowingStateLoss(getSupportFragmentManager(), bottomSheet, "GallerySelectorBottomSheet");
    }

    private void setupVersus() {
        View versus = findViewById(R.id.photoPollVersus);
        versus.setScaleX(1.5f);
        versus.setScaleY(1.5f);
        versus.setAlpha(0);
        // After 500 ms the versus badge fades in and shrinks from 1.5x to its normal size.
        versus.animate().setStartDelay(500).alpha(1.0f).scaleX(1.0f).scaleY(1.0f);
    }

    private void setupComposer() {
        mentionView = findViewById(R.id.editTextPollComposer);
        charCounter = findViewById(R.id.pollCharCounter);
        mentionView.addTextChangedListener(new TextChangeListener());
        mentionView.setOnClickListener(showCursorListener());
        // The counter starts at the full 300.
        updateLettersCount(0);
    }

    private View.OnClickListener showCursorListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mentionView.setCursorVisible(true);
            }
        };
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        applyHomeIcon(R.drawable.ic_action_dismiss, R.color.cod_grey);
        makeStatusBarBlack();
    }

    private void setupLeftContainer() {
        View leftContainer = findViewById(R.id.pollComposerLeftContainer);
        String leftChoiceIndex = getString(R.string.photopoll_choice_1);
        AppCompatTextView choiceIndex = leftContainer.findViewById(R.id.pollChoiceLabel);
        choiceIndex.setText(leftChoiceIndex);
        leftImage = leftContainer.findViewById(R.id.pollChoiceImageView);
        leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trigger(true);
            }
        });
        // The left slot starts half a screen width off to the left and slides into place; on a
        // 1080 px wide screen it starts at -540. The right slot mirrors this from the other side.
        int screenWidth = -DimenUtils.getScreenWidth() / 2;
        leftContainer.setTranslationX(screenWidth);
        leftContainer.animate().setStartDelay(100).translationX(0);
    }

    private void setupRightContainer() {
        View rightContainer = findViewById(R.id.pollComposerRightContainer);
        String rightChoiceIndex = getString(R.string.photopoll_choice_2);
        AppCompatTextView choiceIndex = rightContainer.findViewById(R.id.pollChoiceLabel);
        choiceIndex.setText(rightChoiceIndex);
        rightImage = rightContainer.findViewById(R.id.pollChoiceImageView);
        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trigger(false);
            }
        });
        int screenWidth = DimenUtils.getScreenWidth() / 2;
        rightContainer.setTranslationX(screenWidth);
        rightContainer.animate().setStartDelay(100).translationX(0);
    }

    private void trigger(boolean isLeftImage) {
        isSelectingLeftImage = isLeftImage;
        showBottomSheet();
        KeyboardHelper.hideKeyboard(mentionView);
    }

    private void displayImage(@NonNull final ImageView imageView, @Nullable String imageUri) {
        // A null or empty URI does nothing, so the view keeps its current content and visibility.
        if (!TextUtils.isEmpty(imageUri)) {
            ImageLoader.loadImageNoCache(imageView, imageUri);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photopoll_composer, menu);
        sendMenuItem = menu.findItem(R.id.actionQuestionAsk);
        // The menu state is computed here as well, because text and images can already be present,
        // for example after a restore.
        updateSendMenuItemState();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.actionQuestionAsk) {
            triggerPollSubmission();
            // Tracking fires on every tap of send, even when the submission stops at a validation
            // toast.
            afTrackingLazy.getValue().trackPhotoPollCreated();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the camera opens once the permission is granted.
        ComposePollActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void checkCameraPermission() {

    }

    private void attachGiphyFragment() {
        // Skips the transaction when the activity is already finishing.
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
            ft.add(R.id.contentFrame, new FindGiphyFragment().withGiphySelector(new AnswerGiphySelector()), FindGiphyFragment.getGiphyFragmentTag());
            // Being on the back stack lets AnswerGiphySelector remove the fragment with
            // onBackPressed after a pick.
            ft.addToBackStack(FindGiphyFragment.getGiphyFragmentTag());
            ft.commit();
        }
    }

    private void openGallery() {
        mediaSelectionHelper.onGallerySelected();
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void openCameraShoot() {
        mediaSelectionHelper.attachInstance(this, this);
        mediaSelectionHelper.onCameraPermissionGranted();
    }

    private void updateLettersCount(int maxLength) {
        // The argument is the current text length from onTextChanged, so 12 typed characters show
        // 288.
        int counterValue = 300 - maxLength;
        charCounter.setText(String.valueOf(counterValue));
    }

    private void updateSendMenuItemState() {
        boolean shouldBeEnabled = hasValidQuestionEntered() && leftImageSelected() && rightImageSelected();
        if (sendMenuItem != null) {
            sendMenuItem.setEnabled(shouldBeEnabled);
        }
    }

    /**
     * Only the sides not yet uploaded are sent, so a retry after one failed side uploads just that
     * side. If both were uploaded on an earlier attempt, the poll is saved at once. Otherwise
     * handleUploadSuccess calls savePoll when the last upload succeeds.
     */
    private void triggerPollSubmission() {
        boolean leftImageSelected = leftImageSelected();
        boolean rightImageSelected = rightImageSelected();

        if (!hasValidQuestionEntered()) {
            showToastOnTop(R.string.errors_no_question_text);
        } else if (leftImageSelected && rightImageSelected) {
            KeyboardHelper.hideKeyboard(mentionView);
            if (!leftImageUploaded)
                uploadMedia(leftImageUri, true, uploadMediaDataTypeLeft);
            if (!rightImageUploaded)
                uploadMedia(rightImageUri, false, uploadMediaDataTypeRight);

            // This is checked right after the asynchronous uploads start, so it holds only when
            // both sides were already uploaded before this tap.
            if (leftImageUploaded && rightImageUploaded)
                savePoll();
        } else {
            showToastOnTop(R.string.errors_photo_poll_select_images_mobile);
        }
    }

    private boolean leftImageSelected() {
        return !TextUtils.isEmpty(leftImageUri);
    }

    private boolean rightImageSelected() {
        return !TextUtils.isEmpty(rightImageUri);
    }

    private void showLoading() {
        progressOverlay.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressOverlay.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Each call replaces photoPollMediaUploader; the per-side uploaders let onDestroy cancel both sides.
     */
    private void uploadMedia(String uri, boolean isLeftImage, UploadMediaDataType uploadMediaDataType) {
        showLoading();
        // uri is either the temp file path of a gallery or camera image or the remote URL of a
        // Giphy GIF.
        photoPollMediaUploader = new PhotoPollMediaUploader(Uri.parse(uri), uploadMediaDataType);
        if (isLeftImage) {
            // Clearing the finished flag makes the loader wait for this new attempt.
            leftUploadFinished = false;
            leftMediaUploader = photoPollMediaUploader;
        } else {
            rightUploadFinished = false;
            rightMediaUploader = photoPollMediaUploader;
        }

        if (uploadMediaDataType == UploadMediaDataType.IMAGE) {
            photoPollMediaUploader.setMediaUploadCallback(new ImageUploadCallback(isLeftImage));
        } else {
            photoPollMediaUploader.setMediaUploadCallback(new GiphyUploadCallback(isLeftImage));
        }

        photoPollMediaUploader.initUpload();
    }

    private void savePoll() {
        showLoading();
        new PhotoPollsSaveRequest(getTrimmedQuestionText(), leftSequenceId, rightSequenceId,
                new NetworkActionCallback<ResponseId>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<ResponseId> response) {
                        hideLoading();
                        // On error the toast shows and the screen stays open. The uploaded flags
                        // are kept, so the next send goes straight back to savePoll.
                        if (response.error != null) {
                            showToastOnTop(response.error.getErrorMessageResource());
                        } else if (response.result != null) {
                            WallItemBroadcastReceiver.notifyPollPublished(
                                    ComposePollActivity.this, response.result.getId());
                            firebaseStatisticManagerLazy.getValue().trackEvent("photopoll_created");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                })
                .execute();
    }

    private boolean hasValidQuestionEntered() {
        return getTrimmedQuestionText().length() >= MIN_POLL_TEXT_LENGTH;
    }

    private String getTrimmedQuestionText() {
        // Trimming makes text that holds only whitespace count as empty.
        return mentionView.getText().toString().trim();
    }

    private BaseBottomSheet.OnBottomSheetItemClickListener createImageSourceCallback() {
        return new BaseBottomSheet.OnBottomSheetItemClickListener() {
            @Override
            public void onClick(int position, int item) {
                // Positions in the sheet: 0 is the gallery, 1 the camera behind a permission
                // check, 2 the Giphy search. Any other position is ignored.
                switch (position) {
                    case 0:
                        openGallery();
                        break;
                    case 1:
                        ComposePollActivityPermissionsDispatcher.openCameraShootWithPermissionCheck(ComposePollActivity.this);
                        break;
                    case 2:
                        attachGiphyFragment();
                        break;
                }
            }
        };
    }

    private final class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            //do nothing
        }
    }

    private class SelectionHelper extends MediaSelectionHelper {

        public SelectionHelper(ApplicationStateHolder appStateHolder) {
            super(appStateHolder);
        }

        @Override
        protected void handleImageFailure(String errorString) {
            Toast.makeText(ComposePollActivity.this, errorString,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onVideoRecorded(@NonNull Uri videoUrl) {
        }

        @Override
        protected void onPictureReady(Uri imagePath) {
            String mediaPath;

            // GIFs coming from the gallery or the camera are rejected with a toast; GIFs reach the
            // poll only through the Giphy picker.
            if (ImageUtils.isGifExtension(imagePath.toString())) {
                handleGifSelectionError();
            } else {
                mediaPath = imagePath.getPath();
                handleMediaPath(mediaPath);
            }
        }
    }

    /**
     * Copies the picked file to a fresh temp image file and returns that copy's path, which
     * becomes the slot URI.
     */
    private String storeEditedImage(String imagePath) {
        Uri tempImagePath = ImageUtils.getTempImageFileUri(this);
        FileUtils.copyFile(imagePath, tempImagePath.getPath());
        return tempImagePath.getPath();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoPollMediaUploader != null) {
            photoPollMediaUploader.cancelUpload();
        }
        if (leftMediaUploader != null) {
            leftMediaUploader.cancelUpload();
        }
        if (rightMediaUploader != null) {
            rightMediaUploader.cancelUpload();
        }
    }

    private class AnswerGiphySelector implements FindGiphyFragment.GiphySelector {
        @Override
        public void onGiphySelected(GiphyItem giphyItem) {
            // The downsized large rendition URL is stored, then onBackPressed pops the Giphy
            // fragment.
            String gifDownsizedLargeUrl = giphyItem.getDownsizedLarge().getUrl();
            handleMediaPath(gifDownsizedLargeUrl);
            onBackPressed();
        }
    }

    private void handleGifSelectionError() {
        showToastOnTop(R.string.errors_choose_static_image);
    }

    private void handleMediaPath(String mediaPath) {

        // GIF-ness is judged by the file extension. Giphy URLs are kept as they are, while other
        // paths are copied to a temp file first.
        boolean isGifAnswer = ImageUtils.isGifExtension(mediaPath);
        String path = mediaPath;

        if (!isGifAnswer) {
            path = storeEditedImage(mediaPath);
        }

        if (isSelectingLeftImage) {
            uploadMediaDataTypeLeft = isGifAnswer ? UploadMediaDataType.GIPHY : UploadMediaDataType.IMAGE;
            // Resetting the uploaded flag makes the next send upload the new pick instead of
            // reusing the old sequence id.
            leftImageUploaded = false;
            leftImageUri = path;
            displayImage(leftImage, leftImageUri);
        } else {
            uploadMediaDataTypeRight = isGifAnswer ? UploadMediaDataType.GIPHY : UploadMediaDataType.IMAGE;
            rightImageUploaded = false;
            rightImageUri = path;
            displayImage(rightImage, rightImageUri);
        }
        updateSendMenuItemState();
    }

    private void handleUploadSuccess(boolean isLeftImage, long sequenceId) {
        if (isLeftImage) {
            leftUploadFinished = true;
            leftImageUploaded = true;
            leftSequenceId = sequenceId;
        } else {
            rightUploadFinished = true;
            rightImageUploaded = true;
            rightSequenceId = sequenceId;
        }

        // The question is checked again because the text can change while the uploads run. For
        // example, left succeeds while right is still running: only the flags are set and the
        // loader stays until right reports back.
        if (leftImageUploaded && rightImageUploaded && hasValidQuestionEntered()) {
            savePoll();
        } else if (leftUploadFinished && rightUploadFinished) {
            hideLoading();
        }
    }

    private void handleUploadError(boolean isLeftImage, int errorMessage) {
        if (isLeftImage) {
            leftUploadFinished = true;
            leftImageUploaded = false;
        } else {
            rightUploadFinished = true;
            rightImageUploaded = false;
        }

        // The loader hides only when the other side's attempt has also ended. A toast is shown for
        // each failure.
        if (leftUploadFinished && rightUploadFinished) hideLoading();

        showToastOnTop(errorMessage);
    }

    private class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length counts the raw text, including spaces that the validity check trims away.
            int length = s.length();
            updateLettersCount(length);
            updateSendMenuItemState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            //do nothing
        }
    }

    /**
     * Binds one slot to an uploader's callbacks and forwards the result's sequence id or the error
     * string resource to the shared handlers.
     */
    private abstract class BaseUploadCallback<T extends BaseMediaUploadResponse> implements MediaUploadCallback<T> {
        private final boolean isLeftImage;

        BaseUploadCallback(boolean isLeftImage) {
            this.isLeftImage = isLeftImage;
        }

        @Override
        public void onUploadSuccess(long uploadRequestId, T result) {
            handleUploadSuccess(isLeftImage, result.getSequence_id());
        }

        @Override
        public void onUploadError(int stringRes) {
            handleUploadError(isLeftImage, stringRes);
        }
    }

    /**
     * Fixes the response type to FileUploadSuccess for picked images; all behaviour comes from
     * BaseUploadCallback.
     */
    private final class ImageUploadCallback extends BaseUploadCallback<FileUploadSuccess> {

        ImageUploadCallback(boolean isLeftImage) {
            super(isLeftImage);
        }
    }

    /**
     * Fixes the response type to GiphyPhotoPollResponse for Giphy GIFs.
     */
    private class GiphyUploadCallback extends BaseUploadCallback<GiphyPhotoPollResponse> {

        GiphyUploadCallback(boolean isLeftImage) {
            super(isLeftImage);
        }
    }
}
