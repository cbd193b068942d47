/*
 * Lets the user write a question and pick two images, from the gallery, the camera or a Giphy
 * search, then uploads each image and saves the poll with the two sequence ids the uploads return.
 * Picking a side records which slot is being filled in isSelectingLeftImage, and every source ends
 * in handleMediaPath, which stores the path and media type for that slot. Submission uploads only
 * the slots not yet uploaded. The upload callbacks update per-side finished and uploaded flags,
 * and the success that completes both sides triggers savePoll if the question is valid; savePoll
 * finishes the activity when the save succeeds.
 */
package com.evverel.asking;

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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evverel.R;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.answering.giphy.FindGiphyFragment;
import com.evverel.answering.giphy.data.GiphyItem;
import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.shortcuts.AppShortcuts;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.view.MediaSelectionHelper;
import com.evverel.core.view.mention.MentionView;
import com.evverel.imagepicker.PPGallerySelectorBottomSheet;
import com.evverel.network.error.APIError;
import com.evverel.network.request.photopoll.PhotoPollsSaveRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseId;
import com.evverel.network.response.upload.BaseMediaUploadResponse;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.response.upload.GiphyPhotoPollResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.settings.BaseBottomSheet;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.statistics.AFTracking;
import com.evverel.util.DimenUtils;
import com.evverel.util.FileUtils;
import com.evverel.util.FragmentUtils;
import com.evverel.util.ImageLoader;
import com.evverel.util.ImageUtils;
import com.evverel.util.keyboard.KeyboardHelper;
import com.evverel.util.upload.MediaUploadCallback;
import com.evverel.util.upload.PhotoPollMediaUploader;
import com.evverel.util.upload.UploadMediaDataType;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ComposePollActivity extends OnResultSubscriptionActivity implements MediaSelectionHelper.PermissionCallback{

    private AppCompatTextView charCounter;
    private MentionView mentionView;
    private ImageView leftImage;
    private ImageView rightImage;
    private MenuItem sendMenuItem;

    private BaseBottomSheet bottomSheet;
    /**
     * Bound to this activity through attachInstance before each gallery or camera action; it also
     * saves and restores its own state with the activity bundle.
     */
    private SelectionHelper mediaSelectionHelper;

    private String leftImageUri;
    private String rightImageUri;
    /**
     * Set by trigger before the source sheet opens and read by handleMediaPath to decide which
     * slot the picked media fills; it is saved across recreation.
     */
    private boolean isSelectingLeftImage;
    /**
     * Server ids from successful uploads, passed to PhotoPollsSaveRequest; they are not saved
     * across recreation.
     */
    private long leftSequenceId;
    private long rightSequenceId;

    private PhotoPollMediaUploader photoPollMediaUploader;
    private PhotoPollMediaUploader leftPhotoPollMediaUploader;
    private UploadMediaDataType uploadMediaDataTypeLeft = UploadMediaDataType.IMAGE;
    private UploadMediaDataType uploadMediaDataTypeRight = UploadMediaDataType.IMAGE;
    /**
     * The finished flags turn true on success or error and decide when the loading overlay is
     * hidden. The uploaded flags turn true only on success and are reset when new media is picked
     * for that side.
     */
    private boolean leftUploadFinished;
    private boolean rightUploadFinished;
    private boolean leftImageUploaded;
    private boolean rightImageUploaded;

    private ProgressBar progress;
    private View progressOverlay;
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);

    private Lazy<AFTracking> afTrackingLazy = KoinJavaComponent.inject(AFTracking.class);
    private Lazy<ApplicationStateHolder> appStateHolderLazy = KoinJavaComponent.inject(ApplicationStateHolder.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();

        // Restored after loadLayout so the image views exist for displayImage. Upload flags and
        // sequence ids are not restored, so after recreation both images are uploaded again on
        // submit. A saved ordinal of 0 reads back as IMAGE and any other value as GIPHY.
        if (savedInstanceState != null) {
            leftImageUri = savedInstanceState.getString("leftImageUri");
            rightImageUri = savedInstanceState.getString("rightImageUri");
            isSelectingLeftImage = savedInstanceState.getBoolean("isSelectingLeftImage");
            uploadMediaDataTypeLeft = savedInstanceState.getInt("leftImageType") == 0 ?
                    UploadMediaDataType.IMAGE : UploadMediaDataType.GIPHY;
            uploadMediaDataTypeRight = savedInstanceState.getInt("rightImageType") == 0 ?
                    UploadMediaDataType.IMAGE : UploadMediaDataType.GIPHY;

            displayImage(leftImage, leftImageUri);
            displayImage(rightImage, rightImageUri);
        }

        // Created after the state restore; onRestoreInstanceState receives the bundle even when it
        // is null on a first launch.
        mediaSelectionHelper = new SelectionHelper(appStateHolderLazy.getValue());
        mediaSelectionHelper.onRestoreInstanceState(this, this, savedInstanceState);
        AppShortcuts.report(this, "createPoll");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mediaSelectionHelper.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate.
        outState.putString("leftImageUri", leftImageUri);
        outState.putString("rightImageUri", rightImageUri);
        outState.putBoolean("isSelectingLeftImage", isSelectingLeftImage);
        outState.putInt("leftImageType", uploadMediaDataTypeLeft.ordinal());
        outState.putInt("rightImageType", uploadMediaDataTypeRight.ordinal());
    }

    private void loadLayout() {
        setContentView(R.layout.activity_new_poll);

        setupActionBar();
        setupComposer();
        progress  = findViewById(R.id.progress);

        progressOverlay = findViewById(R.id.loadingOverlay);
        progressOverlay.setVisibility(View.GONE);
        // While visible, the overlay swallows taps, which blocks the containers and the composer
        // during uploads and saving.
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
        // Starts enlarged and transparent, then after 500 ms shrinks to normal size while fading
        // in.
        versus.setScaleX(1.5f);
        versus.setScaleY(1.5f);
        versus.setAlpha(0);

        versus.animate()
                .setStartDelay(500)
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f);
    }

    private void setupComposer() {
        mentionView = findViewById(R.id.editTextPollComposer);
        charCounter = findViewById(R.id.pollCharCounter);

        mentionView.addTextChangedListener(new TextChangeListener());
        mentionView.setOnClickListener(showCursorListener());
        // Shows the full 300 before any typing.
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
        final Toolbar toolbar = findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        applyHomeIcon(R.drawable.ic_close_white_24dp, R.color.cod_grey);
        makeStatusBarBlack();
    }

    private void setupLeftContainer() {
        View container = findViewById(R.id.pollComposerLeftContainer);
        String text = getString(R.string.photopoll_choice_1);

        AppCompatTextView textView = container.findViewById(R.id.pollChoiceLabel);
        textView.setText(text);

        leftImage = container.findViewById(R.id.pollChoiceImageView);
        // Tapping opens the image source sheet with the left slot marked as the target.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComposePollActivity.this.trigger(true);
            }
        });

        // Starts half a screen width to the left and slides into place after 100 ms.
        container.setTranslationX(-DimenUtils.getScreenWidth() / 2);
        container.animate()
                .setStartDelay(100)
                .translationX(0);
    }

    private void setupRightContainer() {
        View container = findViewById(R.id.pollComposerRightContainer);
        String text = getString(R.string.photopoll_choice_2);

        AppCompatTextView textView = container.findViewById(R.id.pollChoiceLabel);
        textView.setText(text);

        rightImage = container.findViewById(R.id.pollChoiceImageView);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComposePollActivity.this.trigger(false);
            }
        });

        // Mirrors the left container, sliding in from half a screen width to the right.
        container.setTranslationX(DimenUtils.getScreenWidth() / 2);
        container.animate()
                .setStartDelay(100)
                .translationX(0);
    }

    private void trigger(boolean checked) {
        // Must be set before the sheet opens, because the chosen source later reports back through
        // handleMediaPath, which reads this flag.
        isSelectingLeftImage = checked;
        showBottomSheet();
        KeyboardHelper.hideKeyboard(mentionView);
    }

    private void displayImage(ImageView imageView, String uriPath) {
        // A null or empty path leaves the view untouched, so a slot that was never picked stays in
        // its initial state.
        if (!TextUtils.isEmpty(uriPath)) {
            ImageLoader.loadImageNoCache(imageView, uriPath);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void attachGiphyFragment() {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
            transaction.add(R.id.contentFrame,
                    new FindGiphyFragment().withGiphySelector(new AnswerGiphySelector()),
                    FindGiphyFragment.getGiphyFragmentTag());
            // The transaction goes on the back stack so AnswerGiphySelector can close the picker
            // with onBackPressed after a pick.
            transaction.addToBackStack(FindGiphyFragment.getGiphyFragmentTag());
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_question_composer, menu);
        sendMenuItem = menu.findItem(R.id.actionQuestionAsk);
        // The menu item exists only from this point on, and earlier calls skip it, so its enabled
        // state is computed now.
        updateSendMenuItemState();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The close icon acts like Back, which also pops the Giphy picker from the back stack
            // when it is open.
            onBackPressed();
        } else if (item.getItemId() == R.id.actionQuestionAsk) {
            triggerPollSubmission();
            afTrackingLazy.getValue().trackPhotoPollCreated();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ComposePollActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void checkCameraPermission() {

    }

    /**
     * Called by the permission dispatcher once camera permission is held or has been granted.
     */
    void openCameraShoot() {
        mediaSelectionHelper.attachInstance(this, this);
        mediaSelectionHelper.onCameraPermissionGranted();
    }

    private void openGallery() {
        mediaSelectionHelper.attachInstance(this, this);
        // Limits the picker to images; any GIF picked here is rejected later in onPictureReady.
        mediaSelectionHelper.onGallerySelected("image/*");
    }

    private void updateLettersCount(int lettersCount) {
        // Shows the characters left out of 300; for example, 12 typed characters show 288.
        charCounter.setText(String.valueOf(300 - lettersCount));
    }

    private void updateSendMenuItemState() {
        // Send is enabled only with non-blank text and both slots filled; upload state is not
        // considered.
        boolean isEnabled = hasValidQuestionEntered() && leftImageSelected() && rightImageSelected();

        // Null until onCreateOptionsMenu has run.
        if (sendMenuItem != null) {
            sendMenuItem.setEnabled(isEnabled);
        }
    }

    private void triggerPollSubmission() {
        boolean isLeftImageSelected = leftImageSelected();
        boolean isRightImageSelected = rightImageSelected();

        // Checks run in order: a blank question first, then missing images, each with its own
        // toast.
        if (!hasValidQuestionEntered()) {
            showToastOnTop(R.string.errors_no_question_text);
            return;
        }

        if (!isLeftImageSelected || !isRightImageSelected) {
            showToastOnTop(R.string.errors_photo_poll_select_images_mobile);
        } else {
            KeyboardHelper.hideKeyboard(mentionView);

            // Only slots not yet uploaded are sent again, so after a failed save or a single
            // failed upload the side that succeeded is reused. Uploads are asynchronous, so
            // savePoll is normally reached from handleUploadSuccess; the direct call below covers
            // the case where both sides were already uploaded.
            if (!leftImageUploaded) {
                uploadMedia(leftImageUri, true, uploadMediaDataTypeLeft);
            }

            if (!rightImageUploaded) {
                uploadMedia(rightImageUri, false, uploadMediaDataTypeRight);
            }

            if (leftImageUploaded && rightImageUploaded) {
                savePoll();
            }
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
     * The field holds the most recently started uploader and the left uploader is also kept, so
     * onDestroy cancels both.
     */
    private void uploadMedia(String imagePath, boolean isLeftImage, UploadMediaDataType uploadMediaDataType) {
        showLoading();

        photoPollMediaUploader = new PhotoPollMediaUploader(Uri.parse(imagePath), uploadMediaDataType);
        if (isLeftImage) {
            // The finished flag is cleared for this side so the overlay stays up until this upload
            // reports back.
            leftUploadFinished = false;
            leftPhotoPollMediaUploader = photoPollMediaUploader;
        } else {
            rightUploadFinished = false;
        }

        // The callback type only changes the expected response class; both kinds route to the same
        // handlers for this side.
        if (uploadMediaDataType == UploadMediaDataType.IMAGE) {
            photoPollMediaUploader.setMediaUploadCallback(new ImageUploadCallback(isLeftImage));
        } else {
            photoPollMediaUploader.setMediaUploadCallback(new GiphyUploadCallback(isLeftImage));
        }

        photoPollMediaUploader.initUpload();
    }

    private void savePoll() {
        showLoading();

        // Uses the trimmed question and the sequence ids from both uploads.
        PhotoPollsSaveRequest imagesUploadRequest = new PhotoPollsSaveRequest(getTrimmedQuestionText(),
                leftSequenceId, rightSequenceId, new NetworkActionCallback<ResponseId>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseId> responseWrapper) {
                hideLoading();

                APIError error = responseWrapper.error;
                // On an API error the uploaded flags stay true, so a later send retries only the
                // save.
                if (error != null) {
                    showToastOnTop(error.getErrorMessageResource());
                } else if (responseWrapper.result != null) {
                    // Broadcasts the new poll id, records statistics and returns RESULT_OK to the
                    // caller before closing.
                    WallItemBroadcastReceiver.notifyPollPublished(ComposePollActivity.this, responseWrapper.result.getId());
                    firebaseStatisticManagerLazy.getValue().trackEvent("photopoll_created");
                    ComposePollActivity.this.setResult(RESULT_OK);
                    finish();
                }
            }
        });

        imagesUploadRequest.execute();
    }

    private boolean hasValidQuestionEntered() {
        // Whitespace-only text counts as empty because the text is trimmed first.
        return getTrimmedQuestionText().length() >= 1;
    }

    private String getTrimmedQuestionText() {
        return mentionView.getText().toString().trim();
    }

    private void handleGifSelectionError() {
        showToastOnTop(R.string.errors_choose_static_image);
    }

    /**
     * Copies the picked file to a fresh temp file from ImageUtils and returns the copy's path,
     * which becomes the slot's URI.
     */
    private String storeEditedImage(String imagePath) {
        Uri tempImageUri = ImageUtils.getTempImageFileUri(this);
        String finalImagePath = tempImageUri.getPath();
        FileUtils.copyFile(imagePath, finalImagePath);
        return finalImagePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (photoPollMediaUploader != null) {
            photoPollMediaUploader.cancelUpload();
        }

        // The identity check avoids cancelling the same uploader twice when the left upload was
        // the last one started.
        if (leftPhotoPollMediaUploader != null && leftPhotoPollMediaUploader != photoPollMediaUploader) {
            leftPhotoPollMediaUploader.cancelUpload();
        }
    }

    private void handleMediaPath(String path) {
        // Paths with a GIF extension are kept as given and typed GIPHY; all others are copied to a
        // temp file and typed IMAGE.
        final boolean isGiphyMedia = ImageUtils.isGifExtension(path);

        if (!isGiphyMedia) {
            path = storeEditedImage(path);
        }

        if (isSelectingLeftImage) {
            uploadMediaDataTypeLeft = isGiphyMedia ? UploadMediaDataType.GIPHY : UploadMediaDataType.IMAGE;
            leftImageUri = path;
            // Picking new media clears the uploaded flag so the next send uploads this side again.
            leftImageUploaded = false;
            displayImage(leftImage, path);
        } else {
            uploadMediaDataTypeRight = isGiphyMedia ? UploadMediaDataType.GIPHY : UploadMediaDataType.IMAGE;
            rightImageUri = path;
            rightImageUploaded = false;
            displayImage(rightImage, path);
        }

        // Example: with text entered and the right slot filled, filling the left slot here enables
        // send.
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

        // Example: if the left upload succeeds while the right is still running, nothing happens
        // and loading stays. When the right then succeeds, both flags are true and the poll is
        // saved. If the question was cleared in the meantime, loading is hidden once both sides
        // are finished instead.
        if (leftImageUploaded && rightImageUploaded && hasValidQuestionEntered()) {
            savePoll();
        } else if (leftUploadFinished && rightUploadFinished) {
            hideLoading();
        }
    }

    private void handleUploadError(boolean isLeftImage, int resId) {
        if (isLeftImage) {
            leftUploadFinished = true;
            leftImageUploaded = false;
        } else {
            rightUploadFinished = true;
            rightImageUploaded = false;
        }

        // Loading stays up while the other side is still running; each failure shows its own
        // toast.
        if (leftUploadFinished && rightUploadFinished) {
            hideLoading();
        }

        showToastOnTop(resId);
    }

    private BaseBottomSheet.OnBottomSheetItemClickListener createImageSourceCallback() {
        return new BaseBottomSheet.OnBottomSheetItemClickListener() {
            @Override
            public void onClick(int itemPosition, int itemId) {
                // Positions map to sheet rows: 0 is the gallery, 1 is the camera behind a
                // permission check and 2 is the Giphy search; any other position is ignored.
                switch (itemPosition) {
                    case 0:
                        openGallery();
                        break;
                    case 1:
                        ComposePollActivityPermissionsDispatcher.openCameraShootWithPermissionCheck(ComposePollActivity.this);
                        break;
                    case 2:
                        attachGiphyFragment();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private final class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Consume all clicks.
        }
    }

    private class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit so the counter and the send button follow the text, including
            // pasted or deleted spans.
            updateLettersCount(s.length());
            updateSendMenuItemState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Remembers which side the upload belongs to and forwards both outcomes with it; subclasses
     * only fix the response type.
     */
    private abstract class BaseUploadCallback<T extends BaseMediaUploadResponse> implements MediaUploadCallback<T> {

        private final boolean isLeftImage;

        BaseUploadCallback(boolean isLeftImage) {
            this.isLeftImage = isLeftImage;
        }

        @Override
        public void onUploadSuccess(long requestId, T result) {
            handleUploadSuccess(isLeftImage, result.getSequence_id());
        }

        @Override
        public void onUploadError(int errorResId) {
            handleUploadError(isLeftImage, errorResId);
        }
    }

    private final class ImageUploadCallback extends BaseUploadCallback<FileUploadSuccess> {
        ImageUploadCallback(boolean isLeftImage) {
            super(isLeftImage);
        }
    }

    private class GiphyUploadCallback extends BaseUploadCallback<GiphyPhotoPollResponse> {
        GiphyUploadCallback(boolean isLeftImage) {
            super(isLeftImage);
        }
    }

    private class AnswerGiphySelector implements FindGiphyFragment.GiphySelector {
        @Override
        public void onGiphySelected(GiphyItem giphyItem) {
            // The downsized large GIF URL becomes the slot path, and then Back closes the picker
            // fragment.
            handleMediaPath(giphyItem.getDownsizedLarge().getUrl());
            onBackPressed();
        }
    }

    private class SelectionHelper extends MediaSelectionHelper {
        public SelectionHelper(ApplicationStateHolder applicationStateHolder) {
            super(applicationStateHolder);
        }

        @Override
        protected void onPictureReady(Uri pictureUri) {
            // A GIF from the gallery or the camera is refused with a toast; only static images go
            // on, passed as a file path.
            boolean isGif = ImageUtils.isGifExtension(pictureUri.toString());
            if (isGif) {
                handleGifSelectionError();
            } else {
                handleMediaPath(pictureUri.getPath());
            }
        }

        @Override
        protected void handleImageFailure(String errorMessage) {
            Toast.makeText(ComposePollActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onVideoRecorded(Uri videoUrl) {
        }
    }
}
